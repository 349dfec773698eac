/*
 * Declares trip storage operations returning LiveData wrapped in the app's Result type. Reads
 * yield TripWithRoutes, so each trip comes with its routes.
 */
package com.brarelin.speedometer.repositories.trip

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brarelin.speedometer.base.Result
import com.brarelin.speedometer.database.Trip
import com.brarelin.speedometer.database.TripWithRoutes

interface TripRepository {
    fun getTrips(isConnected: Boolean): LiveData<Result<MutableList<TripWithRoutes>>>
    /**
     * Every payload here is nullable, unlike the route contract.
     */
    fun getTrip(tripId: String): MutableLiveData<Result<TripWithRoutes?>>
    fun insertTrip(trip: Trip): MutableLiveData<Result<Long?>>
    fun updateTrip(trip: Trip): MutableLiveData<Result<Int?>>
    fun deleteTrip(trip: Trip?): MutableLiveData<Result<Int?>>
    fun deleteTrip(tripId: String): MutableLiveData<Result<Int?>>
}
