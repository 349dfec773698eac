package com.brarelin.speedometer

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import com.brarelin.speedometer.ui.main.LocationService
import com.brarelin.speedometer.ui.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * The device's part for the ride screen: an ANDROID_ID, GPS switched on, the permission answers,
 * LocationService served to MainActivity's bindService while it runs, and GPS fixes.
 */
object RideHost {
    val app get() = RuntimeEnvironment.getApplication()
    private val intent get() = Intent(app, LocationService::class.java)
    // While no LocationService runs, binds (MainActivity's onStart uses flag 0) connect to nothing.
    private val notRunning = ComponentName("host", "no-running-service")
    val permissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.POST_NOTIFICATIONS
    )

    /** Starts MainActivity as the launcher would; [granted] = the user allowed location earlier. */
    fun launch(granted: Boolean = true): ActivityController<MainActivity> {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "ride-host")
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        if (granted) grant()
        stopped()
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }
    }

    fun grant() = shadowOf(app).grantPermissions(*permissions)

    /** A fresh LocationService, served to the next bindService (as Android creates one on start). */
    fun serve(): LocationService {
        val service = Robolectric.buildService(LocationService::class.java, intent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, LocationService::class.java), service.onBind(intent)
        )
        return service
    }

    /** No LocationService runs (none yet, or the app stopped it): binds get no connection. */
    fun stopped() {
        shadowOf(app).declareComponentUnbindable(notRunning)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, notRunning, null)
    }

    /** A GPS fix of 5 m accuracy at [speed] m/s; the next may come a second later. */
    fun fix(lat: Double, lon: Double, speed: Float) {
        shadowOf(locationManager()).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lon; accuracy = 5f; this.speed = speed
            time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    fun locationManager() = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
