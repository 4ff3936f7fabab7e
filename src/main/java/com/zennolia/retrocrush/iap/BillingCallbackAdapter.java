/*
 * Receives Play Billing callbacks and forwards each one, together with the stored billingConfig,
 * to a static handler. Purchase updates, acknowledgement responses and product-details responses
 * each go to one fixed handler, while query-purchases responses pick one of three handlers by
 * kind. The adapter holds no state beyond its two final fields, and only the kind given at
 * construction decides where onQueryPurchasesResponse results go.
 */
package com.zennolia.retrocrush.iap;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsResult;

import java.util.List;

public final class BillingCallbackAdapter
        implements PurchasesUpdatedListener,
                   AcknowledgePurchaseResponseListener,
                   PurchasesResponseListener,
                   ProductDetailsResponseListener {

    public final int kind; /* selects the handler for query-purchases results */
    /**
     * Passed as the first argument to every handler, so all callbacks arriving on one adapter act
     * on the same configuration.
     */
    public final BillingClientConfig billingConfig;

    public BillingCallbackAdapter(BillingClientConfig config, int kind) {
        this.billingConfig = config;
        this.kind = kind;
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        BillingClientConfig.handlePurchasesUpdated(this.billingConfig, result, purchases);
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult result) {
        BillingClientConfig.handleAcknowledgeResponse(this.billingConfig, result);
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
        // Kinds 2 and 3 have their own handlers; every other value, including 0 or a negative
        // number, falls to the restore handler, so for example kind 5 behaves like a restore
        // query.
        switch (kind) {
            case 2:
                BillingClientConfig.processQueriedPurchases(this.billingConfig, result, purchases);
                break;
            case 3:
                BillingClientConfig.checkQueriedPurchases(this.billingConfig, result, purchases);
                break;
            default:
                BillingClientConfig$restorePurchase$1.handleRestoredPurchases(this.billingConfig, result, purchases);
                break;
        }
    }

    @Override
    public void onProductDetailsResponse(BillingResult result, QueryProductDetailsResult queryResult) {
        BillingClientConfig$consumeProduct$1.handleProductDetails(this.billingConfig, result, queryResult);
    }
}
