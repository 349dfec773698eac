/*
 * Turns stored route and trip measurements into display strings: distances with a unit label,
 * speeds, hh:mm:ss durations, a map zoom level and a combined statistic. Totals are summed in
 * meters and then divided by the coefficient for the unit chosen by the preference that isKmh
 * reads, while a single route is shown in the unit stored on that route. Speed strings never
 * convert values; the stored speed unit only picks the label and the number of decimals. All
 * number formatting passes Locale.US, so decimals always use a dot.
 */
package com.brarelin.speedometer

import android.content.Context
import com.orhanobut.hawk.Hawk
import com.brarelin.speedometer.database.Route
import com.brarelin.speedometer.database.TripWithRoutes
import com.brarelin.speedometer.models.RouteUiModel
import com.brarelin.speedometer.ui.HawkConstants
import com.brarelin.speedometer.ui.main.LocationService
import java.util.Date
import java.util.Formatter
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Holds no state of its own; every member sits in the companion object, so callers use it without
 * an instance.
 */
class MetricsUtils {


    companion object {

        //meters
        private const val footCoef = 3.28084f
        /**
         * Dividing a meter value by this gives kilometers, e.g. 2500 m / 1000 = 2.50.
         */
        private const val kmCoef = 1000f
        /**
         * Meters per mile, e.g. 3218.68 m / 1609.34 = 2.00 miles.
         */
        private const val mileCoef = 1609.34f

        //kph
        const val kmSpeedCoef = 3.6f

        //mph
        const val mileSpeedCoef = 2.2369363f

        //conversion
        //km to mile
        private const val kmToMilesSpeedCoef = 0.621371f

        /**
         * Get total distanse for the list of routes
         */
        fun getDistance(routes: List<Route>?, context: Context): String {
            // A null or empty list gives an empty string, not a zero distance.
            return if (!routes.isNullOrEmpty()) {
                // The output unit comes from the global preference, not from each route's
                // distanceMetrics, so every route distance is treated as meters.
                val currentMetrics = if (isKmh()) LocationService.Unit.Kilometer else LocationService.Unit.Mile
                var distance = 0f
                routes.forEach {
                    distance += it.distance
                }
                getDistanceWithMetric(distance, currentMetrics, context)
            } else {
                ""
            }
        }

        /**
         * Get total distanse for the list of trips
         */
        fun getTripDistance(trips: List<TripWithRoutes>?, context: Context): String {
            return if (!trips.isNullOrEmpty()) {
                val currentMetrics = if (isKmh()) LocationService.Unit.Kilometer else LocationService.Unit.Mile
                var distance = 0f
                trips.forEach {
                    // A trip whose routes are null adds nothing to the total.
                    it.routes?.forEach { route ->
                        distance += route.distance
                    }
                }
                getDistanceWithMetric(distance, currentMetrics, context)
            } else {
                ""
            }
        }

        /**
         * Get total distance for the list of RoutesVM
         */
        fun getDistance(context: Context, routes: List<RouteUiModel>?): String {
            return if (!routes.isNullOrEmpty()) {
                val currentMetrics = if (isKmh()) LocationService.Unit.Kilometer else LocationService.Unit.Mile
                var distance = 0f
                routes.forEach {
                    distance += it.distance
                }
                getDistanceWithMetric(distance, currentMetrics, context)
            } else {
                ""
            }
        }

        /**
         * Get distance for the route
         */
        fun getDistance(route: Route, context: Context): String {
            // Uses the unit saved on the route rather than the current preference.
            return getDistanceWithMetric(route.distance, route.distanceMetrics, context)
        }

        /**
         * Get distance for the RouteVM
         */
        fun getDistance(route: RouteUiModel, context: Context): String {
            return getDistanceWithMetric(route.distance, route.distanceMetrics, context)
        }

        /**
         * A null distance is formatted as 0. Any unit other than the three handled, including
         * null, prints whole meters. For 1234 m, Foot gives 1234 × 3.28084 = 4048.56, shown as
         * "4049", and Kilometer gives 1.234, shown as "1.23".
         */
        private fun getDistanceWithMetric(distance: Float?, metrics: LocationService.Unit?, context: Context): String {
            // A new Formatter is made on each call because format appends to its StringBuilder,
            // and a shared one would accumulate earlier output.
            val f = Formatter(StringBuilder())
            val string = when (metrics) {
                LocationService.Unit.Foot -> {
                    f.format(Locale.US, "%1.0f " + context.getString(R.string.foot), (distance ?: 0f) * footCoef).toString()
                }
                LocationService.Unit.Kilometer -> {
                    f.format(Locale.US, "%1.2f " + context.getString(R.string.kilometer_d), (distance ?: 0f) / kmCoef).toString()
                }
                LocationService.Unit.Mile -> {
                    f.format(Locale.US, "%1.2f " + context.getString(R.string.mile_d), (distance ?: 0f) / mileCoef).toString()
                }
                else -> {
                    f.format(Locale.US, "%1.0f " + context.getString(R.string.meter_d), (distance ?: 0f)).toString()
                }
            }
            return string
        }

        /**
         * Get average speed for the route
         */
        fun getAverageSpeed(route: Route, context: Context): String {
            return calculateAverageSpeed(route.averageSpeed, route.speedMetrics, context)
        }

        /**
         * Get average speed for the RouteUI
         */
        fun getAverageSpeed(route: RouteUiModel, context: Context): String {
            return calculateAverageSpeed(route.averageSpeed, route.speedMetrics, context)
        }

        /**
         * The value is only labelled, never converted. KMP prints one decimal. Every other unit,
         * including null, prints a whole number under the mph label, so 12.6 becomes "13".
         */
        private fun calculateAverageSpeed(averageSpeed: Float?, speedMetrics: LocationService.Unit?, context: Context): String {
            val f = Formatter(StringBuilder())
            val string = when (speedMetrics) {
                LocationService.Unit.KMP -> {
                    f.format(Locale.US, "%1.1f " + context.getString(R.string.kph), (averageSpeed ?: 0f)).toString()
                }
                else -> {
                    f.format(Locale.US, "%1.0f " + context.getString(R.string.mph), (averageSpeed ?: 0f)).toString()
                }
            }
            return string
        }

        /**
         * Get max speed for the route
         */
        fun getMaxSpeed(route: Route, context: Context): String {
            return calculateMaxSpeed(route.maxSpeed, route.speedMetrics, context)
        }

        /**
         * Get max speed for the RouteUI
         */
        fun getMaxSpeed(route: RouteUiModel, context: Context): String {
            return calculateMaxSpeed(route.maxSpeed, route.speedMetrics, context)
        }

        /**
         * Unlike the average speed, both branches here keep one decimal.
         */
        private fun calculateMaxSpeed(maxSpeed: Float?, speedMetrics: LocationService.Unit?, context: Context): String {
            val f = Formatter(StringBuilder())
            val string = when (speedMetrics) {
                LocationService.Unit.KMP -> {
                    f.format(Locale.US, "%1.1f " + context.getString(R.string.kph), (maxSpeed ?: 0f)).toString()
                }
                else -> {
                    f.format(Locale.US, "%1.1f " + context.getString(R.string.mph), (maxSpeed ?: 0f)).toString()
                }
            }
            return string
        }

        /**
         * Get duration info
         */
        fun getDuration(route: Route): String {
            // Both timestamps are needed, otherwise "-" is returned.
            if (route.timeFinish != null && route.timeStart != null) {
                val diffInSec: Long = TimeUnit.MILLISECONDS.toSeconds(route.timeFinish!!.time - route.timeStart!!.time)
                val seconds = diffInSec % 60
                var minutes = diffInSec / 60
                var hours = minutes / 60
                // Hours wrap at 24, so 90184 s (25 h 3 min 4 s) is shown as "01:03:04".
                hours %= 24
                minutes %= 60

                return String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds)
            }
            return "-"
        }

