package com.brarelin.speedometer.ui.subscriptions.subscription

data class SubsItem(var iconRes: Int, var title: String, var description: String, var flag: Boolean)
