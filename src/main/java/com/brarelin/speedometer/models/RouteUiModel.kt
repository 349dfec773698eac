/*
 * Holds one route's statistics, units, coordinates and optional trip, and writes them into an
 * Android Parcel by hand. writeToParcel and Creator.createFromParcel must handle the fields in
 * exactly the same order. Each nullable field other than the dates is preceded by an int flag, 1
 * or 0, and its value follows only when the flag is 1. Coordinates are written as a count followed
 * by each element. Creator is exposed through the static CREATOR field.
 */
package com.brarelin.speedometer.models

import android.os.Parcel
import android.os.Parcelable
import com.brarelin.speedometer.database.Coordinate
import com.brarelin.speedometer.database.TripWithRoutes
import com.brarelin.speedometer.ui.main.LocationService
import java.util.ArrayList
import java.util.Date

/**
 * UI model for presenting route data to the user.
 */
data class RouteUiModel(
    var id: String = "",
    var distance: Float = 0F,
    var averageSpeed: Float? = null,
    var maxSpeed: Float? = null,
    var timeStart: Date? = null,
    var timeFinish: Date? = null,
    var distanceMetrics: LocationService.Unit? = null,
    var speedMetrics: LocationService.Unit? = null,
    var coordinates: List<Coordinate> = ArrayList(),
    var title: String = "",
    var trip: TripWithRoutes? = null,
    /** Time spent moving, in seconds. */
    var moveDurationInSeconds: Long = 0L,
) : BaseRouteUiModel(), Parcelable {

    /**
     * Reports no special content flags.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeFloat(distance)
        // For example, 12.5F is written as int 1 then float 12.5, and null as int 0 alone; the !!
        // is needed because a var property cannot be smart-cast.
        parcel.writeInt(averageSpeed?.let { 1 } ?: 0)
        if (averageSpeed != null) {
            parcel.writeFloat(averageSpeed!!)
        }
        parcel.writeInt(maxSpeed?.let { 1 } ?: 0)
        if (maxSpeed != null) {
            parcel.writeFloat(maxSpeed!!)
        }
        // Dates use Java serialization, which accepts null, so they need no presence flag.
        parcel.writeSerializable(timeStart)
        parcel.writeSerializable(timeFinish)
        // Units are stored by enum name and restored with valueOf, so the constant names must
        // match when read back.
        parcel.writeInt(distanceMetrics?.let { 1 } ?: 0)
        if (distanceMetrics != null) {
            parcel.writeString(distanceMetrics!!.name)
        }
        parcel.writeInt(speedMetrics?.let { 1 } ?: 0)
        if (speedMetrics != null) {
            parcel.writeString(speedMetrics!!.name)
        }
        // The reader uses this count to know how many Coordinate entries follow.
        parcel.writeInt(coordinates.size)
        for (coordinate in coordinates) {
            coordinate.writeToParcel(parcel, flags)
        }
        parcel.writeString(title)
        parcel.writeInt(trip?.let { 1 } ?: 0)
        if (trip != null) {
            trip!!.writeToParcel(parcel, flags)
        }
        // Written last, so the reader must also read it last.
        parcel.writeLong(moveDurationInSeconds)
    }

    class Creator : Parcelable.Creator<RouteUiModel> {
        override fun createFromParcel(parcel: Parcel): RouteUiModel {
            // Arguments are evaluated left to right, so their order must match both the
            // constructor and writeToParcel.
            return RouteUiModel(
                parcel.readString()!!,
                parcel.readFloat(),
                parcel.readInt().let { if (it == 0) null else parcel.readFloat() },
                parcel.readInt().let { if (it == 0) null else parcel.readFloat() },
                parcel.readSerializable() as Date?,
                parcel.readSerializable() as Date?,
                parcel.readInt().let { if (it == 0) null else LocationService.Unit.valueOf(parcel.readString()!!) },
                parcel.readInt().let { if (it == 0) null else LocationService.Unit.valueOf(parcel.readString()!!) },
                ArrayList<Coordinate>().apply {
                    // An empty list writes a count of 0, so this loop reads nothing.
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        add(Coordinate.CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.readString()!!,
                parcel.readInt().let { if (it == 0) null else TripWithRoutes.CREATOR.createFromParcel(parcel) },
                moveDurationInSeconds = parcel.readLong(),
            )
        }

        /**
         * Array slots start as null, as the Parcelable.Creator contract expects.
         */
        override fun newArray(size: Int): Array<RouteUiModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RouteUiModel> = Creator()
    }
}
