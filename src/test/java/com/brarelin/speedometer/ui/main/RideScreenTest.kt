/*
 * Runs the ride screen as a rider would, under Robolectric. RideHost launches MainActivity, serves
 * the location service and feeds location fixes. The tests then tap buttons and read labels,
 * dialogs, permission requests and stored rows. Shared state lives in Hawk (cleared before each
 * test), in the Room singleton read through db, and in the default locale (restored after each
 * test). Fixes arrive at 10 m/s, shown as 36 km/h or 22 mph. Many steps finish later, so taps are
 * followed by idle and stored data is polled with until.
 */
package com.brarelin.speedometer.ui.main

import android.Manifest
import android.app.Activity
import android.app.Application.ActivityLifecycleCallbacks
import android.app.Dialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.brarelin.speedometer.R
import com.brarelin.speedometer.RideHost
import com.brarelin.speedometer.RideHost.app
import com.brarelin.speedometer.RideHost.fix
import com.brarelin.speedometer.RideHost.idle
import com.brarelin.speedometer.database.AppDatabase
import com.orhanobut.hawk.Hawk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Locale

/** The ride screen as a rider uses it: MainActivity, MainViewModel and LocationService together. */
@RunWith(RobolectricTestRunner::class)
class RideScreenTest {
    private val locale = Locale.getDefault()

    @Before
    fun clear() {
        Hawk.deleteAll()
    }

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    /**
     * Checks up to 500 times, sleeping 10 ms and idling between checks, then asserts once more so
     * a timeout fails with the given message.
     */
    private fun until(what: String, cond: () -> Boolean) {
        repeat(500) { if (cond()) return; Thread.sleep(10); idle() }
        assertTrue(what, cond())
    }

    /**
     * Runs the query on the IO dispatcher against the singleton, so a screen must already have
     * opened the database or the !! throws.
     */
    private fun <T> db(query: AppDatabase.() -> T): T = runBlocking(Dispatchers.IO) { AppDatabase.INSTANCE!!.query() }

    private fun storedRoute(id: String) = db { routeDao.get(id) }

    /** Start tapped with location allowed and no vendor battery screen: the service connects. */
    private fun startRide(): MainActivity {
        val activity = RideHost.launch().get()
        // The service is served before Start is tapped so that the tap's bind can connect to it.
        RideHost.serve()
        activity.startButton!!.performClick()
        idle()
        return activity
    }

    /** Fixes [n] steps of 0.0009 degrees north (about 100 m) at 10 m/s from [from]. */
    private fun ride(n: Int, from: Int = 0) = (from until from + n).forEach { fix(50.0 + it * 0.0009, 30.0, 10f) }

    /**
     * Registers a vendor autostart activity with the package manager. The long-press test shows
     * the battery dialog is offered only when such an activity exists.
     */
    private fun addVendorBatteryScreen() = shadowOf(app.packageManager).addActivityIfNotPresent(
        ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")
    )

