package com.brarelin.core_features.billing

/**
 * A product as Google Play knows it: its product id and its type (BillingClient.ProductType).
 */
data class Product(val id: String, val type: String)
