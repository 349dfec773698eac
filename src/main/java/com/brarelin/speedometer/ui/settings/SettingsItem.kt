/*
 * Holds one settings row: its kind, icon drawable resource, title and optional description.
 */
package com.brarelin.speedometer.ui.settings

class SettingsItem(
  var settings: Settings,
  var iconRes: Int,
  var title: String,
  var description: String?,
)
