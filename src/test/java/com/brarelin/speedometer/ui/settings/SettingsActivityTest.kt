/*
 * Drives the settings flow end to end under Robolectric. The ride screen starts SettingsActivity
 * for a result, the unit sheet stores mph in Hawk, and the returned flag makes the ride screen
 * relabel its speeds. A second test pins how SettingsActivityContract reads that result.
 */
package com.brarelin.speedometer.ui.settings

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarelin.speedometer.R
import com.brarelin.speedometer.RideHost
import com.brarelin.speedometer.ui.settings.metrics.MetricsBottomFragment
import com.orhanobut.hawk.Hawk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    private fun idle() = RideHost.idle()

    /**
     * A RecyclerView has no child views until it is measured and laid out. A fixed 1080 by 1920
     * pass therefore runs before the first row's menuDescription is read. Calling this again after
     * a change picks up the rebound text.
     */
    private fun unitRow(list: RecyclerView): TextView {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.getChildAt(0).requireViewById(R.id.menuDescription)
    }

    @Test
    fun choosingMphIsStoredAndRelabelsTheIdleRideScreen() {
        // With Hawk emptied, the unit falls back to km/h, which the first label check expects.
        Hawk.deleteAll()
        val main = RideHost.launch().get()
        main.requireViewById<View>(R.id.settingsButton).performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(SettingsActivity::class.java.name, request.intent.component!!.className)

        // The settings screen is built from the captured intent, so it gets the same extras the
        // ride screen sent.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, request.intent).setup().get()
        idle()
        val list = settings.requireViewById<RecyclerView>(R.id.menuRecyclerView)
        assertEquals("km/h", unitRow(list).text)

        list.getChildAt(0).performClick()
        idle()
        val sheet = settings.supportFragmentManager.findFragmentByTag(MetricsBottomFragment.TAG) as MetricsBottomFragment
        sheet.requireView().requireViewById<View>(R.id.mphButton).performClick()
        idle()
        assertFalse(Hawk.get<Boolean>("IS_KMH"))
        assertEquals("mph", unitRow(list).text)

        // The back press must finish the activity with RESULT_OK and the updated flag set, as the
        // checks below require.
        settings.onBackPressedDispatcher.onBackPressed()
        assertTrue(settings.isFinishing)
        val result = shadowOf(settings)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertTrue(result.resultIntent.getBooleanExtra(SettingsActivityContract.ARE_SETTINGS_UPDATED, false))

        // Robolectric does not hand a result back on its own, so the captured code and intent are
        // fed to the ride screen by hand.
        shadowOf(main).receiveResult(request.intent, result.resultCode, result.resultIntent)
        idle()
        val labels = listOf(R.id.txtCurrentSpeedTitle, R.id.maxSpeedText, R.id.averageSpeedText)
            .map { main.requireViewById<TextView>(it).text.toString() }
        assertEquals(listOf("mph", "0.0 mph", "0.0 mph"), labels)
    }

    @Test
    fun parseResultReadsTheFlagAndTakesAnythingElseAsUnchanged() {
        val contract = SettingsActivityContract()
        val updated = Intent().putExtra(SettingsActivityContract.ARE_SETTINGS_UPDATED, true)
        // Only the extra counts. A cancelled result with the flag set still reads as updated,
        // while a missing extra or a null intent reads as unchanged.
        assertTrue(contract.parseResult(Activity.RESULT_OK, updated))
        assertTrue(contract.parseResult(Activity.RESULT_CANCELED, updated))
        assertFalse(contract.parseResult(Activity.RESULT_OK, Intent()))
        assertFalse(contract.parseResult(Activity.RESULT_OK, null))
    }
}
