/*
 * Checks application start-up and injection under Robolectric. Hawk is built and the App has an
 * Android injector before any screen opens. A RoutesActivity taken through setup then has a
 * view-model factory, and its view model's trip repository holds the very object in
 * AppDatabase.INSTANCE.
 */
package com.brarelin.speedometer.di

import com.brarelin.speedometer.App
import com.brarelin.speedometer.database.AppDatabase
import com.brarelin.speedometer.repositories.trip.TripsRepositoryImpl
import com.brarelin.speedometer.ui.routes.RoutesActivity
import com.orhanobut.hawk.Hawk
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    /**
     * A getter, so every access reads the application of the running test and not one captured
     * earlier.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Test
    fun appStartsAndAnOpenedScreenGetsItsViewModel() {
        assertTrue(Hawk.isBuilt())
        assertNotNull(app.androidInjector)

        val activity = Robolectric.buildActivity(RoutesActivity::class.java).setup().get()

        assertNotNull(activity.vmFactory)
        val repository = activity.viewModel.tripRepository as TripsRepositoryImpl
        assertSame(AppDatabase.INSTANCE, repository.database)
    }
}
