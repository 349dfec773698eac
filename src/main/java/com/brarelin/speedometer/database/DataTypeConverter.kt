/*
 * Room type converters that store coordinate lists and nested coordinate lists as Gson JSON text,
 * dates as epoch milliseconds, and unit enums as their ordinal. Each pair is the inverse of the
 * other, so a column reads back as it was written.
 */
package com.brarelin.speedometer.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brarelin.speedometer.ui.main.LocationService
import java.util.Date

class DataTypeConverter {

    companion object {
         /**
          * One shared Gson instance serves every converter.
          */
         val gson = Gson()


        @TypeConverter
        @JvmStatic
        fun toJsonCoordinate(coordinates: List<Coordinate>?):String?{
            return gson.toJson(coordinates)
        }

        @TypeConverter
        @JvmStatic
        fun fromJsonCoordinate(json: String?):List<Coordinate>?{
            // TypeToken keeps the generic element type that a class literal would lose, so Gson
            // builds Coordinate objects rather than maps.
            val type = object : TypeToken<List<Coordinate>?>() {}.type
            return gson.fromJson(json, type)
        }

        @TypeConverter
        @JvmStatic
        fun toJsonRoutes(routes: List<List<Coordinate>>?):String?{
            return gson.toJson(routes)
        }

        @TypeConverter
        @JvmStatic
        fun fromJsonRoutes(json: String?): List<List<Coordinate>>?{
            val type = object : TypeToken<List<List<Coordinate>>?>() {}.type
            return gson.fromJson(json, type)
        }

        @TypeConverter
        @JvmStatic
        fun toDate(dateLong: Long?) : Date?{
            return if (dateLong == null) null else Date(dateLong)
        }

        @TypeConverter
        @JvmStatic
        fun fromDate(date: Date?): Long?{
            return date?.time
        }

        @TypeConverter
        @JvmStatic
        fun unitMetricsToInt(value: LocationService.Unit):Int{
            // Storing the ordinal ties stored numbers to the declaration order of the Unit
            // constants.
            return value.ordinal
        }

        @TypeConverter
        @JvmStatic
        fun intToUnitMetrics(value: Int):LocationService.Unit{
            // An int outside the range of the constants throws ArrayIndexOutOfBoundsException.
            return LocationService.Unit.values()[value]
        }
    }
}
