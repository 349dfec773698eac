package com.brarelin.speedometer

import com.brarelin.speedometer.database.Route
import com.brarelin.speedometer.database.Trip
import com.brarelin.speedometer.database.TripWithRoutes
import com.brarelin.speedometer.models.RouteUiModel
import com.brarelin.speedometer.ui.main.LocationService.Unit
import com.orhanobut.hawk.Hawk
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MetricsUtilsTest {

    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun clearHawk() {
        Hawk.deleteAll()
    }

    private fun route(distance: Float, seconds: Long, unit: Unit?, maxSpeed: Float? = null) = Route("r$distance").apply {
        this.distance = distance
        this.maxSpeed = maxSpeed
        averageSpeed = maxSpeed
        speedMetrics = unit
        timeStart = Date(0)
        timeFinish = Date(seconds * 1000)
    }

    private fun trip(vararg routes: Route) = TripWithRoutes().apply {
        trip = Trip("t${routes.size}")
        this.routes = routes.toMutableList()
    }

    @Test
    fun distancesAndSpeedsFollowTheirUnits() {
        // A single route uses its own stored unit; meters for none.
        val formats = listOf(Unit.Foot, Unit.Kilometer, Unit.Mile, null).map { unit ->
            MetricsUtils.getDistance(route(2500f, 1, null).apply { distanceMetrics = unit }, context)
        }
        assertEquals(listOf("8202 ft", "2.50 km", "1.55 mi", "2500 m"), formats)

        // Lists use the stored preference (IS_KMH, km by default); none gives "".
        val routes = listOf(route(1000f, 1, null), route(1500f, 1, null))
        assertEquals("2.50 km", MetricsUtils.getDistance(routes, context))
        Hawk.put("IS_KMH", false)
        assertEquals("1.55 mi", MetricsUtils.getDistance(routes, context))
        assertEquals("", MetricsUtils.getDistance(emptyList<Route>(), context))

        // Speeds are shown in their stored unit: km/h with one decimal, mph average rounded.
        val kmh = route(0f, 1, Unit.KMP, 45.3f)
        val mph = route(0f, 1, Unit.MPH, 45.3f)
        assertEquals("45.3 km/h", MetricsUtils.getAverageSpeed(kmh, context))
        assertEquals("45 mph", MetricsUtils.getAverageSpeed(mph, context))
        assertEquals("45.3 mph", MetricsUtils.getMaxSpeed(mph, context))
        assertEquals("01:01:01", MetricsUtils.getDurationText(90061))
        assertEquals("-", MetricsUtils.getDurationText(0))
    }

    @Test
    fun zoomWidensWithTheDistanceBands() {
        val bands = mapOf(
            0f to 4.0, 1f to 18.5, 1000f to 18.5, 1001f to 16.5, 5000f to 16.5, 5001f to 14.5,
            10000f to 14.5, 10001f to 13.5, 20001f to 12.5, 40001f to 11.5, 80001f to 10.0,
            160000f to 10.0, 160001f to 4.0,
        )
        bands.forEach { (distance, zoom) ->
            assertEquals("$distance m", zoom, MetricsUtils.getZoomLevel(RouteUiModel(distance = distance)), 0.0)
        }
        assertEquals(4.0, MetricsUtils.getZoomLevel(null), 0.0)
    }

    @Test
    fun fullStatSumsDistancesAndAveragesTheTrips() {
        assertEquals(FullStat("0", "0", "0", "0"), MetricsUtils.getFullStat(emptyList(), context))

        // 1000 m in 100 s is 36 km/h, 2000 m in 100 s 72 km/h: the mean of the trips is 54.
        val trips = listOf(trip(route(1000f, 100, Unit.KMP, 50f)), trip(route(2000f, 100, Unit.KMP, 80f)))
        assertEquals(FullStat("2", "3.00 km", "80.0 km/h", "54.0 km/h"), MetricsUtils.getFullStat(trips, context))
        Hawk.put("IS_KMH", false)
        assertEquals("1.86 mi", MetricsUtils.getFullStat(trips, context).distance)

        // A trip without routes takes the default unit and has no top speed.
        assertEquals("80.0 km/h", MetricsUtils.getFullStat(listOf(trip()) + trips, context).maxSpeed)
        assertEquals(0f, MetricsUtils.getMaxSpeedAbsoluteValue(trip()), 0f)
    }
}
