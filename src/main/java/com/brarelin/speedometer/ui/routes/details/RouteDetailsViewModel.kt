/*
 * Holds the application and both repositories for the route details screen, and its nested Factory
 * supplies them through injection.
 */
package com.brarelin.speedometer.ui.routes.details

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.brarelin.speedometer.repositories.RoutesRepository
import com.brarelin.speedometer.repositories.trip.TripRepository

import javax.inject.Inject

class RouteDetailsViewModel(
    val app: Application,
    var routesRepository: RoutesRepository,
    var tripRepository: TripRepository
) :
    AndroidViewModel(app) {


    class Factory @Inject constructor(
        var application: Application,
        var routesRepository: RoutesRepository,
        var tripRepository: TripRepository
    ) : ViewModelProvider.Factory {
        /**
         * The requested class is not checked, and a RouteDetailsViewModel is always returned, cast
         * unchecked to T.
         */
        @Suppress("unchecked_cast")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return RouteDetailsViewModel(application, routesRepository, tripRepository) as T
        }
    }
}
