// Stand-in for Google Play Billing (com.android.billingclient:billing): the Play Store is not on this
// machine, so the client answers unpaid. Only the members the app calls are here.
// It connects (OK), lists no products and no purchases, and launchBillingFlow fails with
// BILLING_UNAVAILABLE, which it also delivers to the PurchasesUpdatedListener as the real client does.
// Its state (BillingClient.StandIn) is package-private: only test code in this package fills it.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
        int NETWORK_ERROR = 12;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here, while the real builder keeps it to bind to the Play Store
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * In this stub the setup result arrives before startConnection returns, while the real client
     * reports it later, once its service is bound.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        int code = StandIn.connectionResponseCode;
        ready = code == BillingResponseCode.OK;
        if (ready) {
            StandIn.clients.add(this);
        }
        stateListener.onBillingSetupFinished(result(code, ready ? "" : "Google Play is not available"));
    }

    public void endConnection() {
        ready = false;
        StandIn.clients.remove(this);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        if (!ready) {
            responseListener.onProductDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), new ArrayList<>());
            return;
        }
        List<ProductDetails> found = new ArrayList<>();
        for (ProductDetails details : StandIn.products) {
            for (QueryProductDetailsParams.Product product : params.getProductList()) {
                if (details.getProductId().equals(product.getProductId())
                        && details.getProductType().equals(product.getProductType())) {
                    found.add(details);
                }
            }
        }
        responseListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), found);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        if (!ready) {
            responseListener.onQueryPurchasesResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), new ArrayList<>());
            return;
        }
        responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""),
                new ArrayList<>(StandIn.purchases.getOrDefault(params.getProductType(), Collections.emptyList())));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult billingResult = ready
                ? result(BillingResponseCode.BILLING_UNAVAILABLE, "Google Play is not available")
                : result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        if (listener != null) {
            listener.onPurchasesUpdated(billingResult, null);
        }
        return billingResult;
    }

    /**
     * The token in params is never read, and any acknowledgement succeeds once connected; the real
     * client sends the token to Google Play.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        responseListener.onAcknowledgePurchaseResponse(ready
                ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing in this stub, while the real builder turns on support for pending
         * purchases.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * What Google Play holds for this device: nothing, so the client answers unpaid. Only test
     * code, in this package under src/test, puts products or purchases here.
     */
    static final class StandIn {
        static volatile int connectionResponseCode = BillingResponseCode.OK;
        static final List<BillingClient> clients = new CopyOnWriteArrayList<>();
        static final List<ProductDetails> products = new CopyOnWriteArrayList<>();
        static final Map<String, List<Purchase>> purchases = new ConcurrentHashMap<>();

        private StandIn() {
        }
    }
}
