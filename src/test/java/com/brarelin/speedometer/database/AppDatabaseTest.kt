/*
 * Checks the Room database end to end. Trips and routes are written through the repositories, read
 * back through the DAOs and a Parcel, listed newest first and deleted. A hand-built version-1 file
 * holding only a Route table is opened and becomes version 2 with one trip per route. Repository
 * calls answer with LiveData, so await pumps the Robolectric main looper until a value arrives,
 * while direct DAO calls go through io to get off the main thread.
 */
package com.brarelin.speedometer.database

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.os.Parcel
import androidx.lifecycle.LiveData
import com.brarelin.speedometer.di.DataModule
import com.brarelin.speedometer.repositories.RoutesRepositoryImpl
import com.brarelin.speedometer.repositories.trip.TripsRepositoryImpl
import com.brarelin.speedometer.ui.main.LocationService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    private val app = RuntimeEnvironment.getApplication()

    // The instance is process-wide: start and end each test without one open.
    @Before
    @After
    fun closeDatabase() {
        AppDatabase.destroyDataBase()
    }

    /**
     * Polls up to 500 times, idling the main looper and then sleeping 10 ms, so it gives up after
     * about five seconds of sleeping. A null value counts as no answer yet.
     */
    private fun <T> await(live: LiveData<T>): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            live.value?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no result")
    }

    // Room refuses queries on the main thread, which the test runs on.
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * Routes are compared as lists of these fields, so the assertions do not depend on how Route
     * defines equality.
     */
    private fun fields(r: Route) = listOf(r.id, r.tripId, r.distance, r.maxSpeed, r.timeStart, r.timeFinish,
        r.distanceMetrics, r.speedMetrics, r.coordinates)

    @Test
    fun tripsAreStoredReadBackNewestFirstAndDeleted() {
        val db = DataModule(app).providesDatabase()
        val trips = TripsRepositoryImpl(db, app)
        val routes = RoutesRepositoryImpl(db, app)
        // Inserts the trip, then one route per distance. Route i starts i × 10 minutes after start
        // and ends 5 minutes later, so with start 1_000_000_000 route 1 runs from 1_000_600_000 to
        // 1_000_900_000 ms, with maxSpeed 6.
        fun store(tripId: String, start: Long, vararg distances: Float): List<Route> {
            assertNull(await(trips.insertTrip(Trip(tripId))).error)
            return distances.mapIndexed { i, d ->
                Route("$tripId-$i").apply {
                    this.tripId = tripId
                    distance = d
                    maxSpeed = 5f + i
                    timeStart = Date(start + i * 600_000L)
                    timeFinish = Date(start + i * 600_000L + 300_000L)
                    distanceMetrics = LocationService.Unit.Kilometer
                    speedMetrics = LocationService.Unit.KMP
                    coordinates.add(Coordinate(52.5 + i, 13.4))
                    coordinates.add(Coordinate(52.6, 13.5 + i))
                    assertNull(await(routes.insertRoute(this)).error)
                }
            }
        }
        // The start times are out of id order, with new latest and standing in between, so the
        // newest-first check cannot pass just by insertion or alphabetical order.
        val old = store("old", 1_000_000_000L, 100f, 250f)
        store("new", 9_000_000_000L, 40f)
        store("standing", 5_000_000_000L, 0f)

        // The DAO gives no order for a trip's routes, so they are sorted by id to line up with
        // old-0 and old-1.
        assertEquals(old.map(::fields), io { db.tripDao.get("old") }!!.routes!!.sortedBy { it.id }.map(::fields))
        // A route passed on in a Parcel keeps every field, not just its id.
        val parcel = Parcel.obtain().apply { writeParcelable(old[1], 0); setDataPosition(0) }
        // The parcel was rewound to position 0 after writing; without that the read would start
        // after the written route.
        assertEquals(fields(old[1]), fields(parcel.readParcelable(Route::class.java.classLoader, Route::class.java)!!))
        parcel.recycle()
        assertEquals(setOf("old", "new", "standing"), io { db.tripDao.getAll() }.map { it.trip?.id }.toSet())
        // standing, whose only route has 0 distance, is missing here although getAll above returns
        // it. The other two come newest first by start time: 9_000_000_000 before 1_000_000_000.
        assertEquals(listOf("new", "old"), await(trips.getTrips(false)).data!!.map { it.trip?.id })

        // deleteTrip answers with the number of trip rows removed, here 1. Routes are removed by a
        // separate call keyed on trip id, after which only new-0 and standing-0 remain.
        assertEquals(1, await(trips.deleteTrip("old")).data)
        assertNull(await(routes.deleteTripRoutes("old")).error)
        assertNull(io { db.tripDao.get("old") })
        assertEquals(listOf("new-0", "standing-0"), io { db.routeDao.getAll() }.map { it.id })
    }

    @Test
    fun versionOneFileGetsATripPerRoute() {
        // The test relies on AppDatabase opening this same file name, so the hand-built file is
        // the one that gets upgraded.
        val file = app.getDatabasePath("speedometer.db")
        file.parentFile?.mkdirs()
        // The version-1 schema has no tripId column, and it stores coordinates as a JSON text
        // column.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { v1 ->
            v1.execSQL("CREATE TABLE `Route` (`id` TEXT NOT NULL, `distance` REAL NOT NULL, `averageSpeed` REAL, `maxSpeed` REAL, `timeStart` INTEGER, `timeFinish` INTEGER, `distanceMetrics` INTEGER, `speedMetrics` INTEGER, `coordinates` TEXT NOT NULL, PRIMARY KEY(`id`))")
            for ((id, start) in listOf("a" to 1_000L, "b" to 2_000_000L)) {
                v1.execSQL("INSERT INTO Route (id, distance, maxSpeed, timeStart, timeFinish, distanceMetrics, speedMetrics, coordinates) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                    arrayOf(id, 120.0, 9.0, start, start + 60_000L, 1, 4, "[{\"latitude\":1.5,\"longitude\":2.5}]"))
            }
            // Setting the user version to 1 makes Room treat the file as an older schema when it
            // next opens it.
            v1.version = 1
        }

        // The @Before hook closed any open instance, so this opens the file just written.
        val db = AppDatabase.getAppDataBase(app)!!
        val trips = io { db.tripDao.getAll() }

        assertEquals(2, trips.size)
        // Each upgraded trip holds exactly its own route, so two routes give two trips whose ids
        // match their routes' tripId.
        trips.forEach { assertEquals(listOf(it.trip?.id), it.routes!!.map { r -> r.tripId }) }
        val a = trips.flatMap { it.routes!! }.sortedBy { it.id }.first()
        // The unit values 1 and 4 written above read back as Kilometer and KMP. timeFinish is
        // start + 60_000, which is 61_000 ms for route a.
        assertEquals(listOf("a", a.tripId, 120f, 9f, Date(1_000L), Date(61_000L), LocationService.Unit.Kilometer,
            LocationService.Unit.KMP, listOf(Coordinate(1.5, 2.5))), fields(a))
        assertEquals(2, io { db.openHelper.readableDatabase.version })
    }
}
