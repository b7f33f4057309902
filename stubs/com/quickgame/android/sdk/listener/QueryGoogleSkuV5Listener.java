package com.quickgame.android.sdk.listener;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

/**
 * Stand-in for the QuickGame SDK's product query listener.
 */
public interface QueryGoogleSkuV5Listener {
    void onResult(List<ProductDetails> skuDetailsList);
}
