package com.android.billingclient.api

import java.util.concurrent.CopyOnWriteArrayList

/** Test access to what the billing stand-in's Google Play holds (BillingClient.StandIn). */
object PlayStoreForTests {

    /** A purchase Google Play already holds, as queryPurchasesAsync lists it. */
    fun addPurchase(type: String, purchase: Purchase) {
        BillingClient.StandIn.purchases.getOrPut(type) { CopyOnWriteArrayList() }.add(purchase)
    }

    /** A purchase completed now: held, and delivered with OK to each connected client's listener. */
    fun completePurchase(type: String, purchase: Purchase) {
        addPurchase(type, purchase)
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        BillingClient.StandIn.clients.forEach { it.listener?.onPurchasesUpdated(ok, listOf(purchase)) }
    }

    /** A product in Google Play's JSON form (productId, type, name, offer details). */
    fun addProduct(json: String) {
        BillingClient.StandIn.products.add(ProductDetails(json))
    }

    fun failConnection(responseCode: Int = BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
        BillingClient.StandIn.connectionResponseCode = responseCode
    }

    fun clear() {
        BillingClient.StandIn.connectionResponseCode = BillingClient.BillingResponseCode.OK
        BillingClient.StandIn.clients.clear()
        BillingClient.StandIn.products.clear()
        BillingClient.StandIn.purchases.clear()
    }
}
