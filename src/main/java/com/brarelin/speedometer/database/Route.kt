package com.brarelin.speedometer.database

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.brarelin.speedometer.models.RouteUiModel
import com.brarelin.speedometer.ui.main.LocationService
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
@Entity(foreignKeys = [ForeignKey(entity = Trip::class, parentColumns = ["id"], childColumns = ["tripId"], onDelete = ForeignKey.CASCADE)])
data class Route (@PrimaryKey @Expose var id: String) : Parcelable {

    /**
     * Indexed because routes are looked up and deleted by tripId.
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
     * Stored as one JSON text column through DataTypeConverter.
     */
    @Expose
    var coordinates: MutableList<Coordinate> = ArrayList()

    /**
     * Not a table column. map() passes it to RouteUiModel but drops tripId.
     */
    @Ignore
    var title: String = ""

    fun map(): RouteUiModel {
        return RouteUiModel(id, distance, averageSpeed, maxSpeed, timeStart, timeFinish, distanceMetrics, speedMetrics, coordinates, title)
    }
}
