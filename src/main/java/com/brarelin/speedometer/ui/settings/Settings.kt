/*
 * Enumerates the settings row kinds that SettingsActivity dispatches on; METRICS is its only
 * value.
 */
package com.brarelin.speedometer.ui.settings

enum class Settings {
  METRICS,
}
