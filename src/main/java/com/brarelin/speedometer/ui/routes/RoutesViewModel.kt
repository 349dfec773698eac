/*
 * Builds the list data for the routes screen from the trip and route repositories, turning each
 * repository result into a flat list in which a DateUiModel header is followed by the mapped items
 * of that date group. getTrips and getRoutes each wrap a repository LiveData in a new
 * MediatorLiveData. They group items by a start time formatted with simpleDateFormat, and each
 * header carries the distance for its group. deleteTrip chains the trip deletion with deletion of
 * that trip's routes.
 */
package com.brarelin.speedometer.ui.routes

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.brarelin.speedometer.MetricsUtils
import com.brarelin.speedometer.R
import com.brarelin.speedometer.base.Result
import com.brarelin.speedometer.models.BaseRouteUiModel
import com.brarelin.speedometer.models.DateUiModel
import com.brarelin.speedometer.repositories.RoutesRepository
import com.brarelin.speedometer.repositories.trip.TripRepository

import java.text.SimpleDateFormat
import java.util.Locale

import javax.inject.Inject

class RoutesViewModel(
    val app: Application,
    var routesRepository: RoutesRepository,
    var tripRepository: TripRepository
) :
    AndroidViewModel(app) {

    var isProVersion = false

    companion object {
        val WITHOUT_DATE_LABEL = "-" // Label for items without a start date
    }

    /**
     * Group keys are strings in this resource pattern under the default locale, so items whose
     * start times format to the same text share one header, and the pattern decides the grouping
     * granularity.
     */
    var simpleDateFormat = SimpleDateFormat(app.getString(R.string.route_date_format), Locale.getDefault())

    class Factory @Inject constructor(
        var application: Application,
        var routesRepository: RoutesRepository,
        var tripRepository: TripRepository
    ) : ViewModelProvider.Factory {
        // modelClass is ignored and a RoutesViewModel is always returned, cast unchecked to T.
        @Suppress("unchecked_cast")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return RoutesViewModel(application, routesRepository, tripRepository) as T
        }
    }

    /**
     * Each call creates a separate MediatorLiveData bound to its own repository source, and
     * nothing is cached between calls.
     */
    fun getTrips(): MediatorLiveData<Result<List<BaseRouteUiModel>>> {
        val allItems = MediatorLiveData<Result<List<BaseRouteUiModel>>>()
        allItems.addSource(tripRepository.getTrips(false)) { result ->
            val adaptedResult: Result<List<BaseRouteUiModel>> = Result()
            val data = result?.data
            if (data != null) {
                // A trip is keyed by its first route's start time, and a trip with no routes or a
                // null start goes under "-". groupBy keeps keys in first-seen order, so trips A
                // (Mar 1), B (no routes) and C (Mar 1) give header Mar 1, A, C, header -, B.
                val groupedItems = data.groupBy { trip ->
                    trip.routes?.firstOrNull()?.timeStart?.let { date ->
                        simpleDateFormat.format(date)
                    } ?: WITHOUT_DATE_LABEL
                }
                val uiItemsList = mutableListOf<BaseRouteUiModel>()
                groupedItems.keys.forEach {
                    val dateUiModel = DateUiModel()
                    dateUiModel.date = it

                    val routeModels = groupedItems[it]?.toMutableList()
                    // The header distance covers every trip in the group, summed by
                    // MetricsUtils.getTripDistance.
                    dateUiModel.distance = MetricsUtils.getTripDistance(groupedItems[it]?.toMutableList(), app)
                    uiItemsList.add(dateUiModel)
                    routeModels?.forEach { model ->
                        uiItemsList.add(model.map())
                    }
                }

                adaptedResult.data = uiItemsList
                allItems.value = adaptedResult
            }
            // Data and error are handled separately on the same result object, so a result with
            // both is emitted twice, the second time carrying the data as well. A result with
            // neither is never emitted.
            if (result?.error != null) {
                adaptedResult.error = result.error
                allItems.value = adaptedResult
            }
        }

        return allItems
    }

    fun getRoutes(): MediatorLiveData<Result<List<BaseRouteUiModel>>> {
        val allItems = MediatorLiveData<Result<List<BaseRouteUiModel>>>()
        allItems.addSource(routesRepository.getRoutes(false)) { result ->
            val adaptedResult: Result<List<BaseRouteUiModel>> = Result()
            val data = result?.data
            if (data != null) {
                // Routes are grouped by their own start time, with the same first-seen order and
                // "-" fallback as in getTrips.
                val groupedItems = data.groupBy { route ->
                    route.timeStart?.let { date ->
                        simpleDateFormat.format(date)
                    } ?: WITHOUT_DATE_LABEL
                }
                val uiItemsList = mutableListOf<BaseRouteUiModel>()
                groupedItems.keys.forEach {
                    val dateUiModel = DateUiModel()
                    dateUiModel.date = it

                    val routeModels = groupedItems[it]?.toMutableList()
                    dateUiModel.distance = MetricsUtils.getDistance(groupedItems[it]?.toMutableList(), app)
                    uiItemsList.add(dateUiModel)
                    routeModels?.forEach { model ->
                        uiItemsList.add(model.map())
                    }
                }

                adaptedResult.data = uiItemsList
                allItems.value = adaptedResult
            }
            if (result?.error != null) {
                adaptedResult.error = result.error
                allItems.value = adaptedResult
            }
        }

        return allItems
    }

    /**
     * Route deletion starts only after the trip deletion emits, and it runs on every emission
     * whatever that result says. switchMap subscribes only while the returned LiveData is
     * observed, so nothing happens until a caller observes it.
     */
    fun deleteTrip(id: String): LiveData<Result<Int>> {
        return Transformations.switchMap(tripRepository.deleteTrip(id)) { result ->
            routesRepository.deleteTripRoutes(id)
        }
    }
}
