/*
 * Computes trip statistics and picks up to three standout trips: the fastest, the farthest and the
 * longest by moving time. Each trip emission seen by getFullStats stores a FullStat in a field.
 * When that emission carries data, retrieveMostRoutes runs the three finders on one shared list
 * and posts it to mostRoutesLiveData. That list is filled from the trip callback, which runs while
 * the LiveData from getFullStats is observed.
 */
package com.brarelin.speedometer.ui.subscriptions.aftersale

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.brarelin.speedometer.FullStat
import com.brarelin.speedometer.MetricsUtils
import com.brarelin.speedometer.R
import com.brarelin.speedometer.base.Result
import com.brarelin.speedometer.database.TripWithRoutes
import com.brarelin.speedometer.models.RouteUiModel
import com.brarelin.speedometer.repositories.RoutesRepository
import com.brarelin.speedometer.repositories.trip.TripRepository

import javax.inject.Inject

class AfterSaleViewModel constructor(val app: Application,
													   var routesRepository: RoutesRepository,
													   var tripRepository : TripRepository) : AndroidViewModel(
	app
) {

	/**
	 * Highlighted routes; the posted list is empty when no trip has a non-zero speed, distance or
	 * duration.
	 */
	var mostRoutesLiveData = MutableLiveData<Result<List<RouteUiModel>>>()

	/**
	 * Last computed statistics, replaced on each emission, and zeroed after an error.
	 */
	var fullStat: FullStat? = null

	/**
	 * Every call adds a new trip source, and every data emission recomputes stats and republishes
	 * mostRoutesLiveData.
	 */
	fun getFullStats(): LiveData<Result<FullStat>> {
		val fullStatLd = MediatorLiveData<Result<FullStat>>()
		val trips = tripRepository.getTrips(false)
		fullStatLd.addSource(trips) {
			val fullStatResult = Result<FullStat>()
			// Only a non-null list refreshes the highlights; the error branch below publishes
			// zeroed stats and leaves mostRoutesLiveData as it was.
			if(it?.data != null) {
				val trips = it.data!!
				fullStat = MetricsUtils.getFullStat(trips, app.baseContext)
				fullStatResult.data = fullStat
				fullStatLd.value = fullStatResult
				retrieveMostRoutes(trips)
			}
			if(it?.error != null) {
				fullStat = FullStat("0", "0", "0", "0")
				fullStatResult.data = fullStat
				fullStatLd.value = fullStatResult
			}
		}
		return fullStatLd
	}

	private fun retrieveMostRoutes(trips: MutableList<TripWithRoutes>) {
		val result = Result<List<RouteUiModel>>()
		val mostRoutes = mutableListOf<RouteUiModel>()
		// Trip count caps the highlights: one trip yields speed only, two add distance, three or
		// more add duration. An empty list takes the else branch, but every maxByOrNull returns
		// null, so an empty list is posted.
		when(trips.size) {
 			1 -> {
				findSpeedRoute(trips, mostRoutes)
			}
			2 -> {
				findSpeedRoute(trips, mostRoutes)
				findDistanceRoute(trips, mostRoutes)
			}
			else -> {
				findSpeedRoute(trips, mostRoutes)
				findDistanceRoute(trips, mostRoutes)
				findDurationRoute(trips, mostRoutes)
			}
		}
		result.data = mostRoutes
		mostRoutesLiveData.value = result
	}

	private fun findDurationRoute(trips: MutableList<TripWithRoutes>, list: MutableList<RouteUiModel>) {
		val trip = trips.maxByOrNull { it.moveDurationInSeconds }
		if(trip != null){
			val model = trip.map()
			if(trip.moveDurationInSeconds == 0L) return
			// Skips a trip already highlighted, so if trip A is both fastest and longest-running,
			// only A's speed entry appears.
			if(list.none { it.id == model.id }){
				model.title = app.baseContext.getString(R.string.most_duration)
				list.add(model)
			}
		}
	}

	private fun findDistanceRoute(
		trips: MutableList<TripWithRoutes>,
		list: MutableList<RouteUiModel>
	) {
		val trip = trips.maxByOrNull { it.distance }
		if(trip != null){
			val model = trip.map()
			if(trip.distance == 0F) return
			if(list.none { it.id == model.id }){
				model.title = app.baseContext.getString(R.string.most_distance)
				list.add(model)
			}
		}
	}

	private fun findSpeedRoute(
		trips: MutableList<TripWithRoutes>,
		list: MutableList<RouteUiModel>
	) {
		// Runs first on an empty list, so it adds without the duplicate check the other finders
		// use.
		val trip =
		trips.maxByOrNull { MetricsUtils.getMaxSpeedAbsoluteValue(it) }

		if(trip != null && MetricsUtils.getMaxSpeedAbsoluteValue(trip) != 0F){
			val model = trip.map()
			model.title = app.baseContext.getString(R.string.most_speed)
			list.add(model)
		}
	}

	class Factory @Inject constructor(
		var application: Application,
		var routesRepository: RoutesRepository,
		var tripRepository : TripRepository
	) :
		ViewModelProvider.Factory {
		/**
		 * The cast is unchecked because this one view model type is returned for any requested
		 * class.
		 */
		@Suppress("UNCHECKED_CAST")
		override fun <T : ViewModel?> create(modelClass: Class<T>): T {
			return AfterSaleViewModel(
				application,
				routesRepository,
				tripRepository
			) as T
		}
	}
}
