/*
 * Shows the speed-unit setting as a one-item list for the settings screen and saves the user's
 * unit choice to Hawk storage. The settings getter calls MetricsUtils.isKmh each time it is read
 * and builds fresh LiveData. A unit saved through updateMetrics therefore appears only after the
 * getter is read again. Factory builds the view model from the injected Application.
 */
package com.brarelin.beauty.ui.settings

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.orhanobut.hawk.Hawk
import com.brarelin.speedometer.MetricsUtils
import com.brarelin.speedometer.R
import com.brarelin.speedometer.ui.HawkConstants
import com.brarelin.speedometer.ui.main.LocationService
import com.brarelin.speedometer.ui.settings.Settings
import com.brarelin.speedometer.ui.settings.SettingsItem
import javax.inject.Inject

class SettingsViewModel(val app: Application) : AndroidViewModel(app) {

    /**
     * Becomes true on the first updateMetrics call; nothing here sets it back to false.
     */
    var areSettingsUpdated = false

    val settings: LiveData<List<SettingsItem>>
        get() {
            val currentValue = if (MetricsUtils.isKmh()) {
                app.baseContext.getString(R.string.kilometers)
            } else {
                app.baseContext.getString(R.string.miles)
            }

            val settingItem = SettingsItem(
                Settings.METRICS,
                R.drawable.ic_speed_metrics,
                app.baseContext.getString(R.string.metrics),
                currentValue
            )

            // A new LiveData with its value already set is made on every access, so observers of
            // an earlier instance never see a later unit change.
            return MutableLiveData<List<SettingsItem>>().apply {
                value = listOf(settingItem)
            }
        }

    fun updateMetrics(unit: LocationService.Unit) {
        areSettingsUpdated = true
        // Stores true only for KMP; any other unit stores false.
        Hawk.put(HawkConstants.IS_KMH, unit == LocationService.Unit.KMP)
    }

    class Factory @Inject constructor(var application: Application) : ViewModelProvider.Factory {

        /**
         * modelClass is ignored and a SettingsViewModel is always returned, so asking for another
         * class surfaces as a ClassCastException where the result is used.
         */
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return SettingsViewModel(application) as T
        }
    }
}
