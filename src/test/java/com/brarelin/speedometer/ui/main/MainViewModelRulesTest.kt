/*
 * Drives MainViewModel's start, pause, resume and finish against the app's Room repositories, then
 * checks which segments stay in the database. The view model works asynchronously, so the tests
 * wait by pumping the main looper. await waits for the first value of a returned LiveData, and
 * waitUntil polls any condition. Database reads go to the IO dispatcher.
 */
package com.brarelin.speedometer.ui.main

import android.os.Looper
import androidx.lifecycle.LiveData
import com.brarelin.speedometer.database.AppDatabase
import com.brarelin.speedometer.di.DataModule
import com.brarelin.speedometer.repositories.PurchasesRepositoryImpl
import com.brarelin.speedometer.repositories.RoutesRepositoryImpl
import com.brarelin.speedometer.repositories.trip.TripsRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** MainViewModel's finish branches against the app's real repositories and database. */
@RunWith(RobolectricTestRunner::class)
class MainViewModelRulesTest {

    private val app = RuntimeEnvironment.getApplication()
    private val db: AppDatabase = DataModule(app).providesDatabase()
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own view model
     * over the same database.
     */
    private val vm = MainViewModel(app, RoutesRepositoryImpl(db, app), PurchasesRepositoryImpl(db, app), TripsRepositoryImpl(db, app))

    private fun waitUntil(condition: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition not met")
    }

    /**
     * Waits only for the first emission and ignores its value; the observer stays attached
     * afterwards.
     */
    private fun <T> await(data: LiveData<T>) {
        var done = false
        data.observeForever { done = true }
        waitUntil { done }
    }

    private fun storedRoute(id: String) = runBlocking(Dispatchers.IO) { db.routeDao.get(id) }
    /**
     * Reads whichever trip the view model currently holds, so after the second startRoute it
     * follows the new trip.
     */
    private fun storedTrip() = runBlocking(Dispatchers.IO) { db.tripDao.get(vm.tripWithRoutes.trip!!.id) }

    @Test
    fun finishDeletesAnEmptyLastSegmentAndStoresAPausedOneOnce() {
        // A moved segment, then an unmoved last one: only the last goes, the trip stays.
        await(vm.startRoute())
        val moved = vm.route
        moved.distance = 300f
        vm.pauseRoute()
        vm.resumeRoute()
        val last = vm.route
        // The resumed segment must be stored before finishing; otherwise the null check below
        // would pass without any deletion.
        waitUntil { storedRoute(last.id) != null }
        await(vm.finishRoute(false))
        assertNull(storedRoute(last.id))
        // The trip survives with only the 300 m segment.
        assertEquals(listOf(moved.id), storedTrip()!!.routes!!.map { it.id })

        // Finishing while paused does not add the paused segment again.
        await(vm.startRoute())
        vm.route.distance = 40f
        vm.pauseRoute()
        await(vm.finishRoute(true))
        // Finishing from pause leaves one route in memory, and the stored route keeps the 40 m set
        // before pausing.
        assertEquals(1, vm.tripWithRoutes.routes!!.size)
        assertEquals(40f, storedTrip()!!.routes!!.single().distance)
    }
}
