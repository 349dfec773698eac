/*
 * Drives the trips list, its details sheet and the full-screen map against a seeded Room database.
 * Trips holds the shared helpers: it reaches the database singleton, clears it and seeds four
 * routes in three trips, and polls the main looper in small steps. Each test clears Hawk and both
 * tables, opens RoutesActivity, waits for rows to be bound, then reads texts, map overlays,
 * started intents and logs. Launch and tap counters kept in Hawk drive the trial, ad and review
 * behaviour, so clearing Hawk makes each test start from zero.
 */
package com.brarelin.speedometer.ui.routes

import android.content.Intent
import android.os.Looper
import android.os.Parcel
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.brarelin.speedometer.R
import com.brarelin.speedometer.database.AppDatabase
import com.brarelin.speedometer.database.Coordinate
import com.brarelin.speedometer.database.Route
import com.brarelin.speedometer.database.Trip
import com.brarelin.speedometer.ui.HawkConstants
import com.brarelin.speedometer.ui.main.LocationService
import com.brarelin.speedometer.ui.main.MainActivity
import com.brarelin.speedometer.ui.routes.details.RouteDetailsFragment
import com.brarelin.speedometer.ui.routes.full_map.FullMapActivity
import com.brarelin.speedometer.ui.routes.full_map.FullMapFragment
import com.brarelin.speedometer.ui.subscriptions.SubscriptionActivity
import com.orhanobut.hawk.Hawk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration
import java.util.Date
import java.util.GregorianCalendar

/** The app's database (the singleton the Dagger graph holds) with trips on 10 and 11 March 2024. */
object Trips {
    /**
     * Getters, so every access uses the running test's application and the database it opens.
     */
    val app get() = RuntimeEnvironment.getApplication()
    val db get() = AppDatabase.getAppDataBase(app)!!

    fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    fun clear() = io { db.routeDao.deleteAll(); db.tripDao.deleteAll() }

    /**
     * GregorianCalendar months count from 0, so 2 is March. at(11, 10, 0) is 11 March 2024 10:00
     * in the default time zone.
     */
    fun at(day: Int, h: Int, m: Int): Date = GregorianCalendar(2024, 2, day, h, m).time

    fun route(id: String, trip: String, metres: Float, max: Float, from: Date?, to: Date?, lat: Double) =
        Route(id).apply {
            tripId = trip; distance = metres; maxSpeed = max; timeStart = from; timeFinish = to
            distanceMetrics = LocationService.Unit.Kilometer; speedMetrics = LocationService.Unit.KMP
            // Each route gets two points 0.01 degrees apart, so every segment draws a line with a
            // start and an end.
            coordinates = mutableListOf(Coordinate(lat, 30.0), Coordinate(lat + 0.01, 30.01))
        }

    /** A: 10 March, 2 km. B: 11 March 10:00, two segments (1 km + 0.5 km, 10 min moving). C: 11 March 18:00, 3 km. */
    fun seed() = io {
        listOf("A", "B", "C").forEach { db.tripDao.insertOrUpdate(Trip(it)) }
        // The totals that follow from these rows: B is 1.5 km over 6 + 4 = 10 minutes of moving,
        // 11 March sums to 4.5 km, and all trips give 6.5 km.
        db.routeDao.insertAll(listOf(
            route("a1", "A", 2000f, 30f, at(10, 9, 0), at(10, 9, 10), 50.0),
            route("b1", "B", 1000f, 20f, at(11, 10, 0), at(11, 10, 6), 51.0),
            route("b2", "B", 500f, 25f, at(11, 10, 10), at(11, 10, 14), 51.1),
            route("c1", "C", 3000f, 40f, at(11, 18, 0), at(11, 18, 20), 52.0)))
    }

