package com.brarelin.speedometer.ui.main

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.brarelin.speedometer.CLocation
import com.brarelin.speedometer.MetricsUtils
import com.brarelin.speedometer.R
import com.brarelin.speedometer.ui.HawkConstants
import com.orhanobut.hawk.Hawk
import java.util.Date
import java.util.Locale

/**
 * Foreground service that tracks one segment of a ride: it takes GPS fixes from LocationManager
 * and reports speed, distance, max and average speed and time to the bound listener. The segment
 * starts when the service is created and ends with stop().
 */
class LocationService : Service(), LocationListener {

    /**
     * Room stores it by ordinal, so the order must not change.
     */
    enum class Unit { Foot, Kilometer, Mile, Meter, KMP, MPH }

    interface LocationUpdateListener {
        fun onSpeedUpdate(speedMeters: Float, speedMetrics: String, unit: Unit)
        fun onSpeedMetricsUpdate(speedMetrics: String)
        fun onDistanceUpdate(distanceMeters: Float)
        fun onMaxSpeedUpdate(speedPerHour: Float)
        fun onTimeUpdate(startTime: Date, currentTime: Date)
        fun onAverageSpeedUpdate(currentDuration: Long, currentDistance: Float)
        fun onNewLocation(location: Location)
    }

    inner class LocalBinder : Binder() {
        fun getService(): LocationService = this@LocationService
    }

    private val binder = LocalBinder()
    private val handler = Handler(Looper.getMainLooper())
    private val locationMeasureManager = LocationMeasureManager()
    private var locationManager: LocationManager? = null
    private var listener: LocationUpdateListener? = null
    private var startTime = Date()
    // Meters per second and meters
    private var speed = 0f
    private var maxSpeed = 0f
    private var distance = 0f

    private val ticker = object : Runnable {
        override fun run() {
            val now = Date()
            listener?.onTimeUpdate(startTime, now)
            listener?.onAverageSpeedUpdate(MetricsUtils.getDurationInSeconds(startTime, now), distance)
            handler.postDelayed(this, 1000)
        }
    }

    @SuppressLint("MissingPermission")
    override fun onCreate() {
        super.onCreate()
        startTime = Date()
        startForeground(NOTIFICATION_ID, createNotification())
        locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        locationManager!!.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0f, this, Looper.getMainLooper())
        handler.postDelayed(ticker, 1000)
    }

    override fun onBind(intent: Intent?): IBinder = binder

    fun setLocationUpdateListener(listener: LocationUpdateListener) {
        this.listener = listener
    }

    override fun onLocationChanged(location: Location) {
        speed = location.speed
        maxSpeed = Math.max(maxSpeed, speed)
        distance = locationMeasureManager.calculateNewCurrentDistance(CLocation(location))
        sendFigures()
        listener?.onNewLocation(location)
    }

    override fun onProviderEnabled(provider: String) {}

    override fun onProviderDisabled(provider: String) {}

    @Deprecated("Deprecated in Java")
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

    /**
     * Switches km/h <-> mph (stored under IS_KMH) and sends the figures again in the new unit.
     */
    fun changeMetrics() {
        Hawk.put(HawkConstants.IS_KMH, !MetricsUtils.isKmh())
        listener?.onSpeedMetricsUpdate(getString(if (MetricsUtils.isKmh()) R.string.kilometers else R.string.miles))
        sendFigures()
    }

    private fun sendFigures() {
        val isKmh = MetricsUtils.isKmh()
        val coef = if (isKmh) MetricsUtils.kmSpeedCoef else MetricsUtils.mileSpeedCoef
        listener?.onSpeedUpdate(speed, String.format(Locale.US, "%1.0f", speed * coef), if (isKmh) Unit.KMP else Unit.MPH)
        listener?.onMaxSpeedUpdate(maxSpeed * coef)
        listener?.onDistanceUpdate(distance)
    }

    fun stop() {
        locationManager?.removeUpdates(this)
        handler.removeCallbacks(ticker)
        stopForeground(true)
        stopSelf()
    }

    private fun createNotification(): Notification {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        }
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_start)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.notification_text))
            .setOngoing(true)
            .build()
    }

    companion object {
        private const val CHANNEL_ID = "LocationService"
        private const val NOTIFICATION_ID = 1
    }
}
