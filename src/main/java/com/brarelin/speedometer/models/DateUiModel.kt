package com.brarelin.speedometer.models

/**
 * Date header of the trips list: the formatted date and the distance of that date's trips.
 */
data class DateUiModel(
    var date: String = "",
    var distance: String = "",
) : BaseRouteUiModel()