        fun getDurationInSeconds(startDate: Date?, finishDate: Date?): Long {
            // A null date counts as epoch 0, so if only the start is missing the result is the
            // finish time's full epoch value in seconds.
            return TimeUnit.MILLISECONDS.toSeconds((finishDate?.time ?: 0L) - (startDate?.time ?: 0L))
        }

        fun getDurationText(seconds: Long): String {
            // Zero or negative input gives "-". The getDuration overloads instead show a zero
            // difference as "00:00:00".
            if (seconds <= 0) {
                return "-"
            }

            val sec = seconds % 60
            var minutes = seconds / 60
            var hours = minutes / 60
            hours %= 24
            minutes %= 60

            return String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", sec)
        }

        /**
         * Get duration info
         */
        fun getDuration(route: RouteUiModel): String {
            // Same arithmetic as the Route overload, including the 24-hour wrap.
            if (route.timeFinish != null && route.timeStart != null) {
                val diffInSec: Long = TimeUnit.MILLISECONDS.toSeconds(route.timeFinish!!.time - route.timeStart!!.time)
                val seconds = diffInSec % 60
                var minutes = diffInSec / 60
                var hours = minutes / 60
                hours %= 24
                minutes %= 60

                return String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds)
            }
            return "-"
        }

        fun getDuration(startDate: Date?, finishDate: Date?): String {
            if (startDate != null && finishDate != null) {
                // Same split into hours, minutes and seconds as the route overloads.
                val diffInSec: Long = TimeUnit.MILLISECONDS.toSeconds(finishDate.time - startDate.time)
                val seconds = diffInSec % 60
                var minutes = diffInSec / 60
                var hours = minutes / 60
                hours %= 24
                minutes %= 60

                return String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds)
            }
            return "-"
        }

        /**
         * Get map level that fit all the points
         */
        fun getZoomLevel(route: RouteUiModel?): Double {
            // A null route counts as distance 0. That falls outside every range and returns 4.0.
            val distance = route?.distance ?: 0f

            // The ranges are closed and share their bounds, and the first match wins, so exactly
            // 1000 m gives 18.5. Longer routes get smaller zoom values, and anything under 1 m or
            // over 160000 m gets 4.0.
            if (distance in 1f..1000f) {
                return 18.5
            }
            if (distance in 1000f..5000f) {
                return 16.5
            }
            if (distance in 5000f..10000f) {
                return 14.5
            }
            if (distance in 10000f..20000f) {
                return 13.5
            }
            if (distance in 20000f..40000f) {
                return 12.5
            }
            if (distance in 40000f..80000f) {
                return 11.5
            }
            if (distance in 80000f..160000f) {
                return 10.0
            }
            return 4.0
        }

        fun getFullStat(trips: List<TripWithRoutes>, context: Context): FullStat {
            // An empty list returns every field as the string "0".
            val stat = FullStat("0", "0", "0", "0")

            if (trips.isNotEmpty()) {
                var averageSpeed = 0f
                var distance = 0f
                trips.forEach {
                    distance += it.distance
                    averageSpeed += it.averageSpeed
                }
                // The total distance uses the preference unit, the same as the list overloads of
                // getDistance.
                val currentMetrics = if (isKmh()) LocationService.Unit.Kilometer else LocationService.Unit.Mile
                stat.distance = getDistanceWithMetric(distance, currentMetrics, context)
                // This field receives the number of trips.
                stat.routes = trips.size.toString()
                // The speed unit comes from the first route of the first trip and falls back to
                // KMP when that trip has no route or the route has no unit. The values are not
                // converted, so all trips are assumed to share that unit.
                stat.maxSpeed = calculateMaxSpeed(trips.maxOf { it.maxSpeed }, trips[0].routes?.firstOrNull()?.speedMetrics ?: LocationService.Unit.KMP, context)
                // This is an unweighted mean of the per-trip averages, e.g. trips averaging 20 and
                // 40 give 30. A zero sum passes null, which is formatted as 0.
                stat.averageSpeed = calculateAverageSpeed(if (averageSpeed != 0f) {
                    averageSpeed / trips.size
                } else {
                    null
                }, trips[0].routes?.firstOrNull()?.speedMetrics ?: LocationService.Unit.KMP, context)
            }

            return stat
        }

        /**
         * Returns the max speed in mph when the first route's unit is KMP, e.g. 100 × 0.621371 =
         * 62.14. Any other unit, or a trip with no routes, returns the value unchanged.
         */
        fun getMaxSpeedAbsoluteValue(trip: TripWithRoutes): Float {
            val metrics = trip.routes?.firstOrNull()?.speedMetrics
            return when (metrics) {
                LocationService.Unit.KMP -> {
                    trip.maxSpeed * kmToMilesSpeedCoef
                }
                else -> {
                    trip.maxSpeed
                }
            }
        }

        fun isKmh(): Boolean {
            // Hawk returns true when nothing is stored, so kilometers are the default until the
            // preference is saved.
            return Hawk.get(HawkConstants.IS_KMH, true)
        }

    }

}
