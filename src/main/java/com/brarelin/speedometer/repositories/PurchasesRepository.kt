/*
 * Declares the contract for reading and saving purchases keyed by a device id, as LiveData or a
 * Flow. It also declares Activity- and CoroutineScope-based queries whose Flows carry outcomes.
 */
package com.brarelin.speedometer.repositories

import android.app.Activity
import androidx.lifecycle.LiveData
import com.android.billingclient.api.Purchase
import com.brarelin.speedometer.base.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

interface PurchasesRepository {
    fun getPurchases(androidId: String): LiveData<Result<Purchase>>
    fun savePurchases(purchase: Purchase, androidId: String): LiveData<Result<Boolean>>
    fun getPurchasesFromFirebase(androidId: String): Flow<Purchase>
    /**
     * Here kotlin.Result is used, unlike the app's base Result used by the LiveData methods.
     */
    fun isProMode(
        activity: Activity,
        coroutineScope: CoroutineScope
    ): Flow<kotlin.Result<Boolean>>

    fun getPurchasesFromGooglePlay(
        activity: Activity,
        coroutineScope: CoroutineScope
    ): Flow<kotlin.Result<List<Purchase>>>
}
