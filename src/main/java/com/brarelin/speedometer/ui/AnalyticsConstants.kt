/*
 * Holds string names for analytics events on reviews, route pausing and subscriptions.
 */
package com.brarelin.speedometer.ui

object AnalyticsConstants {

    const val IN_APP_REVIEW_ROUTES = "IN_APP_REVIEW_ROUTES"
    const val PAUSE_ROUTE = "PAUSE_ROUTE"


    const val SUBS_BUTTON_CLICK = "SUBS_BUTTON_CLICK"
    const val SUBS_SCREEN_SHOW = "SUBS_SCREEN_SHOW"
    const val SUBS_SUCCESS = "SUBS_SUCCESS"
    /**
     * These two are short origin labels rather than event names.
     */
    const val PURCHASE_FROM_MAIN = "MAIN"
    const val PURCHASE_FROM_ROUTE_DETAILS = "ROUTE"
}