    /** The SIM's network country, as the phone reports it to every screen. */
    private fun networkCountry(iso: String) = app.registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
        // Setting the country before onCreate means the screen already sees it when it chooses its
        // first unit. The callbacks stay registered for every later screen in the test.
        override fun onActivityPreCreated(a: Activity, b: Bundle?) =
            shadowOf(a.getSystemService(TelephonyManager::class.java)).setNetworkCountryIso(iso)
        override fun onActivityCreated(a: Activity, b: Bundle?) {}
        override fun onActivityStarted(a: Activity) {}
        override fun onActivityResumed(a: Activity) {}
        override fun onActivityPaused(a: Activity) {}
        override fun onActivityStopped(a: Activity) {}
        override fun onActivitySaveInstanceState(a: Activity, b: Bundle) {}
        override fun onActivityDestroyed(a: Activity) {}
    })

    /**
     * The order is speed, unit, distance, max, average, time. The destructuring in the start test
     * depends on it, through the component6 below.
     */
    private fun MainActivity.labels() = listOf(
        speedTextView!!.text, speedMetricsTextView!!.text, distanceTitle!!.text,
        maxSpeedTextView!!.text, averageSpeedTextView!!.text, timeTextView!!.text
    ).map { it.toString() }

    @Test
    fun firstLaunchShowsDefaultsInTheUnitOfNetworkAndLocale() {
        networkCountry("us")
        Locale.setDefault(Locale.US)
        val activity = RideHost.launch().get()

        // A US network with a US locale gives mph, so the empty distance shows in feet.
        assertEquals(listOf("0", "mph", "0 ft", "0.0 mph", "0.0 mph", "00:00:00"), activity.labels())
        assertEquals("Start", activity.startButton!!.text.toString())
        assertTrue(activity.startButton!!.isEnabled)
        assertFalse(activity.pauseButton!!.isEnabled)
        assertFalse(activity.resetButton!!.isEnabled)
        assertEquals(View.GONE, activity.mAdView!!.visibility)
    }

    @Test
    fun unitIsMphOnlyWhenNetworkAndLocaleAgreeAndChosenOnlyOnce() {
        networkCountry("us")
        Locale.setDefault(Locale.GERMANY)
        // The first launch stores its choice under IS_KMH. A US network with a German locale gives
        // km/h, and the next launch keeps km/h even though the locale now matches the network.
        RideHost.launch().destroy()
        assertEquals(true, Hawk.get<Boolean>("IS_KMH"))

        Locale.setDefault(Locale.US)
        assertEquals("km/h", RideHost.launch().get().speedMetricsTextView!!.text.toString())
    }

    @Test
    fun bannerShowsFromTheFourthLaunchForFreeUsers() {
        // Each launch is paused, stopped and destroyed before the next one. The banner is hidden
        // on launches one to three and shown on the fourth.
        val banners = (1..4).map {
            val controller = RideHost.launch()
            controller.get().mAdView!!.visibility.also { controller.pause().stop().destroy() }
        }
        assertEquals(listOf(View.GONE, View.GONE, View.GONE, View.VISIBLE), banners)
    }

    @Test
    fun startAsksPermissionOffersBatteryScreenThenTracksAndStoresTheRide() {
        addVendorBatteryScreen()
        // Location permissions start missing, so Start has to ask for them.
        val activity = RideHost.launch(granted = false).get()
        val service = RideHost.serve()
        activity.startButton!!.performClick()
        idle()
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(request.requestedPermissions.toList().containsAll(RideHost.permissions.toList()))

        // RideHost.grant runs before the result is delivered, so the permission state and the
        // callback agree.
        RideHost.grant()
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        idle()
        // With the vendor screen present, a battery dialog comes after the grant and the service
        // is not bound yet. Its negative button lets the ride start.
        val battery = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(battery.isShowing)
        assertFalse(activity.mBound)
        battery.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()

        assertTrue(activity.mBound)
        // Start also starts LocationService as a started service, not only a bound one.
        assertEquals(LocationService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals("Finish", activity.startButton!!.text.toString())
        assertTrue(activity.pauseButton!!.isEnabled)
        // The distance label reads 1.10 km: 12 fixes 100 m apart give 11 steps. The pause of over
        // a second before the last fix gives the ride elapsed time, which the time and average
        // checks rely on.
        ride(11)
        Thread.sleep(1100)
        ride(1, from = 11)

        val (speed, unit, distance, max, average, time) = activity.labels()
        assertEquals(listOf("36", "km/h", "1.10 km", "36.0 km/h"), listOf(speed, unit, distance.trim(), max))
        assertTrue(average, average.endsWith(" km/h") && average != "0.0 km/h")
        assertNotEquals("00:00:00", time)
        val route = activity.viewModel!!.route
        assertEquals(12, route.coordinates.size)
        until("route stored with its coordinates") { storedRoute(route.id)?.coordinates?.size == 12 }
        val trip = db { tripDao.get(route.tripId!!) }!!
        assertEquals(listOf(route.id), trip.routes!!.map { it.id })
        // 11 steps of about 100 m each, stored within 20 m of 1100.
        assertEquals(1100f, trip.routes!![0].distance, 20f)
        // The service is still running while the ride goes on.
        assertFalse(shadowOf(service).isStoppedBySelf)
    }

    /**
     * Kotlin lists provide destructuring only up to component5, so this adds the sixth for the
     * labels destructuring above.
     */
    private operator fun <T> List<T>.component6() = this[5]

    @Test
    fun startGoesOnOnlyOnceLocationIsSwitchedOnAndAllowed() {
        val activity = RideHost.launch(granted = false).get()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Notifications are allowed but GPS is off, so Start first sends a request to switch
        // location on instead of asking for permissions.
        shadowOf(RideHost.locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        RideHost.serve()
        activity.startButton!!.performClick()
        idle()
        val cancelled = shadowOf(activity).lastIntentSenderRequest
        // A cancelled settings dialog leaves the ride unstarted: the next tap starts again.
        shadowOf(activity).callOnActivityResult(cancelled.requestCode, Activity.RESULT_CANCELED, null)
        activity.startButton!!.performClick()
        idle()
        val settingsDialog = shadowOf(activity).lastIntentSenderRequest
        assertNotSame(cancelled, settingsDialog)
        // Location permission is requested only after the location-settings request succeeds.
        assertNull(shadowOf(activity).lastRequestedPermission)

        shadowOf(RideHost.locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Once GPS is on and the settings request returns OK, the permission request follows. It
        // is answered with a denial below.
        shadowOf(activity).callOnActivityResult(settingsDialog.requestCode, Activity.RESULT_OK, null)
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        idle()
        // A denial shows the need-location toast and leaves the service unbound.
        assertEquals(activity.getString(R.string.need_location_perm), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.mBound)

        // Denied location: the next tap asks again instead of finishing a ride that never began.
        activity.startButton!!.performClick()
        idle()
        assertNotSame(request, shadowOf(activity).lastRequestedPermission)
        // Reset stays disabled, since no ride was started.
        assertFalse(activity.resetButton!!.isEnabled)
    }

    @Test
    fun pauseKeepsAMovedSegmentDropsAnEmptyOneAndResumeTracksAgain() {
        val activity = startRide()
        val service = activity.mService!!
        ride(3)
        val moved = activity.viewModel!!.route.id
        // Pausing makes the service stop itself and unbinds it. Three fixes give two steps of
        // about 100 m, so the stored moved segment passes 150 m.
        activity.pauseButton!!.performClick()
        idle()
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertFalse(activity.mBound)
        assertEquals("Resume", activity.pauseButton!!.text.toString())
        until("moved segment kept") { storedRoute(moved)?.distance?.let { it > 150f } == true }

        // Before resuming, RideHost is told the service stopped and serves a fresh one for the new
        // bind.
        RideHost.stopped()
        RideHost.serve()
        activity.pauseButton!!.performClick()
        idle()
        assertTrue(activity.mBound)
        assertEquals("Pause", activity.pauseButton!!.text.toString())
        val unmoved = activity.viewModel!!.route.id
        // Resume starts a new segment with its own id.
        assertNotEquals(moved, unmoved)
        ride(1, from = 3)
        // A single fix since resume adds no step, so the label shows the moved segment's 200 m
        // while speed comes from the fix.
        assertEquals(listOf("36", "200 m"), listOf(activity.labels()[0], activity.labels()[2].trim()))
        until("resumed segment stored") { storedRoute(unmoved) != null }
        activity.pauseButton!!.performClick()
        // Pausing a segment that never moved deletes it, while the earlier moved segment stays.
        until("unmoved segment deleted") { storedRoute(unmoved) == null }
        assertNotNull(storedRoute(moved))
    }

    @Test
    fun freeUsersLosePauseOnceMoreThanTenLaunchesAreCounted() {
        // Pause is checked visible on the first ten launches and not checked on the eleventh.
        // After that, the twelfth launch hides it, polled with until.
        repeat(11) {
            val controller = RideHost.launch()
            if (it < 10) assertEquals(View.VISIBLE, controller.get().pauseButton!!.visibility)
            controller.pause().stop().destroy()
        }
        val activity = RideHost.launch().get()
        until("pause hidden") { activity.pauseButton!!.visibility == View.GONE }
    }

    @Test
    fun finishShowsRouteDetailsAndResetRestoresLabels() {
        val activity = startRide()
        ride(3)
        val route = activity.viewModel!!.route
        // The start button reads Finish during a ride. Tapping it finishes: the details sheet
        // opens, the service stops itself, reset becomes enabled, and the stored route has about
        // 200 m.
        activity.startButton!!.performClick()
        until("route details shown") { activity.supportFragmentManager.findFragmentByTag("RouteDetailsFragment") != null }
        assertTrue(shadowOf(activity.mService!!).isStoppedBySelf)
        assertEquals("Start", activity.startButton!!.text.toString())
        assertTrue(activity.resetButton!!.isEnabled)
        assertEquals(200f, storedRoute(route.id)!!.distance, 10f)

        activity.resetButton!!.performClick()
        // Reset brings back the zero labels in km/h and metres and disables itself.
        assertEquals(listOf("0", "km/h", "0 m", "0.0 km/h", "0.0 km/h", "00:00:00"), activity.labels())
        assertFalse(activity.resetButton!!.isEnabled)
    }

    @Test
    fun finishingWithoutMovingDeletesTheTrip() {
        val activity = startRide()
        val route = activity.viewModel!!.route
        // The route is stored before Finish so that its removal below is a real deletion.
        until("ride stored") { storedRoute(route.id) != null }
        activity.startButton!!.performClick()
        // Finishing without movement removes both the trip and its route, and no details sheet
        // opens.
        until("trip deleted") { db { tripDao.get(route.tripId!!) } == null && storedRoute(route.id) == null }
        assertNull(activity.supportFragmentManager.findFragmentByTag("RouteDetailsFragment"))
    }

    @Test
    fun tappingTheUnitSwitchesKmhAndMphDuringARide() {
        val activity = startRide()
        ride(2)
        // Tapping the unit converts at once, from 36 km/h to 22 mph, and saves false under IS_KMH.
        activity.speedMetricsTextView!!.performClick()
        assertEquals(listOf("22", "mph"), activity.labels().take(2))
        assertEquals(false, Hawk.get<Boolean>("IS_KMH"))
        activity.speedMetricsTextView!!.performClick()
        assertEquals(listOf("36", "km/h"), activity.labels().take(2))
    }

    @Test
    fun longPressOnSpeedOffersBatteryScreenOnlyWhereOneExists() {
        val activity = RideHost.launch().get()
        // The long press is handled even with no vendor screen, but no dialog appears.
        assertTrue(activity.speedTextView!!.performLongClick())
        assertNull(ShadowDialog.getLatestDialog())

        addVendorBatteryScreen()
        activity.speedTextView!!.performLongClick()
        assertTrue((ShadowDialog.getLatestDialog() as Dialog).isShowing)
    }

    @Test
    fun recreationRestoresFiguresAndButtons() {
        // The controller is kept so that the screen can be recreated mid-ride.
        val controller = RideHost.launch()
        RideHost.serve()
        controller.get().startButton!!.performClick()
        idle()
        ride(3)
        val shown = controller.get().labels()

        controller.recreate()
        idle()
        val activity = controller.get()
        // After recreation the same figures, the Finish text and an enabled pause come back, and
        // the screen binds again.
        assertEquals(shown, activity.labels())
        assertEquals("Finish", activity.startButton!!.text.toString())
        assertTrue(activity.pauseButton!!.isEnabled)
        assertTrue(activity.mBound)
        ride(1, from = 3)
        // One more fix gives 300 m, so the restored distance goes on from 200 m rather than
        // restarting.
        assertEquals("300 m", activity.distanceTitle!!.text.trim())

        activity.pauseButton!!.performClick()
        RideHost.stopped()
        controller.recreate()
        idle()
        // A paused ride recreated shows Resume, keeps pause enabled and stays unbound.
        assertEquals("Resume", controller.get().pauseButton!!.text.toString())
        assertTrue(controller.get().pauseButton!!.isEnabled)
        assertFalse(controller.get().mBound)
    }
}
