/*
 * Exercises PurchasesRepositoryImpl.isProMode against a fake Play Store, a Robolectric
 * connectivity shadow and Firestore, keeping only the success flag of each emitted result. Each
 * test starts with empty Hawk storage, no fake purchases, a fresh activity and a new repository. A
 * purchase saved under PURCHASES makes the user pro even offline. Online, Google Play's
 * subscriptions decide and are cached under SUBS for later offline calls. When Play cannot
 * connect, a purchases document keyed by the Android ID decides, and it is then saved under
 * PURCHASES.
 */
package com.brarelin.speedometer.repositories

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.Settings
import com.android.billingclient.api.BillingClient.ProductType.SUBS
import com.android.billingclient.api.PlayStoreForTests
import com.android.billingclient.api.Purchase
import com.brarelin.speedometer.database.AppDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.orhanobut.hawk.Hawk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** isProMode's branches: local purchase, Google Play, the Firestore fallback, cached subscriptions offline. */
@RunWith(RobolectricTestRunner::class)
class ProModeTest {
    private lateinit var activity: Activity
    private lateinit var repository: PurchasesRepositoryImpl
    /**
     * A purchase built from raw JSON. The same object is handed to Play, Firestore and Hawk so
     * stored copies can be compared with it.
     */
    private val purchase = Purchase("""{"orderId":"GPA.2","productId":"sku_speedometer_subs","purchaseToken":"t2"}""", "sig")

    @Before
    fun setUp() {
        Hawk.deleteAll()
        PlayStoreForTests.clear()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        repository = PurchasesRepositoryImpl(AppDatabase.getAppDataBase(activity)!!, activity)
    }

    /**
     * Collects the flow on the main dispatcher, then idles the main looper up to 100 times,
     * sleeping 10 ms only while no answer has come. If the flow never completes, answers stays
     * null and the !! below throws.
     */
    private fun isPro(): List<Boolean> {
        var answers: List<Boolean>? = null
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        scope.launch { answers = repository.isProMode(activity, scope).toList().map { it.isSuccess } }
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); if (answers == null) Thread.sleep(10) }
        return answers!!
    }

    private fun androidId(id: String) = Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, id)

    /**
     * With no active network, the repository sees the device as offline.
     */
    private fun goOffline() = shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        .setActiveNetworkInfo(null)

    @Test
    fun localPurchaseMakesPro() {
        Hawk.put("PURCHASES", listOf(purchase))
        goOffline()
        assertEquals(listOf(true), isPro())
    }

    @Test
    fun onlineGooglePlayDecidesAndItsSubscriptionsAreCachedForOffline() {
        androidId("online-user")
        assertEquals(listOf(false), isPro())
        PlayStoreForTests.addPurchase(SUBS, purchase)
        assertEquals(listOf(true), isPro())
        // Google Play's answer is cached in Hawk under SUBS. That cache lets the offline call
        // below still answer true, and deleting all Hawk data turns the offline answer false.
        assertEquals(listOf(purchase), Hawk.get<List<Purchase>>("SUBS"))
        goOffline()
        assertEquals(listOf(true), isPro())
        Hawk.deleteAll()
        assertEquals(listOf(false), isPro())
    }

    @Test
    fun whenGooglePlayFailsOnlyAPurchaseStoredInFirestoreMakesPro() {
        androidId("fallback-user")
        PlayStoreForTests.failConnection()
        assertEquals(listOf(false), isPro())
        // With Play failing and no Firestore document yet, the answer is false and nothing is
        // written under PURCHASES.
        assertNull(Hawk.get<Any>("PURCHASES"))
        FirebaseFirestore.getInstance().collection("purchases").document("fallback-user").set(purchase)
        assertEquals(listOf(true), isPro())
        // The stored copy is read back from Hawk, so it is compared by its JSON rather than by
        // identity.
        assertEquals(purchase.originalJson, Hawk.get<List<Purchase>>("PURCHASES").single().originalJson)
    }
}
