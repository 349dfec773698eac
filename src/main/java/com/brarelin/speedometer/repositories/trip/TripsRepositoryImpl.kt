/*
 * Loads, inserts, updates and deletes trips through the Room trip DAO and reports each outcome
 * through a freshly created LiveData. Every method follows the same path: it launches a coroutine
 * on the main dispatcher, runs the DAO call on the IO dispatcher, stores either the data or the
 * caught exception in a Result, and sets that Result as the LiveData's value in a finally block.
 * The LiveData is returned before the work finishes, so callers must observe it rather than read
 * it at once. The only state kept between calls is the trip list cached by getTrips.
 */
package com.brarelin.speedometer.repositories.trip

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brarelin.speedometer.base.Result
import com.brarelin.speedometer.database.AppDatabase
import com.brarelin.speedometer.database.Trip
import com.brarelin.speedometer.database.TripWithRoutes
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TripsRepositoryImpl @Inject constructor(
    var database: AppDatabase,
    var context: Context
) : TripRepository {

    /**
     * Cache of the last sorted, filtered list built by getTrips; it stays null until that method's
     * first successful load, and only getTrips writes it.
     */
    private var availableTrips: MutableList<TripWithRoutes>? = null
    /**
     * Fixed sort key for trips that have no routes or whose first route has no timeStart.
     */
    var emptyDateForSort: Date? =
        SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).parse("16-12-1994")

    /**
     * The LiveData starts with no value and receives exactly one Result, either holding the list
     * or holding the error.
     */
    override fun getTrips(isConnected: Boolean): LiveData<Result<MutableList<TripWithRoutes>>> {
        val tripsData = MutableLiveData<Result<MutableList<TripWithRoutes>>>()
        var tripsResult = Result<MutableList<TripWithRoutes>>()

        CoroutineScope(Dispatchers.Main).launch {
            try {
                val trips = withContext(Dispatchers.IO) {
                    database.tripDao.getAll()
                }
                // Newest first; trips without a start time use the placeholder date, zero-distance trips are dropped
                availableTrips = trips?.sortedByDescending { item ->
                    item.routes?.firstOrNull()?.timeStart ?: emptyDateForSort
                }?.filter {
                    // The test is an exact float comparison, so a trip with distance 0.001f is
                    // kept and only one with exactly zero is removed.
                    it.distance != 0.00f
                }?.toMutableList()
                tripsResult.data = availableTrips
            } catch (e: Exception) {
                tripsResult.error = e
            } finally {
                // Runs on the main dispatcher, where setting the LiveData value is allowed, and in
                // finally so observers get a Result on failure as well as success.
                tripsData.value = tripsResult
            }
        }

        return tripsData
    }

    override fun getTrip(tripId: String): MutableLiveData<Result<TripWithRoutes?>> {
        val tripData = MutableLiveData<Result<TripWithRoutes?>>()
        var tripResult = Result<TripWithRoutes?>()

        CoroutineScope(Dispatchers.Main).launch {
            try {
                withContext(Dispatchers.IO) {
                    tripResult.data = database.tripDao.get(tripId)
                }
            } catch (e: Exception) {
                tripResult.error = e
            } finally {
                tripData.value = tripResult
            }
        }

        return tripData
    }

    override fun insertTrip(trip: Trip): MutableLiveData<Result<Long?>> {
        val tripData: MutableLiveData<Result<Long?>> = MutableLiveData()
        val tripsResult: Result<Long?> = Result()
        CoroutineScope(Dispatchers.Main).launch {
            try {
                withContext(Dispatchers.IO) {
                    // The Long returned by insertOrUpdate is stored unchanged as the result data.
                    tripsResult.data = database.tripDao.insertOrUpdate(trip)
                }
            } catch (ex: Exception) {
                tripsResult.error = ex
            } finally {
                tripData.value = tripsResult
            }
        }
        return tripData
    }

    override fun updateTrip(trip: Trip): MutableLiveData<Result<Int?>> {
        val tripData: MutableLiveData<Result<Int?>> = MutableLiveData()
        val tripResult: Result<Int?> = Result()
        CoroutineScope(Dispatchers.Main).launch {
            try {
                withContext(Dispatchers.IO) {
                    val updateStatus = database.tripDao.insertOrUpdate(trip)
                    Log.e("update db rows", updateStatus.toString())
                    // Uses the same DAO call as insertTrip, so the value is its Long return
                    // converted to Int to fit this method's Result type.
                    tripResult.data = updateStatus.toInt()
                }
            } catch (ex: Exception) {
                tripResult.error = ex
            } finally {
                tripData.value = tripResult
            }
        }
        return tripData
    }

    override fun deleteTrip(trip: Trip?): MutableLiveData<Result<Int?>> {
        val tripData: MutableLiveData<Result<Int?>> = MutableLiveData()
        val tripsResult: Result<Int?> = Result()
        CoroutineScope(Dispatchers.Main).launch {
            try {
                withContext(Dispatchers.IO) {
                    // A null trip makes !! throw inside the try, so the caller receives a Result
                    // carrying that exception instead of the app crashing.
                    tripsResult.data = database.tripDao.delete(trip!!)
                }
            } catch (ex: Exception) {
                tripsResult.error = ex
            } finally {
                tripData.value = tripsResult
            }
        }
        return tripData
    }

    override fun deleteTrip(tripId: String): MutableLiveData<Result<Int?>> {
        val tripData: MutableLiveData<Result<Int?>> = MutableLiveData()
        val tripsResult: Result<Int?> = Result()
        CoroutineScope(Dispatchers.Main).launch {
            try {
                withContext(Dispatchers.IO) {
                    // Deletes by id without loading the trip first; the DAO's Int return is stored
                    // as the result data.
                    tripsResult.data = database.tripDao.delete(tripId)
                }
            } catch (ex: Exception) {
                tripsResult.error = ex
            } finally {
                tripData.value = tripsResult
            }
        }
        return tripData
    }

}
