/*
 * Drives a purchase screen for a single in-app product. `initNewBilling` builds a `BillingManager`
 * bound to an activity, with that product and with success and failure callbacks.
 * `getProductListFlow` then collects the manager's product list into a state flow that the UI
 * observes. `getProductListFlow` does nothing until `initNewBilling` has set the manager, because
 * every step in its chain is a safe call on null. Purchase failures are only logged, except an
 * already-owned item, which goes to the same success callback. The purchases repository can store
 * finished purchases, and the nested factory builds the view model with the default product.
 */
package com.brarelin.speedometer.ui.subscriptions.presale

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient.BillingResponseCode.BILLING_UNAVAILABLE
import com.android.billingclient.api.BillingClient.BillingResponseCode.DEVELOPER_ERROR
import com.android.billingclient.api.BillingClient.BillingResponseCode.ERROR
import com.android.billingclient.api.BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED
import com.android.billingclient.api.BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED
import com.android.billingclient.api.BillingClient.BillingResponseCode.ITEM_NOT_OWNED
import com.android.billingclient.api.BillingClient.BillingResponseCode.ITEM_UNAVAILABLE
import com.android.billingclient.api.BillingClient.BillingResponseCode.NETWORK_ERROR
import com.android.billingclient.api.BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
import com.android.billingclient.api.BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE
import com.android.billingclient.api.BillingClient.ProductType.INAPP
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.brarelin.core_features.billing.BillingManager
import com.brarelin.core_features.billing.Product
import com.brarelin.speedometer.base.BaseUiState
import com.brarelin.speedometer.base.ProductsState
import com.brarelin.speedometer.base.Result
import com.brarelin.speedometer.repositories.PurchasesRepository
import com.brarelin.speedometer.repositories.RoutesRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

/**
 * The class is open and its product has a default, so subclasses or direct callers can supply
 * another product; the factory always uses the default.
 */
open class PreSaleViewModel(
    val app: Application,
    var routesRepository: RoutesRepository,
    var purchasesRepository: PurchasesRepository,
    val product: Product = Product("sku_speedometer_pro", INAPP),
) : AndroidViewModel(app) {

    /**
     * Starts as null, meaning no product load has begun yet; after that it moves to `LoadingState`
     * and then to `ProductsState` or `ErrorState`.
     */
    private val _productsUiState = MutableStateFlow<BaseUiState?>(null)
    var productsUiState: StateFlow<BaseUiState?> = _productsUiState

    /**
     * Null until `initNewBilling` runs; each later call builds a new manager and replaces this
     * one.
     */
    var newBillingManager: BillingManager? = null

    var productList: List<ProductDetails>? = null

    /**
     * `onUiSuccess` defaults to a no-op, so without it a successful purchase is only logged.
     */
    fun initNewBilling(activity: Activity, onUiSuccess : (Purchase)->Unit = {}) {
        newBillingManager = BillingManager.Companion.Builder(activity)
            .productsList(
                listOf(
                    product,
                )
            )
            .onPurchaseSuccessListener {
                Log.e("onPurchaseSuccessListen",it.toString())

                onUiSuccess.invoke(it)

            }
            .onPurchaseFailedListener {
                // The when does two jobs: it turns the response code into a readable log message,
                // and for one code it also calls the success callback. Codes not listed are logged
                // as their number.
                Log.e(
                    "onPurchaseFailedListene",
                    when(it) {
                        ERROR -> "ERROR"
                        SERVICE_UNAVAILABLE -> "SERVICE_UNAVAILABLE"
                        BILLING_UNAVAILABLE -> "BILLING_UNAVAILABLE"
                        ITEM_UNAVAILABLE -> "ITEM_UNAVAILABLE"
                        DEVELOPER_ERROR -> "DEVELOPER_ERROR"
                        NETWORK_ERROR -> "NETWORK_ERROR"
                        ITEM_ALREADY_OWNED -> {
                            // Already owned: report success to the UI with a placeholder purchase
                            onUiSuccess.invoke(
                                Purchase("purchaseInfo","signature")
                            )
                            "ITEM_ALREADY_OWNED"
                        }
                        ITEM_NOT_OWNED -> "ITEM_NOT_OWNED"
                        FEATURE_NOT_SUPPORTED -> "FEATURE_NOT_SUPPORTED"
                        SERVICE_DISCONNECTED ->"SERVICE_DISCONNECTED"
                        else -> it.toString()
                    }
                )
            }
            .build()
    }


    /**
     * Each call starts a new collection in `viewModelScope`, which ends when the view model is
     * cleared. `flowOn` moves only the upstream emission to IO, while `onEach` updates the state
     * on the collector's dispatcher.
     */
    fun getProductListFlow() {
        newBillingManager?.getProductListFlow(viewModelScope)?.flowOn(
            Dispatchers.IO
        )?.onEach {
            Log.e("getProductListFlow",it.toString())
            // A failed `Result` becomes `ErrorState` but does not end the flow. A success holding
            // null becomes an empty `ProductsState`.
            if (it.isSuccess) {
                _productsUiState.value = ProductsState(it.getOrNull() ?: emptyList())
            } else {
                it.exceptionOrNull()?.printStackTrace()
                _productsUiState.value = BaseUiState.ErrorState(it.exceptionOrNull())
            }
        }?.onStart {
            // `onStart` runs when collection begins, so `LoadingState` is set before the first
            // emission reaches `onEach`.
            _productsUiState.value = BaseUiState.LoadingState
        }?.catch { e ->
            e.printStackTrace()
            // `catch` handles exceptions thrown upstream or inside `onEach`, and the collection
            // stops after it.
            _productsUiState.value = BaseUiState.ErrorState(e)
        }?.launchIn(viewModelScope)

    }

    /**
     * Returns the repository's `LiveData` as it is, so the caller observes the save result instead
     * of waiting for it here.
     */
    fun savePurchaseById(purchase: Purchase,id: String): LiveData<Result<Boolean>> {
        return purchasesRepository.savePurchases(purchase,id)
    }


    class Factory @Inject constructor(
        var application: Application,
        var routesRepository: RoutesRepository,
        var purchasesRepository: PurchasesRepository
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // `modelClass` is ignored, so this factory serves only requests for
            // `PreSaleViewModel`.
            return PreSaleViewModel(application, routesRepository,purchasesRepository) as T
        }

    }
}
