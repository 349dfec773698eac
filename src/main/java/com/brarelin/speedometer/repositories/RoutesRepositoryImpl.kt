/*
 * Wraps the route DAO of AppDatabase in calls that each return a new LiveData, which later
 * receives a single Result. Every public method starts a coroutine on the main dispatcher and runs
 * the DAO call inside withContext(Dispatchers.IO). The outcome is stored as data or as error in a
 * Result, and the finally block posts that Result back on the main thread. Callers must observe
 * the returned LiveData, because each method returns before the database work finishes.
 */
package com.brarelin.speedometer.repositories

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brarelin.speedometer.base.Result
import com.brarelin.speedometer.database.AppDatabase
import com.brarelin.speedometer.database.Route
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RoutesRepositoryImpl @Inject constructor(
        var database: AppDatabase,
        var context: Context) : RoutesRepository {
    /**
     * Holds the list from the most recent successful getRoutes load. It stays null until the first
     * load, and it keeps its old value if a load throws.
     */
    private var availableRoutes: List<Route>? = null
    override fun getRoutes(isConnected: Boolean): LiveData<Result<List<Route>>> {
        val routeLiveData = MutableLiveData<Result<List<Route>>>()
        val result = Result<List<Route>>()
        // The scope uses Dispatchers.Main so that the assignment in finally runs on the main
        // thread, as LiveData's setValue requires. The query itself moves to IO inside
        // retrieveRoutesFromDatabase.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                availableRoutes = retrieveRoutesFromDatabase()
                result.data = availableRoutes
            } catch (ex: Exception) {
                result.error = ex
            } finally {
                // Assigning in finally means the observer gets one Result, holding either the
                // loaded list or the caught exception.
                routeLiveData.value = result
            }
        }

        return routeLiveData
    }

    override fun getRoute(routeId: String): MutableLiveData<Result<Route>> {
        val routesLiveData = MutableLiveData<Result<Route>>()
        val result = Result<Route>()
        CoroutineScope(Dispatchers.Main).launch {
            try {
                withContext(Dispatchers.IO) {
                    result.data = database.routeDao.get(routeId)
                }
            } catch (ex: Exception) {
                result.error = ex
            } finally {
                routesLiveData.value = result
            }
        }
        return routesLiveData
    }

    override fun insertRoute(route: Route): MutableLiveData<Result<Long>> {
        val routesLiveData = MutableLiveData<Result<Long>>()
        val result = Result<Long>()
        CoroutineScope(Dispatchers.Main).launch {
            try {
                withContext(Dispatchers.IO) {
                    result.data = database.routeDao.insertOrUpdate(route)
                }
            } catch (ex: Exception) {
                result.error = ex
            } finally {

                routesLiveData.value = result
            }
        }
        return routesLiveData
    }

    override fun updateRoute(route: Route): MutableLiveData<Result<Int>> {
        val routesLiveData = MutableLiveData<Result<Int>>()
        val result = Result<Int>()
        CoroutineScope(Dispatchers.Main).launch {
            try {
                withContext(Dispatchers.IO) {
                  // The DAO returns a Long here, and toInt narrows it to fit the Int result type.
                  val update= database.routeDao.insertOrUpdate(route)
                    Log.e("update db rows",update.toString())
                    result.data=update.toInt()
                }
            } catch (ex: Exception) {
                result.error = ex
            } finally {

                routesLiveData.value = result
            }
        }
        return routesLiveData
    }

    override fun deleteRoute(route: Route?): MutableLiveData<Result<Int>> {
        val routesLiveData = MutableLiveData<Result<Int>>()
        val result = Result<Int>()
        CoroutineScope(Dispatchers.Main).launch {
            try {
                withContext(Dispatchers.IO) {
                    // A null route makes !! throw NullPointerException, which the catch below
                    // stores in result.error.
                    result.data = database.routeDao.delete(route!!)
                }
            } catch (ex: Exception) {
                result.error = ex
            } finally {
                routesLiveData.value = result
            }
        }
        return routesLiveData
    }

    /**
     * Suspends while the query runs on the IO dispatcher, so the main-thread caller in getRoutes
     * is not blocked.
     */
    suspend fun retrieveRoutesFromDatabase(): List<Route>? {
        return withContext(Dispatchers.IO) { database.routeDao.getAll() }
    }

    override fun deleteRoute(routeId: String): MutableLiveData<Result<Int>> {
        val routesLiveData = MutableLiveData<Result<Int>>()
        val result = Result<Int>()
        CoroutineScope(Dispatchers.Main).launch {
            try {
                withContext(Dispatchers.IO) {
                    result.data = database.routeDao.delete(routeId)

                }
            } catch (ex: Exception) {
                result.error = ex
            } finally {
                routesLiveData.value = result
            }
        }
        return routesLiveData
    }

    /**
     * Removes all routes matching the trip id and reports the DAO's Int return as data.
     */
    override fun deleteTripRoutes(tripId: String): MutableLiveData<Result<Int>> {
        val routesLiveData = MutableLiveData<Result<Int>>()
        val result = Result<Int>()
        CoroutineScope(Dispatchers.Main).launch {
            try {
                withContext(Dispatchers.IO) {
                    result.data = database.routeDao.deleteTripRoutes(tripId)

                }
            } catch (ex: Exception) {
                result.error = ex
            } finally {
                routesLiveData.value = result
            }
        }
        return routesLiveData
    }
}
