/*
 * Holds four route statistics as strings, each empty by default.
 */
package com.brarelin.speedometer

data class FullStat(
    var routes: String = "",
    var distance: String = "",
    var maxSpeed: String = "",
    var averageSpeed: String = ""
)