    /**
     * Polls up to 300 times, advancing the looper clock by 20 ms each round so delayed posts run.
     * On timeout it returns silently and leaves the next assertion to fail.
     */
    fun waitFor(cond: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (cond()) return
            Thread.sleep(5)
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class RoutesActivityTest {
    private val app = Trips.app

    @Before
    fun clean() {
        Hawk.deleteAll()
        Trips.clear()
    }

    private fun openList(pro: Boolean = false): RoutesActivity {
        val a = Robolectric.buildActivity(RoutesActivity::class.java, RoutesActivity.getIntent(app, pro)).setup().get()
        // && binds tighter than ||, so this waits for either a bound first row in a non-empty list
        // or the visible empty text.
        Trips.waitFor { a.adapter.itemCount > 0 && row(a, 0) != null || a.findViewById<View>(R.id.emptyText)!!.visibility == View.VISIBLE }
        return a
    }

    /**
     * Gives null until the RecyclerView has laid out that position.
     */
    private fun row(a: RoutesActivity, i: Int): View? =
        a.findViewById<RecyclerView>(R.id.routesRecyclerView)!!.findViewHolderForAdapterPosition(i)?.itemView

    /** Header rows give their text, trip rows their distance and moving time. */
    private fun rows(a: RoutesActivity) = (0 until a.adapter.itemCount).map { i ->
        val v = row(a, i)!!
        // Only trip rows have distanceText. A header's whole text is in dateText, while a trip
        // row's dateText holds its moving time.
        v.findViewById<TextView>(R.id.distanceText)?.let { "${it.text} ${v.findViewById<TextView>(R.id.dateText)!!.text}" }
            ?: v.findViewById<TextView>(R.id.dateText)!!.text.toString()
    }

    private fun title(a: RoutesActivity) = a.findViewById<TextView>(R.id.titleView)!!.text.toString()

    /** Taps the row and returns the details sheet it opens. */
    private fun tap(a: RoutesActivity, i: Int): RouteDetailsFragment {
        row(a, i)!!.performClick()
        var sheet: RouteDetailsFragment? = null
        // Waits until the sheet's map has overlays, which means the trip was loaded and drawn.
        Trips.waitFor {
            sheet = a.supportFragmentManager.findFragmentByTag("RouteDetailsFragment") as RouteDetailsFragment?
            sheet?.view?.findViewById<MapView>(R.id.mapview)?.overlays?.isNotEmpty() == true
        }
        return sheet!!
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id)!!.text.toString()

    /**
     * Gives the number of segment lines and the titles of the markers.
     */
    private fun overlays(map: MapView) =
        map.overlays.filterIsInstance<Polyline>().size to map.overlays.filterIsInstance<Marker>().map { it.title }

    @Test
    fun `trips newest first under date headers with their distances, total in the title`() {
        val empty = openList()
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.emptyText)!!.visibility)

        Trips.seed()
        val a = openList()
        assertEquals(View.GONE, a.findViewById<View>(R.id.emptyText)!!.visibility)
        // Headers carry their day's total, 3.00 + 1.50 = 4.50 km for 11 March. C (18:00) comes
        // before B (10:00), and the title sums all three trips to 6.50 km.
        assertEquals(listOf("11 March 2024 - 4.50 km", "3.00 km 00:20:00", "1.50 km 00:10:00",
            "10 March 2024 - 2.00 km", "2.00 km 00:10:00"), rows(a))
        assertEquals("Trips 6.50 km", title(a))
    }

    @Test
    fun `tap opens the details with stats and map, interstitial on even taps after the third`() {
        Trips.seed()
        val a = openList()
        // Row 2 is trip B: the 11 March header, then C, then B.
        val sheet = tap(a, 2).requireView()
        assertEquals("11.03.2024 10:00", text(sheet, R.id.dateText))
        assertEquals("1.50 km", text(sheet, R.id.distanceText))
        assertEquals("25.0 km/h", text(sheet, R.id.maxSpeedText))
        // The average is over moving time only: 1.5 km in 10 minutes is 9.0 km/h, leaving out the
        // 10:06 to 10:10 gap.
        assertEquals("9.0 km/h", text(sheet, R.id.averageSpeedText))
        assertEquals("00:10:00", text(sheet, R.id.timeText))
        val map = sheet.findViewById<MapView>(R.id.mapview)!!
        // Each segment is one line. The markers give the trip's start, the end of b1, the start of
        // b2 and the finish.
        assertEquals(2 to listOf("Start at 10:00", "10:06", "10:10", "Finish at 10:14"), overlays(map))
        // A touch reaches the map, and a pause and resume draw the trip once, not twice.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        val fragment = a.supportFragmentManager.findFragmentByTag("RouteDetailsFragment")!!
        // Capping the fragment at STARTED and then RESUMED pauses and resumes the sheet without
        // closing it.
        for (state in listOf(Lifecycle.State.STARTED, Lifecycle.State.RESUMED)) {
            a.supportFragmentManager.beginTransaction().setMaxLifecycle(fragment, state).commitNow()
        }
        assertEquals(2 to listOf("Start at 10:00", "10:06", "10:10", "Finish at 10:14"), overlays(map))

        // Free user: only the even taps after the third load an interstitial; no ad comes and the
        // app's own failure callback logs it.
        val loads = mutableListOf<Int>()
        // At loop value n, n − 1 taps have been made, so the log jumps at n = 5 and n = 7 mark the
        // fourth and sixth taps.
        for (n in 2..7) {
            if (n > 2) tap(a, 2)
            loads += ShadowLog.getLogsForTag("Routes").size
        }
        assertEquals(listOf(0, 0, 0, 1, 1, 2), loads)
    }

