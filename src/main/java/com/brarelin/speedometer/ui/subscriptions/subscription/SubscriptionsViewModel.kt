package com.brarelin.speedometer.ui.subscriptions.subscription

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.BillingClient.ProductType.SUBS
import com.brarelin.core_features.billing.Product
import com.brarelin.speedometer.repositories.PurchasesRepository
import com.brarelin.speedometer.repositories.RoutesRepository
import com.brarelin.speedometer.ui.subscriptions.presale.PreSaleViewModel
import javax.inject.Inject

/**
 * The pre-sale billing for the subscription product, which isProMode asks Google Play for.
 */
class SubscriptionsViewModel(
    app: Application,
    routesRepository: RoutesRepository,
    purchasesRepository: PurchasesRepository,
) : PreSaleViewModel(app, routesRepository, purchasesRepository, Product("sku_speedometer_subs", SUBS)) {

    class Factory @Inject constructor(
        var application: Application,
        var routesRepository: RoutesRepository,
        var purchasesRepository: PurchasesRepository
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SubscriptionsViewModel(application, routesRepository, purchasesRepository) as T
        }
    }
}
