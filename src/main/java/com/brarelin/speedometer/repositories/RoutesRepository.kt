/*
 * Declares route storage operations, each returning LiveData wrapped in the app's Result type.
 * Inserts yield a Long, while updates and deletes yield an Int.
 */
package com.brarelin.speedometer.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brarelin.speedometer.base.Result
import com.brarelin.speedometer.database.Route

interface RoutesRepository {
    /**
     * Only this read takes a connectivity flag.
     */
    fun getRoutes(isConnected: Boolean): LiveData<Result<List<Route>>>
    fun getRoute(routeId: String): MutableLiveData<Result<Route>>
    fun insertRoute(route: Route): MutableLiveData<Result<Long>>
    fun updateRoute(route: Route): MutableLiveData<Result<Int>>
    /**
     * Two overloads: one takes a nullable Route, the other just its string id.
     */
    fun deleteRoute(route: Route?): MutableLiveData<Result<Int>>
    fun deleteRoute(routeId: String): MutableLiveData<Result<Int>>
    fun deleteTripRoutes(tripId: String): MutableLiveData<Result<Int>>
}
