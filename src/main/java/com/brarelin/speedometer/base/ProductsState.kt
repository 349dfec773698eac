/*
 * Content state whose payload is the list of billing product details.
 */
package com.brarelin.speedometer.base

import com.android.billingclient.api.ProductDetails

class ProductsState(var list: List<ProductDetails>) : BaseUiState.ContentState<List<ProductDetails>>(list)
