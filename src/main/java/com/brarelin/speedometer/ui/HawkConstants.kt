/*
 * Groups string keys in a companion object, so callers use HawkConstants.KEY without creating an
 * instance.
 */
package com.brarelin.speedometer.ui

class HawkConstants {
    companion object {
        const val SUBS = "SUBS"
        const val PURCHASES = "PURCHASES"
        const val IS_KMH = "IS_KMH"
        const val BATTERY_CHECK_COUNT = "BATTERY_CHECK_COUNT"
        const val ROUTES_LAUNCH_COUNT = "ROUTES_LAUNCH_COUNT"
    }
}
