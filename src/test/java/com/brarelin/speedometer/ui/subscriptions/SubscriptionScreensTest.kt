/*
 * Exercises the subscription screens against the billing client, whose products and purchases
 * PlayStoreForTests fills, and against the app's Room database, which storeTrip fills with trips
 * of timed legs. Each test opens SubscriptionActivity, or the ride screen through RideHost, and
 * then drives the main looper with idleUntil until asynchronous loads land. A free user sees the
 * benefits and can buy. A pro user gets after-sale statistics, notable trips, info sheets and, on
 * a later visit, the rate dialog. Hawk, the store and both tables are emptied before every test.
 */
package com.brarelin.speedometer.ui.subscriptions

import android.app.Application
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient.ProductType.SUBS
import com.android.billingclient.api.PlayStoreForTests
import com.android.billingclient.api.Purchase
import com.brarelin.speedometer.R
import com.brarelin.speedometer.RideHost
import com.brarelin.speedometer.database.AppDatabase
import com.brarelin.speedometer.database.Route
import com.brarelin.speedometer.database.Trip
import com.brarelin.speedometer.databinding.FragmentAftesaleBinding
import com.brarelin.speedometer.databinding.FragmentPresaleBinding
import com.brarelin.speedometer.databinding.FragmentSubscriptionsBinding
import com.brarelin.speedometer.models.RouteUiModel
import com.brarelin.speedometer.repositories.RoutesRepositoryImpl
import com.brarelin.speedometer.repositories.trip.TripsRepositoryImpl
import com.brarelin.speedometer.ui.main.InfoBottomFragment
import com.brarelin.speedometer.ui.main.LocationService
import com.brarelin.speedometer.ui.main.MainActivity
import com.brarelin.speedometer.ui.routes.details.RouteDetailsFragment
import com.brarelin.speedometer.ui.subscriptions.aftersale.AfterSaleFragment
import com.brarelin.speedometer.ui.subscriptions.aftersale.AfterSaleViewModel
import com.brarelin.speedometer.ui.subscriptions.presale.PreSaleFragment
import com.brarelin.speedometer.ui.subscriptions.subscription.SubscriptionsFragment
import com.google.android.material.button.MaterialButton
import com.google.firebase.firestore.FirebaseFirestore
import com.orhanobut.hawk.Hawk
import java.util.Date
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SubscriptionScreensTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * This is a getter, so each use calls getAppDataBase again; the !! throws if that call gives
     * null.
     */
    private val db get() = AppDatabase.getAppDataBase(app)!!

    @Before
    fun clean() {
        Hawk.deleteAll()
        PlayStoreForTests.clear()
        // The deletes run on a worker thread and are joined, so both tables are empty before the
        // test body starts.
        thread { db.routeDao.deleteAll(); db.tripDao.deleteAll() }.join()
    }

    /**
     * Each of up to 300 rounds runs the pending main-looper work, checks done, then sleeps 10 ms,
     * so a wait lasts about 3 s at most. With the default done it returns after one round. On
     * timeout it simply returns, and the next assertion fails.
     */
    private fun idleUntil(done: () -> Boolean = { true }) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    private fun open(isPro: Boolean) = Robolectric.buildActivity(
        SubscriptionActivity::class.java, SubscriptionActivity.getIntent(app, isPro, "MAIN")
    ).setup().get().also { idleUntil() }

    private fun SubscriptionActivity.shown() = supportFragmentManager.findFragmentById(R.id.container)

    /**
     * Reads one TextView from each child currently laid out; a child without that id throws.
     */
    private fun RecyclerView.texts(id: Int) = (0 until childCount).map { getChildAt(it).findViewById<TextView>(id)!!.text.toString() }

    /** A trip of legs (distance m, max km/h, seconds); trips start a day apart. */
    private fun storeTrip(id: String, day: Int, vararg legs: Triple<Float, Float, Int>) = thread {
        db.tripDao.insertOrUpdate(Trip(id))
        // The base time is in ms, and each day step adds 86 400 000 ms. Each leg starts where the
        // previous one ended: "long", with two 1800 s legs, spans 3 600 000 ms as routes long-0
        // and long-1.
        var start = 1_700_000_000_000L + day * 86_400_000L
        legs.forEachIndexed { i, (distance, max, seconds) ->
            db.routeDao.insertOrUpdate(Route("$id-$i").apply {
                tripId = id; this.distance = distance; maxSpeed = max
                timeStart = Date(start); start += seconds * 1000L; timeFinish = Date(start)
                distanceMetrics = LocationService.Unit.Kilometer; speedMetrics = LocationService.Unit.KMP
            })
        }
    }.join()

    /**
     * billingPeriod takes an ISO 8601 duration such as P1M; the title test below checks how each
     * one is worded.
     */
    private fun subsProduct(period: String) = PlayStoreForTests.addProduct(
        """{"productId":"sku_speedometer_subs","type":"subs","name":"Pro","subscriptionOfferDetails":[{"basePlanId":"base",
        "offerIdToken":"token","pricingPhases":[{"formattedPrice":"$1.99","billingPeriod":"$period","recurrenceMode":1}]}]}"""
    )

    @Test
    fun freeUserSeesBenefitsAndABoughtSubscriptionIsKept() {
        // ANDROID_ID is set to "free-user", and the stored purchase is later read back from the
        // Firestore document with that name.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "free-user")
        val activity = open(isPro = false)
        val fragment = activity.shown() as SubscriptionsFragment
        idleUntil { fragment.viewModel.productList != null }
        val screen = FragmentSubscriptionsBinding.bind(fragment.requireView())
        assertEquals(listOf("No ads", "Route maps", "Pause", "Statistics"), screen.recyclerView.texts(R.id.title))
        assertTrue(screen.appToolbar.toolbarLayout.title.isNullOrEmpty())

        // launchBillingFlow answers BILLING_UNAVAILABLE in these tests, so the screen stays put
        // and no purchase is saved.
        screen.subsButton.performClick()
        idleUntil()
        assertTrue(activity.shown() is SubscriptionsFragment)
        assertNull(Hawk.get<Any>("PURCHASES"))

        val purchase = Purchase("""{"orderId":"GPA.1","productId":"sku_speedometer_subs","purchaseToken":"t1"}""", "sig")
        // Completing the purchase should lead to the after-sale screen, the purchase list in Hawk
        // and the Firestore copy checked next.
        PlayStoreForTests.completePurchase(SUBS, purchase)
        idleUntil { activity.shown() is AfterSaleFragment }
        assertTrue(activity.shown() is AfterSaleFragment)
        assertEquals(listOf(purchase), Hawk.get<List<Purchase>>("PURCHASES"))
        var cloud: Map<String, Any>? = null
        FirebaseFirestore.getInstance().collection("purchases").document("free-user").get()
            .addOnSuccessListener { cloud = it.data }
        idleUntil { cloud != null }
        assertEquals(purchase.originalJson, cloud!!["originalJson"])
    }

    /**
     * A RecyclerView only has children for rows on screen, and the after-sale list is read and
     * clicked row by row up to the third, which needs the fixed screen size.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun proUserRideScreenAndAfterSaleWithStatsMostTripsInfoSheetsAndRateDialogOnThirdVisit() {
        // Worked figures: fast is 2 km in 600 s (12 km/h), far is 10 km in 1200 s (30 km/h) and
        // long is 2 km in 3600 s (2 km/h). That gives 3 trips, 14.00 km, a top speed of 90.0 km/h
        // and a mean of (12+30+2)/3 = 14.7 km/h.
        storeTrip("fast", 0, Triple(2000f, 90f, 600))
        storeTrip("far", 1, Triple(10000f, 50f, 1200))
        storeTrip("long", 2, Triple(1000f, 30f, 1800), Triple(1000f, 30f, 1800))
        // With this subscription held, the ride screen is expected to turn pro: it shows the crown
        // icon and hides the ad.
        PlayStoreForTests.addPurchase(SUBS, Purchase("""{"orderId":"GPA.3","productId":"sku_speedometer_subs"}""", "sig"))
        Hawk.put(MainActivity.SPEEDOMETER_LAUNCH_COUNT, 5)
        fun rateDialogs() = ShadowDialog.getShownDialogs().count { it.findViewById<View>(R.id.rateButton) != null }

        val ride = RideHost.launch().get()
        idleUntil { ride.viewModel!!.isProVersion }
        val crown = ride.findViewById<MaterialButton>(R.id.subsButton)!!
        assertEquals(R.drawable.ic_crown, shadowOf(crown.icon).createdFromResId)
        assertEquals(View.GONE, ride.findViewById<View>(R.id.adView)!!.visibility)
        crown.performClick()
        val intent = shadowOf(ride).nextStartedActivity
        // Every visit builds a fresh SubscriptionActivity from the intent that the crown click
        // started.
        fun visit() = Robolectric.buildActivity(SubscriptionActivity::class.java, intent).setup().get().also { idleUntil() }

        val activity = visit()
        val fm = activity.supportFragmentManager
        val screen = FragmentAftesaleBinding.bind((activity.shown() as AfterSaleFragment).requireView())
        idleUntil { screen.recyclerView.childCount == 3 }
        assertEquals(listOf("3", "14.00 km", "90.0 km/h", "14.7 km/h"),
            listOf(screen.routesText, screen.distanceText, screen.maxText, screen.avText).map { it.text })
        // fast has the top speed, far the most distance and long the most ride time, so each gets
        // one title, in this order.
        assertEquals(listOf("Fastest trip", "Longest trip", "Longest ride time"), screen.recyclerView.texts(R.id.titleText))
        // The ids read from the details arguments are trip ids, not route ids such as fast-0. Each
        // sheet is dismissed so the next lookup by tag finds the new one.
        assertEquals(listOf("fast", "far", "long"), (0 until 3).map { i ->
            screen.recyclerView.getChildAt(i).performClick()
            idleUntil()
            val details = fm.findFragmentByTag("RouteDetailsFragment") as RouteDetailsFragment
            details.requireArguments().getParcelable<RouteUiModel>(RouteDetailsFragment.ROUTE_TAG)!!.id
                .also { details.dismiss(); idleUntil() }
        })
        mapOf(screen.routesContainer to "3 - trips recorded", screen.distanceContainer to "14.00 km - total distance of all trips",
            screen.maxContainer to "90.0 km/h - top speed of all trips", screen.avContainer to "14.7 km/h - mean of the trips' average speeds"
        ).forEach { (figure, text) ->
            figure.performClick()
            idleUntil()
            val sheet = fm.findFragmentByTag("InfoBottomFragment") as InfoBottomFragment
            assertEquals(text, sheet.title)
            sheet.dismiss(); idleUntil()
        }

        // Counting starts with the launch count already at 5: there is no rate dialog after the
        // second visit and one after the third.
        visit()
        assertEquals(0, rateDialogs())
        visit()
        assertEquals(1, rateDialogs())
    }

    @Test
    fun preSaleFragmentHostedByATestShowsBenefitsAndItsProduct() {
        PlayStoreForTests.addProduct(
            """{"productId":"sku_speedometer_pro","type":"inapp","name":"Pro","oneTimePurchaseOfferDetails":{"formattedPrice":"$4.99"}}"""
        )
        val activity = open(isPro = false)
        val fragment = PreSaleFragment.newInstance("TEST")
        // commitNow attaches the fragment at once, so its view can be bound straight away.
        activity.supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commitNow()
        val screen = FragmentPresaleBinding.bind(fragment.requireView())
        idleUntil { screen.startButton.text.startsWith("Buy") }
        assertEquals(listOf("No ads", "Route maps with sharing and full-screen view", "Statistics of all your trips", "Support by e-mail"),
            screen.recyclerView.texts(R.id.titleText))
        assertEquals("Buy $4.99", screen.startButton.text.toString())
    }

    @Test
    fun subscriptionTitleShowsPriceWithBillingPeriod() {
        // Each round clears the store so only this period's product is listed. Two weeks are
        // worded as 14 days.
        listOf("P1M" to "month", "P3M" to "3 months", "P1Y" to "1 year", "P7D" to "7 days", "P2W" to "14 days").forEach { (period, text) ->
            PlayStoreForTests.clear()
            subsProduct(period)
            val toolbar = FragmentSubscriptionsBinding.bind(open(isPro = false).shown()!!.requireView()).appToolbar.toolbarLayout
            idleUntil { !toolbar.title.isNullOrEmpty() }
            assertEquals("Pro \n$1.99/$text", toolbar.title.toString())
        }
    }

    @Test
    fun mostTripsListEachTripOnceUnderItsFirstTitle() {
        fun most(): List<Pair<String, String>> {
            val viewModel = AfterSaleViewModel(app, RoutesRepositoryImpl(db, app), TripsRepositoryImpl(db, app))
            // The empty observer keeps getFullStats active while mostRoutesLiveData is awaited.
            viewModel.getFullStats().observeForever { }
            idleUntil { viewModel.mostRoutesLiveData.value != null }
            return viewModel.mostRoutesLiveData.value!!.data!!.map { it.id to it.title }
        }
        storeTrip("only", 0, Triple(3000f, 40f, 600))
        // A single trip leads every category but is listed once, under Fastest trip.
        assertEquals(listOf("only" to "Fastest trip"), most())
        storeTrip("slow", 1, Triple(1000f, 20f, 900))
        assertEquals(listOf("only" to "Fastest trip"), most())
        // idle has 0 km/h and only 500 m, but its 3000 s is the longest time of the three trips,
        // so it appears only under Longest ride time.
        storeTrip("idle", 2, Triple(500f, 0f, 3000))
        assertEquals(listOf("only" to "Fastest trip", "idle" to "Longest ride time"), most())
    }
}
