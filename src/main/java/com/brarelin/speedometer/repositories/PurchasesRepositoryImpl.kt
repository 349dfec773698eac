/*
 * Stores and reads a Purchase in the Firestore "purchases" collection keyed by the device id, asks
 * Google Play for active subscriptions through BillingManager, and decides whether pro mode is on.
 * The LiveData methods return at once and fill in a single Result later from Firestore task
 * listeners. The Flow methods wrap the same two sources. isProMode chains them: a cached Hawk
 * "PURCHASES" list wins first; when online, Google Play is asked, with Firestore as the fallback
 * on error; when offline, the cached "SUBS" list decides. Results are written back to Hawk for
 * later calls.
 */
package com.brarelin.speedometer.repositories

import android.app.Activity
import android.content.Context
import android.provider.Settings
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.Purchase
import com.google.firebase.firestore.FirebaseFirestore
import com.orhanobut.hawk.Hawk
import com.brarelin.core_features.billing.BillingManager
import com.brarelin.speedometer.NetworkUtils
import com.brarelin.speedometer.base.Result
import com.brarelin.speedometer.database.AppDatabase
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PurchasesRepositoryImpl @Inject constructor(
    var database: AppDatabase, var context: Context
) : PurchasesRepository {
    /**
     * Replaced on every getPurchasesFromGooglePlay call, so it holds only the most recent manager.
     */
    var newBillingManager: BillingManager? = null

    override fun savePurchases(
        purchase: Purchase, androidId: String
    ): LiveData<Result<Boolean>> {
        val liveData = MutableLiveData<Result<Boolean>>()
        val result = Result<Boolean>()
        // The coroutine only registers the Firestore listeners, so the empty LiveData is returned
        // before any value arrives.
        CoroutineScope(Dispatchers.Main).launch {
            withContext(Dispatchers.IO) {
                FirebaseFirestore.getInstance().collection("purchases").document(androidId)
                    .set(purchase).addOnSuccessListener {
                        Log.e("FirebaseFirestore", "success")
                        // Only one of the two listeners fires, so the shared result gets either
                        // data or error, never both.
                        result.data = true
                        liveData.value = result
                    }.addOnFailureListener { e ->
                        Log.e("FirebaseFirestore", "Error adding document", e)
                        result.error = e
                        liveData.value = result
                    }
            }
        }
        return liveData
    }

    override fun getPurchases(androidId: String): LiveData<Result<Purchase>> {
        val liveData = MutableLiveData<Result<Purchase>>()
        val result = Result<Purchase>()
        CoroutineScope(Dispatchers.Main).launch {
            withContext(Dispatchers.IO) {
                FirebaseFirestore.getInstance().collection("purchases").document(androidId).get()
                    .addOnSuccessListener { document ->
                        try {
                            // data is null when no document exists for this androidId, which is
                            // reported as an error rather than a null purchase.
                            if (document.data != null) {
                                // The cast throws if the field is missing or not a String; the
                                // catch below turns that into an error Result.
                                val originalJson = document.data?.get(
                                    "originalJson"
                                ) as String
                                val sku = document.data?.get(
                                    "sku"
                                ) as String
                                Log.e("purchase fire", originalJson)
                                result.data = Purchase(originalJson, sku)
                                liveData.value = result
                            } else {
                                result.error = Exception("Purchase is empty")
                                liveData.value = result
                            }
                        } catch (e: Exception) {
                            result.error = e
                            liveData.value = result
                        }
                    }.addOnFailureListener { ex ->
                        result.error = ex
                        liveData.value = result
                    }
            }
        }
        return liveData
    }

    override fun getPurchasesFromGooglePlay(
        activity: Activity, coroutineScope: CoroutineScope
    ): Flow<kotlin.Result<List<Purchase>>> {
        newBillingManager = BillingManager.Companion.Builder(activity).build()
        // The map only logs how many subscriptions came back and passes each Result through
        // unchanged. For example, a success with two purchases logs " subs 2", and a failure logs
        // " subs 0".
        return newBillingManager?.getActivePurchasesFlow("subs", coroutineScope)!!
            .map { result ->
                Log.e("isProMode inapp", " subs " + (result.getOrNull()?.size ?: 0))
                result
            }
    }

    /**
     * Unlike getPurchases, missing fields become empty strings here instead of failing. A missing
     * document or a failed read closes the flow with that exception. After a successful trySend
     * the flow stays open until the collector stops, which firstOrNull in isProMode does after the
     * first value.
     */
    override fun getPurchasesFromFirebase(androidId: String): Flow<Purchase> = callbackFlow {
        val collection =
            FirebaseFirestore.getInstance().collection("purchases").document(androidId)
        collection.get().addOnSuccessListener { document ->
            try {
                if (document.data != null) {
                    val purchase = document.data?.get("originalJson") as String?
                    val sku = document.data?.get("sku") as String?
                    Log.e("purchase fire", purchase ?: "")
                    trySend(Purchase(purchase ?: "", sku ?: ""))
                } else {
                    close(Exception("Purchase is empty"))
                }
            } catch (e: Exception) {
                close(e)
            }
        }.addOnFailureListener { ex ->
            close(ex)
        }
        awaitClose()
    }

    override fun isProMode(
        activity: Activity, coroutineScope: CoroutineScope
    ): Flow<kotlin.Result<Boolean>> {
        // A non-empty cached list ends the check at once, with no network or billing call.
        val localPurchases = Hawk.get<List<Purchase>?>("PURCHASES")
        if (!localPurchases.isNullOrEmpty()) {
            Log.e("localPurchases", localPurchases.toString())
            return flowOf(kotlin.Result.success(true))
        }
        if (NetworkUtils.isInternetAvailable(activity)) {
            val androidId: String = Settings.Secure.getString(
                activity.contentResolver, Settings.Secure.ANDROID_ID
            )
            // The Google Play result is mapped to pro or not pro.
            return getPurchasesFromGooglePlay(activity, coroutineScope).map { result ->
                val subsList = result.getOrNull()
                // Caches the latest subscription list so that the offline branch can answer later.
                Hawk.put("SUBS", subsList)
                if (!subsList.isNullOrEmpty()) {
                    kotlin.Result.success(true)
                } else {
                    // An empty list becomes a failure value, not a thrown exception, so the catch
                    // below does not run and Firestore is not consulted. Only an exception thrown
                    // upstream triggers the fallback.
                    kotlin.Result.failure(Exception("Purchases not found"))
                }
            }.catch {
                // Google Play failed: fall back to the purchase stored in Firestore
                Log.e("catch", it.toString())
                // The inner catch absorbs Firestore errors, so firstOrNull yields null and the
                // outer branch emits a failure instead of rethrowing.
                val res =
                    getPurchasesFromFirebase(androidId).catch { Log.e("Firestore purchase problem", it.toString()) }
                        .firstOrNull()
                if (res != null) {
                    // Stores the recovered purchase so that the next call returns early at the
                    // "PURCHASES" check.
                    Hawk.put("PURCHASES", mutableListOf(res))
                    emit(kotlin.Result.success(true))
                } else {
                    emit(kotlin.Result.failure(Exception("Purchases not found")))
                }
            }
        } else {
            // With no connection, the subscriptions cached by the last online check decide the
            // answer.
            val localSubs = Hawk.get<List<Purchase>?>("SUBS")
            if (!localSubs.isNullOrEmpty()) {
                Log.e("isProMode", "localSubs = " + localSubs.size)
                return flowOf(kotlin.Result.success(true))
            }

            return flowOf(kotlin.Result.failure(Exception("Purchases not found")))
        }
    }

}
