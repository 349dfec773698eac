/*
 * Checks how the routes list is built and edited. RoutesViewModel groups stored trips under date
 * headers that carry a summed distance, and RouteRecyclerAdapter.removeRoute edits such a list in
 * place. Both tests flatten the list through show, so a header reads as "date - distance" and a
 * route as its id. Before each test Hawk is emptied, then Trips, which supplies the app and the
 * database.
 */
package com.brarelin.speedometer.ui.routes

import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import com.brarelin.speedometer.R
import com.brarelin.speedometer.base.Result
import com.brarelin.speedometer.database.Trip
import com.brarelin.speedometer.models.BaseRouteUiModel
import com.brarelin.speedometer.models.DateUiModel
import com.brarelin.speedometer.models.RouteUiModel
import com.brarelin.speedometer.repositories.RoutesRepositoryImpl
import com.brarelin.speedometer.repositories.trip.TripsRepositoryImpl
import com.brarelin.speedometer.ui.main.LocationService
import com.orhanobut.hawk.Hawk
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat

@RunWith(RobolectricTestRunner::class)
class RoutesRulesTest {
    private val app = Trips.app

    @Before
    fun clean() {
        Hawk.deleteAll()
        Trips.clear()
    }

    private fun show(items: List<BaseRouteUiModel>) = items.map {
        when (it) {
            is DateUiModel -> "${it.date} - ${it.distance}"
            is RouteUiModel -> it.id
        }
    }

    @Test
    fun `grouping keeps the repository order, puts undated trips under a dash and drops empty trips`() {
        // Trips A, B and C in the expected list are not inserted in this test, so they come from
        // Trips.seed(). D, E and F are added on top of them.
        Trips.seed()
        Trips.io {
            listOf("D", "E", "F").forEach { Trips.db.tripDao.insertOrUpdate(Trip(it)) }
            // D's only route has 700 m and no times, so it lands under the undated header as 0.70
            // km. E, whose route has 0 m, and F, which has no route, are both absent from the
            // expected list.
            Trips.db.routeDao.insertAll(listOf(
                Trips.route("d1", "D", 700f, 10f, null, null, 53.0),
                Trips.route("e1", "E", 0f, 0f, Trips.at(12, 8, 0), Trips.at(12, 8, 1), 54.0)))
        }
        val vm = RoutesViewModel(app, RoutesRepositoryImpl(Trips.db, app), TripsRepositoryImpl(Trips.db, app))
        var result: Result<List<BaseRouteUiModel>>? = null
        // observeForever gives the LiveData an active observer with no lifecycle owner. The result
        // stays null until the first emission, and waitFor polls for it.
        vm.getTrips().observeForever { result = it }
        Trips.waitFor { result != null }

        assertEquals(listOf("11 March 2024 - 4.50 km", "C", "B", "10 March 2024 - 2.00 km", "A", "- - 0.70 km", "D"),
            show(result!!.data!!))
    }

    @Test
    fun `removeRoute updates its own header, drops an emptied one and ignores unknown ids`() {
        // The header date is formatted with the app's own route_date_format, so the expected
        // strings follow whatever that format is.
        val day = SimpleDateFormat(app.getString(R.string.route_date_format)).format(Trips.at(11, 0, 0))
        fun trip(id: String, metres: Float, dated: Boolean) =
            RouteUiModel(id, metres, timeStart = if (dated) Trips.at(11, 9, 0) else null,
                distanceMetrics = LocationService.Unit.Kilometer)
        val adapter = RouteRecyclerAdapter(mutableListOf(
            DateUiModel(day, "3.00 km"), trip("x", 1000f, true), trip("y", 2000f, true),
            DateUiModel(RoutesViewModel.WITHOUT_DATE_LABEL, "0.50 km"), trip("z", 500f, false)), {}, {})
        adapter.onCreateViewHolder(FrameLayout(ContextThemeWrapper(app, R.style.AppTheme)), R.layout.item_recycler_route_date)

        // The model passed in has 0 m, unlike the stored x, so the match cannot rest on distance.
        // The header falls from 3.00 km to 2.00 km, the 2000 m of y that remain.
        adapter.removeRoute(trip("x", 0f, true))
        assertEquals(listOf("$day - 2.00 km", "y", "- - 0.50 km", "z"), show(adapter.data))
        adapter.removeRoute(trip("nope", 0f, true))
        assertEquals(4, adapter.itemCount)
        // z was the only undated route, so its header is removed along with it.
        adapter.removeRoute(trip("z", 0f, false))
        assertEquals(listOf("$day - 2.00 km", "y"), show(adapter.data))
        adapter.removeRoute(trip("y", 0f, true))
        assertEquals(emptyList<String>(), show(adapter.data))
    }
}
