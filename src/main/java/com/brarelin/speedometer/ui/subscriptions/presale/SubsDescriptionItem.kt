/*
 * Holds an icon resource id and a title for one subscription description row.
 */
package com.brarelin.speedometer.ui.subscriptions.presale

data class SubsDescriptionItem(var iconRes: Int, var title: String)