    @Test
    fun `trial until ten launches, then the locked map opens the subscription screen`() {
        Trips.seed()
        // Three cases. At count 9 the free user gets a trial: everything is open with a trial
        // label. At count 10 a pro user gets the open sheet without the label. At count 10 a free
        // user sees the pro layer, whose tap opens SubscriptionActivity.
        for ((count, pro) in listOf(9 to false, 10 to true, 10 to false)) {
            Hawk.put(MainActivity.SPEEDOMETER_LAUNCH_COUNT, count)
            val a = openList(pro)
            // Row 1 is trip C.
            val sheet = tap(a, 1).requireView()
            val open = if (count < 10 || pro) View.VISIBLE else View.GONE
            val case = "count $count pro $pro"
            assertEquals(case, open, sheet.findViewById<View>(R.id.shareButton)!!.visibility)
            assertEquals(case, open, sheet.findViewById<View>(R.id.fullScreenButton)!!.visibility)
            assertEquals(case, if (open == View.VISIBLE) View.GONE else View.VISIBLE, sheet.findViewById<View>(R.id.proLayer)!!.visibility)
            assertEquals(case, if (!pro && count < 10) View.VISIBLE else View.GONE, sheet.findViewById<View>(R.id.trialLabel)!!.visibility)
            if (open == View.GONE) {
                sheet.findViewById<View>(R.id.proLayer)!!.performClick()
                assertEquals(SubscriptionActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
            }
        }
    }

    @Test
    fun `share puts a picture in MediaStore and opens a chooser`() {
        Trips.seed()
        val a = openList()
        tap(a, 1).requireView().findViewById<View>(R.id.shareButton)!!.performClick()
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("image/png", share.type)
        val stream = share.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java)!!
        // The shared stream points into the external images collection, and the content resolver
        // shadow recorded an insert there.
        assertTrue(stream.toString(), stream.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()))
        assertTrue(shadowOf(app.contentResolver).insertStatements.any { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI })
    }

    @Test
    fun `full-screen map reloads the trip by id and draws it, back closes it`() {
        Trips.seed()
        val a = openList()
        tap(a, 2).requireView().findViewById<View>(R.id.fullScreenButton)!!.performClick()
        // Across processes the intent is parcelled, which drops the trip's segments.
        val parcel = Parcel.obtain()
        // Writing the started intent to a parcel and reading it back is the same round trip it
        // takes across processes. The extras class loader is set so the test can read the extras.
        shadowOf(a).nextStartedActivity.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val intent = Intent.CREATOR.createFromParcel(parcel).apply { setExtrasClassLoader(javaClass.classLoader) }
        parcel.recycle()

        val controller = Robolectric.buildActivity(FullMapActivity::class.java, intent).setup()
        val full = controller.get()
        val view = full.supportFragmentManager.findFragmentByTag(FullMapFragment.TAG)!!.requireView()
        val map = view.findViewById<MapView>(R.id.mapview)!!
        Trips.waitFor { map.overlays.isNotEmpty() }
        assertEquals(2 to listOf("Start at 10:00", "10:06", "10:10", "Finish at 10:14"), overlays(map))
        // Leaving and coming back reloads the trip and draws it once, not twice.
        val drawn = map.overlays.toList()
        controller.pause().resume()
        // Pause and resume replace the overlays; the unchanged count and titles then show that the
        // old ones were cleared.
        Trips.waitFor { map.overlays.toList() != drawn }
        assertEquals(2 to listOf("Start at 10:00", "10:06", "10:10", "Finish at 10:14"), overlays(map))

        view.findViewById<View>(R.id.backButton)!!.performClick()
        assertTrue(full.isFinishing)
    }

    @Test
    fun `delete by long press or the more button, then OK`() {
        Trips.seed()
        val a = openList()
        // Row 4 is trip A, under the 10 March header. Deleting it removes that header too, leaving
        // three rows.
        row(a, 4)!!.performLongClick()
        confirm()
        Trips.waitFor { a.adapter.itemCount == 3 && row(a, 2) != null }
        assertEquals(listOf("11 March 2024 - 4.50 km", "3.00 km 00:20:00", "1.50 km 00:10:00"), rows(a))
        assertEquals("Trips 4.50 km", title(a))

        // Row 1 is now trip C, deleted through its more button, which leaves only B.
        row(a, 1)!!.findViewById<View>(R.id.moreButton)!!.performClick()
        confirm()
        Trips.waitFor { a.adapter.itemCount == 2 && row(a, 1) != null }
        assertEquals(listOf("11 March 2024 - 1.50 km", "1.50 km 00:10:00"), rows(a))
        assertEquals("Trips 1.50 km", title(a))

        Trips.io {
            // The database agrees with the list: trip B stays with both of its routes.
            assertEquals(listOf("B"), Trips.db.tripDao.getAll().map { it.trip!!.id })
            assertEquals(listOf("b1", "b2"), Trips.db.routeDao.getAll().map { it.id }.sorted())
        }
    }

    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun `the fifth opening of the list asks for a review, which fails here`() {
        // Each of the six openings polls for a review log; the first four find none and wait out
        // the full poll. ShadowLog keeps logs for the whole test, so the sixth still holding one
        // message shows it did not ask again.
        val asked = (1..6).map {
            openList()
            Trips.waitFor { ShadowLog.getLogsForTag("InAppReviewHelper").isNotEmpty() }
            ShadowLog.getLogsForTag("InAppReviewHelper").map { it.msg }
        }
        assertEquals(listOf(emptyList(), emptyList(), emptyList(), emptyList(), listOf("false"), listOf("false")), asked)
        // Every one of the six openings is counted, including those that asked for no review.
        assertEquals(6, Hawk.get<Int>(HawkConstants.ROUTES_LAUNCH_COUNT))
    }
}
