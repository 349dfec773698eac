package com.brarelin.core_features.billing

import android.app.Activity
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Google Play billing for the given products. Completed purchases go to the success listener,
 * failed purchase attempts to the failure listener with their response code. The connection
 * ends when the scope given to a flow ends.
 */
class BillingManager private constructor(
    activity: Activity,
    private val products: List<Product>,
    private val onPurchaseSuccess: (Purchase) -> Unit,
    private val onPurchaseFailed: (Int) -> Unit,
) {
    private val billingClient = BillingClient.newBuilder(activity.applicationContext)
        .setListener { billingResult, purchases -> onPurchasesUpdated(billingResult, purchases) }
        .enablePendingPurchases()
        .build()

    /**
     * Emits the details of the products once; a billing error ends the flow with an exception.
     */
    fun getProductListFlow(scope: CoroutineScope): Flow<Result<List<ProductDetails>>> = callbackFlow {
        endConnectionWith(scope)
        connect({
            val params = QueryProductDetailsParams.newBuilder().setProductList(products.map {
                QueryProductDetailsParams.Product.newBuilder().setProductId(it.id).setProductType(it.type).build()
            }).build()
            billingClient.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
                if (billingResult.responseCode == BillingResponseCode.OK) {
                    trySend(Result.success(productDetailsList))
                    close()
                } else close(billingError(billingResult))
            }
        }, { close(billingError(it)) })
        awaitClose()
    }

    /**
     * Emits the purchased (not pending) purchases of the type once; a billing error ends the flow
     * with an exception.
     */
    fun getActivePurchasesFlow(productType: String, scope: CoroutineScope): Flow<Result<List<Purchase>>> = callbackFlow {
        endConnectionWith(scope)
        connect({
            val params = QueryPurchasesParams.newBuilder().setProductType(productType).build()
            billingClient.queryPurchasesAsync(params) { billingResult, purchases ->
                if (billingResult.responseCode == BillingResponseCode.OK) {
                    trySend(Result.success(purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }))
                    close()
                } else close(billingError(billingResult))
            }
        }, { close(billingError(it)) })
        awaitClose()
    }

    /**
     * Opens Google Play's purchase screen; a subscription needs the offer token of its offer.
     */
    fun doPurchase(activity: Activity, productDetails: ProductDetails, offerToken: String?) {
        val productParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails)
        offerToken?.let { productParams.setOfferToken(it) }
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(productParams.build())).build()
        connect({ billingClient.launchBillingFlow(activity, params) }, { onPurchaseFailed(it.responseCode) })
    }

    private fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (billingResult.responseCode != BillingResponseCode.OK) {
            onPurchaseFailed(billingResult.responseCode)
            return
        }
        purchases?.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }?.forEach { purchase ->
            if (!purchase.isAcknowledged) acknowledge(purchase)
            onPurchaseSuccess(purchase)
        }
    }

    private fun acknowledge(purchase: Purchase) {
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        billingClient.acknowledgePurchase(params) {
            Log.e("BillingManager", "acknowledgePurchase: $it")
        }
    }

    private fun connect(onReady: () -> Unit, onError: (BillingResult) -> Unit) {
        if (billingClient.isReady) {
            onReady()
            return
        }
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingResponseCode.OK) onReady() else onError(billingResult)
            }

            override fun onBillingServiceDisconnected() {
                Log.e("BillingManager", "onBillingServiceDisconnected")
            }
        })
    }

    private fun endConnectionWith(scope: CoroutineScope) {
        scope.coroutineContext[Job]?.invokeOnCompletion { billingClient.endConnection() }
    }

    private fun billingError(billingResult: BillingResult) =
        Exception("Billing error ${billingResult.responseCode}: ${billingResult.debugMessage}")

    companion object {
        class Builder(private val activity: Activity) {
            private var products: List<Product> = emptyList()
            private var onPurchaseSuccess: (Purchase) -> Unit = {}
            private var onPurchaseFailed: (Int) -> Unit = {}

            fun productsList(products: List<Product>) = apply { this.products = products }

            fun onPurchaseSuccessListener(listener: (Purchase) -> Unit) = apply { onPurchaseSuccess = listener }

            fun onPurchaseFailedListener(listener: (Int) -> Unit) = apply { onPurchaseFailed = listener }

            fun build() = BillingManager(activity, products, onPurchaseSuccess, onPurchaseFailed)
        }
    }
}
