package com.brarelin.speedometer.ui.main

import android.location.Location
import android.location.LocationManager
import com.brarelin.speedometer.CLocation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocationMeasureManagerTest {

    /** A fix [north] metres north of (0, 0); no accuracy when [accuracy] is null. */
    private fun fix(north: Double, accuracy: Float?) = CLocation(Location(LocationManager.GPS_PROVIDER).apply {
        latitude = north / 110574.0
        longitude = 0.0
        if (accuracy != null) this.accuracy = accuracy
    })

    @Test
    fun aStepCountsOnlyWhenAccurateAndClearlyLargerThanTheAccuracy() {
        val manager = LocationMeasureManager()
        manager.calculateNewCurrentDistance(fix(0.0, 8f))

        // 8 m accuracy: threshold 10.4 m; a 10 m step is not counted, a 12 m one is.
        assertEquals(0f, manager.calculateNewCurrentDistance(fix(-10.0, 8f)), 0.01f)
        assertFalse(manager.isDistanceChanged)
        assertEquals(12f, manager.calculateNewCurrentDistance(fix(12.0, 8f)), 0.1f)
        assertTrue(manager.isDistanceChanged)

        // Accuracy above 10 m, or none at all, never counts however far the fix is.
        assertEquals(12f, manager.calculateNewCurrentDistance(fix(112.0, 11f)), 0.1f)
        assertEquals(12f, manager.calculateNewCurrentDistance(fix(112.0, null)), 0.1f)
        assertFalse(manager.isDistanceChanged)
        // A missing fix reads as 0.
        assertEquals(0f, manager.calculateNewCurrentDistance(null), 0f)
    }
}
