// Stand-in for Google Play Billing (com.android.billingclient:billing): the Play Store is not on this
// machine, so the client answers unpaid. Only the members the app calls are here.
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    private String productType;

    public String getProductType() {
        return productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final QueryPurchasesParams params = new QueryPurchasesParams();

        public Builder setProductType(String productType) {
            params.productType = productType;
            return this;
        }

        public QueryPurchasesParams build() {
            return params;
        }
    }
}
