/*
 * Room entity for one recorded route, linked to a Trip by tripId so that deleting the trip deletes
 * its routes. A custom Parceler moves it between components, and map turns it into a RouteUiModel
 * for display. title has no column, yet both the Parcel and the UI model carry it.
 */
package com.brarelin.speedometer.database

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.brarelin.speedometer.models.RouteUiModel
import com.brarelin.speedometer.ui.main.LocationService
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
@Entity(foreignKeys = [ForeignKey(entity = Trip::class, parentColumns = ["id"], childColumns = ["tripId"], onDelete = ForeignKey.CASCADE)])
data class Route (@PrimaryKey @Expose var id: String) : Parcelable {

    /**
     * Indexed because it is a foreign key, which lets the cascade delete find the child routes
     * without scanning the table.
     */
    @ColumnInfo(index = true)
    @Expose
    var tripId: String? = null

    @Expose
    var distance: Float = 0f
    @Expose
    var averageSpeed: Float? = null
    @Expose
    var maxSpeed: Float? = null
    @Expose
    var timeStart: Date? = null
    @Expose
    var timeFinish: Date? = null
    @Expose
    var distanceMetrics: LocationService.Unit? = null
    @Expose
    var speedMetrics: LocationService.Unit? = null

    /**
     * Stored as a single JSON text column through DataTypeConverter.
     */
    @Expose
    var coordinates: MutableList<Coordinate> = ArrayList()

    /**
     * Not a column, so routes loaded from Room have an empty title until one is assigned.
     */
    @Ignore
    var title: String = ""

    fun map(): RouteUiModel {
        // tripId is not passed on, so the UI model does not know its trip.
        return RouteUiModel(id, distance, averageSpeed, maxSpeed, timeStart, timeFinish, distanceMetrics, speedMetrics, coordinates, title)
    }

    /**
     * Parcelize writes only the constructor's id, so the properties declared in the body are
     * written here. Units travel by enum name, as in RouteUiModel.
     */
    companion object : Parceler<Route> {
        override fun Route.write(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(tripId)
            parcel.writeFloat(distance)
            // writeValue tags the value's type, so a null Float is written and comes back as null
            // from readValue.
            parcel.writeValue(averageSpeed)
            parcel.writeValue(maxSpeed)
            // Date is Serializable, and a null date round-trips as null.
            parcel.writeSerializable(timeStart)
            parcel.writeSerializable(timeFinish)
            // Units are written by name rather than ordinal; valueOf throws on read if that name
            // no longer exists.
            parcel.writeString(distanceMetrics?.name)
            parcel.writeString(speedMetrics?.name)
            parcel.writeTypedList(coordinates)
            parcel.writeString(title)
        }

        /**
         * Fields must be read in exactly the order write emits them, since one mismatch shifts
         * every later read.
         */
        override fun create(parcel: Parcel) = Route(parcel.readString()!!).apply {
            tripId = parcel.readString()
            distance = parcel.readFloat()
            averageSpeed = parcel.readValue(null) as Float?
            maxSpeed = parcel.readValue(null) as Float?
            timeStart = parcel.readSerializable() as Date?
            timeFinish = parcel.readSerializable() as Date?
            distanceMetrics = parcel.readString()?.let { LocationService.Unit.valueOf(it) }
            speedMetrics = parcel.readString()?.let { LocationService.Unit.valueOf(it) }
            // Pairs with writeTypedList, which requires Coordinate to be Parcelable with a
            // CREATOR.
            coordinates = parcel.createTypedArrayList(Coordinate.CREATOR)!!
            title = parcel.readString()!!
        }
    }
}
