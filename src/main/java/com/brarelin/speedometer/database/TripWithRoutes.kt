/*
 * Groups a Room trip row with its route rows, joined by the routes' tripId to the trip's id, and
 * derives trip-wide statistics from those routes: summed distance, summed moving time, an average
 * speed built from the two, and the highest route max speed. map() packs these into a
 * RouteUiModel, taking start time and metrics from the first route and finish time from the last.
 * The Parcelable code writes and reads only one int, so an instance rebuilt from a parcel has null
 * trip and routes.
 */
package com.brarelin.speedometer.database

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Embedded
import androidx.room.Relation
import com.brarelin.speedometer.MetricsUtils
import com.brarelin.speedometer.models.RouteUiModel
import com.brarelin.speedometer.ui.main.LocationService

class TripWithRoutes : Parcelable {
    @Embedded
    var trip: Trip? = null
    @Relation(parentColumn = "id", entityColumn = "tripId")
    var routes: MutableList<Route>? = null

    /**
     * Which route counts as first or last depends on the list order as loaded; when routes is null
     * or empty, times and metrics come out null and every statistic is 0.
     */
    fun map(): RouteUiModel {
        return RouteUiModel(
            id = this.trip?.id ?: "",
            distance = this.distance,
            averageSpeed = this.averageSpeed,
            maxSpeed = this.maxSpeed,
            timeStart = this.routes?.takeIf { it.isNotEmpty() }?.first()?.timeStart,
            timeFinish = this.routes?.takeIf { it.isNotEmpty() }?.last()?.timeFinish,
            distanceMetrics = this.routes?.takeIf { it.isNotEmpty() }?.first()?.distanceMetrics,
            speedMetrics = this.routes?.takeIf { it.isNotEmpty() }?.first()?.speedMetrics,
            coordinates = arrayListOf(),
            title = "title",
            trip =  this,
            moveDurationInSeconds = this.moveDurationInSeconds
        )
    }

    /**
     * Distances are summed as Double and narrowed back to Float, for example 1200.5 and 800 give
     * 2000.5.
     */
    val distance: Float get() = if (routes.isNullOrEmpty()) 0f else routes?.sumOf { it.distance.toDouble() }?.toFloat() ?: 0f

    val averageSpeed: Float get() {
        if (routes.isNullOrEmpty()) return 0f
        // Only the first route's unit is checked, and any value other than MPH uses the km/h
        // factor.
        val isMph = LocationService.Unit.MPH == routes?.first()?.speedMetrics
        // These factors convert m/s to mph or km/h, so distance is in metres and time in seconds.
        // For example, 1000 m over 100 s gives 36 km/h.
        val speedCoef: Float = if (isMph) {
            MetricsUtils.mileSpeedCoef
        } else {
            MetricsUtils.kmSpeedCoef
        }

        val distance = this.distance
        val time = moveDurationInSeconds
        // Routes without moving time (start or finish missing, or equal) give 0, not NaN.
        if (time == 0L) return 0f

        return distance.div(time).times(speedCoef)
    }

    val maxSpeed: Float get() {
        if (routes.isNullOrEmpty()) return 0f
        // A route with a null maxSpeed counts as 0, so routes whose values are all null give 0.
        return routes?.maxOf { (it.maxSpeed ?: 0f) } ?: 0f
    }

    val moveDurationInSeconds: Long get() {
        // Null routes give 0, and an empty list also sums to 0, which the zero-time check in
        // averageSpeed relies on.
        return routes?.sumOf {
            MetricsUtils.getDurationInSeconds(it.timeStart, it.timeFinish)
        } ?: 0L
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class Creator : Parcelable.Creator<TripWithRoutes> {
        override fun createFromParcel(parcel: Parcel): TripWithRoutes {
            parcel.readInt()
            return TripWithRoutes()
        }

        override fun newArray(size: Int) = arrayOfNulls<TripWithRoutes>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TripWithRoutes> = Creator()
    }
}
