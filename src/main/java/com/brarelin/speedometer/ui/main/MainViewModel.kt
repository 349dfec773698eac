/*
 * Tracks the trip being recorded and its current route segment, saving every change through the
 * route and trip repositories. Creating the model makes a fresh trip and route. startRoute begins
 * a new trip, pauseRoute and resumeRoute close and open segments, addCoordinate extends the
 * current one, and finishRoute closes everything out. route and tripWithRoutes are shared mutable
 * state, and clearRoute reads the trip id, so tripWithRoutes.trip must be set before it runs. Pro
 * status is loaded separately and published through proUiState.
 */
package com.brarelin.speedometer.ui.main

import android.app.Activity
import android.app.Application
import android.location.Location
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.google.android.gms.ads.AdRequest
import com.brarelin.speedometer.base.BaseUiState
import com.brarelin.speedometer.base.Result
import com.brarelin.speedometer.database.Coordinate
import com.brarelin.speedometer.database.Route
import com.brarelin.speedometer.database.Trip
import com.brarelin.speedometer.database.TripWithRoutes
import com.brarelin.speedometer.repositories.PurchasesRepository
import com.brarelin.speedometer.repositories.RoutesRepository
import com.brarelin.speedometer.repositories.trip.TripRepository
import java.util.Date
import java.util.Locale
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

class MainViewModel constructor(
    val app: Application,
    var routesRepository: RoutesRepository,
    var purchasesRepository: PurchasesRepository,
    var tripRepository: TripRepository,
) : AndroidViewModel(app) {


    /**
     * Builds MainViewModel from the injected application and repositories whatever modelClass is
     * requested, hence the unchecked cast.
     */
    class Factory @Inject constructor(
        var application: Application,
        var routesRepository: RoutesRepository,
        var purchasesRepository: PurchasesRepository,
        var tripRepository: TripRepository,
    ) : ViewModelProvider.Factory {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return MainViewModel(application, routesRepository, purchasesRepository, tripRepository) as T
        }
    }

    var isProVersion = false
    private val _proUiState = MutableStateFlow<BaseUiState?>(null)
    var proUiState: StateFlow<BaseUiState?> = _proUiState
    lateinit var route: Route
    lateinit var tripWithRoutes: TripWithRoutes
    var adRequest: AdRequest? = null

    /**
     * Swaps in a new route with a random id, linked to the current trip's id, so tripWithRoutes
     * must already hold the trip.
     */
    fun clearRoute() {
        route = Route(UUID.randomUUID().toString()).apply {
            tripId = tripWithRoutes.trip?.id
            // English locale gets imperial units, everything else metric
            speedMetrics = if (Locale.getDefault().language == "en") LocationService.Unit.MPH else LocationService.Unit.KMP
            distanceMetrics = if (Locale.getDefault().language == "en") LocationService.Unit.Foot else LocationService.Unit.Meter

        }
    }

    /**
     * Runs after the property initializers above, so route and tripWithRoutes are assigned before
     * any method can use them.
     */
    init {
        tripWithRoutes = TripWithRoutes()
        tripWithRoutes.trip = Trip(UUID.randomUUID().toString())
        tripWithRoutes.routes = mutableListOf()
        clearRoute()
    }

    /**
     * Throws away the previous trip and starts a new one. switchMap inserts the route only once
     * the trip insert emits, and the caller sees the route insert result.
     */
    fun startRoute(): LiveData<Result<Long>> {
        tripWithRoutes = TripWithRoutes()
        tripWithRoutes.trip = Trip(UUID.randomUUID().toString())
        tripWithRoutes.routes = mutableListOf()
        clearRoute()
        route.timeStart = Date()
        return tripRepository.insertTrip(tripWithRoutes.trip!!).switchMap {
            routesRepository.insertRoute(route)
        }

    }

    /**
     * A segment that covered no distance is deleted rather than kept; otherwise it joins the
     * trip's in-memory routes and its row is updated.
     */
    fun pauseRoute() {
        route.timeFinish = Date()
        Log.e("Route", route.toString())
        if (route.distance == 0f)
            routesRepository.deleteRoute(route)
        else {
            tripWithRoutes.routes?.add(route)
            routesRepository.updateRoute(route)
        }
    }

    /**
     * Opens a new segment under the same trip, keeping the segments already collected.
     */
    fun resumeRoute() {
        clearRoute()
        route.timeStart = Date()
        routesRepository.insertRoute(route)
    }


    /**
     * When isPause is true, pauseRoute already stamped and added the route, so this step is
     * skipped to avoid adding it twice. For distances [0, 0] the total is 0.0, so the trip is
     * deleted, then the route. For [0, 12.5] only the route is deleted.
     */
    fun finishRoute(isPause: Boolean): LiveData<Result<Int>> {
        if (!isPause) {
            route.timeFinish = Date()
            tripWithRoutes.routes?.add(route)
        }
        Log.e("Route", route.toString())
        return if (route.distance == 0f) {
            val totalDistance = tripWithRoutes.routes?.map { it.distance.toDouble() }?.sum()
            if (totalDistance == 0.0)
                tripRepository.deleteTrip(tripWithRoutes.trip).switchMap {
                    routesRepository.deleteRoute(route)
                }
            else
                routesRepository.deleteRoute(route)
        } else
            routesRepository.updateRoute(route)
    }

    /**
     * Each fix is appended to the route, which is then saved again with timeFinish moved to now.
     */
    fun addCoordinate(location: Location) {
        Log.e("addCoordinate", location.toString())
        route.coordinates.add(Coordinate(location.latitude, location.longitude))
        route.timeFinish = Date()
        routesRepository.updateRoute(route)
    }

    /**
     * If isProMode returns null nothing is collected. Each emission sets isProVersion and
     * publishes ContentState(true) or ContentState(false).
     */
    fun getProVersionInfo(activity: Activity) {
        purchasesRepository.isProMode(activity, viewModelScope)?.onEach {
            isProVersion = it.isSuccess
            Log.e("isProMode", it.toString())
            if (it.isSuccess)
                _proUiState.update { BaseUiState.ContentState(true) }
            else {
                it.exceptionOrNull()?.printStackTrace()
                _proUiState.update { BaseUiState.ContentState(false) }
            }

        }?.launchIn(viewModelScope)
    }

}
