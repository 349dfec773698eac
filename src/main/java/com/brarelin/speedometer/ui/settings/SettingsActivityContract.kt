/*
 * Launches SettingsActivity with no input and maps its result to a Boolean. The Boolean is the
 * ARE_SETTINGS_UPDATED extra, or false when the intent or the extra is absent.
 */
package com.brarelin.speedometer.ui.settings

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class SettingsActivityContract : ActivityResultContract<Unit, Boolean>() {
  override fun createIntent(context: Context, input: Unit): Intent =
    Intent(context, SettingsActivity::class.java)

  /**
   * resultCode is ignored, so only the extra decides the outcome.
   */
  override fun parseResult(resultCode: Int, intent: Intent?): Boolean =
    intent?.getBooleanExtra(ARE_SETTINGS_UPDATED, false) ?: false

  companion object {
    val ARE_SETTINGS_UPDATED: String = "ARE_SETTINGS_UPDATED"
  }
}
