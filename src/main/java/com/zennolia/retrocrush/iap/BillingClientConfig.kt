/*
 * Wraps one Google Play BillingClient so screens can start subscription purchases, one-time
 * purchases and restores without handling the connection themselves. initBillingConfig must run
 * first: it builds the client and starts connecting. Requests made before setup answers wait in
 * pendingRequests, and handleConnectionResult replays them through whenConnected. Store callbacks
 * enter through the companion functions, which take the instance explicitly. Purchase updates go
 * to handlePurchase, which consumes a one-time product or acknowledges a subscription and posts
 * its token through SubscriptionParser.
 */
package com.zennolia.retrocrush.iap

import android.app.Activity
import android.content.Context

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

import com.zennolia.retrocrush.utils.AppUtils
import com.zennolia.retrocrush.utils.SharedPreferencesUtil
import com.zennolia.retrocrush.parser.SubscriptionParser

import org.json.JSONObject

/**
 * Google Play Billing for the app: subscriptions (subscribeProduct, restorePurchase) and one-time
 * buy/rent products (consumeProduct). Every outcome goes back through billingInterface. A purchase
 * counts only once the store reports it PURCHASED; subscriptions are then handed to the server
 * (subscriptionAPI), which decides the plan. Where the store service is not there, each request
 * answers billingUnavailable and nothing is granted.
 */
class BillingClientConfig(
    private val context: Context,
    private val activity: Activity,
    private val billingInterface: BillingInterface
) {
    /**
     * While this is null, whenConnected refuses every request with SERVICE_DISCONNECTED.
     */
    private var billingClient: BillingClient? = null
    private var isReady = false
    /**
     * Holds the last setup or disconnect code. Null means the connection has not answered yet, and
     * only in that state are requests queued.
     */
    private var setupResponseCode: Int? = null
    /** Requests made before the connection answered; run (or refused) once it does. */
    private val pendingRequests = ArrayList<() -> Unit>()

    fun initBillingConfig() {
        // This listener receives every purchase update, including those from flows started by
        // subscribeProduct and consumeProduct. Pending one-time purchases are allowed, and
        // handlePurchase only hides the loader for them until they turn PURCHASED.
        billingClient = BillingClient.newBuilder(context)
            .setListener { result, purchases -> handlePurchasesUpdated(this, result, purchases) }
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // The code is stored before handleConnectionResult runs. A request replayed after
                // a failed setup therefore meets a non-null code and is refused instead of being
                // queued again.
                setupResponseCode = billingResult.responseCode
                handleConnectionResult(this@BillingClientConfig, billingResult.responseCode == BillingClient.BillingResponseCode.OK)
            }

            override fun onBillingServiceDisconnected() {
                // After a disconnect, isReady is false and the code is non-null, so requests are
                // refused with SERVICE_DISCONNECTED until initBillingConfig runs again.
                isReady = false
                setupResponseCode = BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
                handleConnectionResult(this@BillingClientConfig, false)
            }
        })
    }

    /** Runs request once the store is connected; answers billingUnavailable when it can't be. */
    private fun whenConnected(request: () -> Unit) {
        // The order of the branches matters. A ready client runs the request at once. A client
        // that was never built, or whose setup has already answered, is refused. Only a built
        // client still waiting for setup queues the request. Example: after endConnection the
        // stored code is still OK, so takeIf drops it and the answer is
        // billingUnavailable(SERVICE_DISCONNECTED).
        when {
            isReady -> request()
            billingClient == null || setupResponseCode != null -> {
                billingInterface.hideLoader()
                billingInterface.billingUnavailable(
                    setupResponseCode?.takeIf { it != BillingClient.BillingResponseCode.OK }
                        ?: BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
                )
            }
            else -> pendingRequests.add(request)
        }
    }

    /**
     * Asks the store for this account's subscriptions. One that is PURCHASED is sent to the
     * server again and reported as isRestoreReceipt(true); none gives isRestoreReceipt(false).
     */
    fun restorePurchase() {
        // The loader is shown before the connection check. The refusal in whenConnected and the
        // failure path of checkQueriedPurchases hide it again.
        billingInterface.showLoader()
        whenConnected {
            // Only subscriptions are queried; one-time products are not restored here.
            val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
            billingClient?.queryPurchasesAsync(params) { result, purchases ->
                checkQueriedPurchases(this, result, purchases)
            }
        }
    }

    /**
     * A subscription cached on this device (its store purchase JSON) that the server may not
     * have recorded yet is sent to the server again.
     */
    fun checkLocalStorageSubscriptionData() {
        val data = SharedPreferencesUtil().getSubscriptionData(context)
        if (data.isNullOrEmpty()) return
        // Malformed cached JSON throws JSONException, which is caught and printed, so a corrupt
        // cache only skips the resend.
        try {
            // optString does not throw for a missing key, and the isNotEmpty check then skips the
            // server call.
            val token = JSONObject(data).optString("purchaseToken")
            if (token.isNotEmpty()) {
                // Only a true result is reported; false or null leaves the screen unchanged.
                SubscriptionParser().subscriptionParse(token) { success ->
                    if (success == true) billingInterface.showMessage(true)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Starts the store purchase of the subscription plan productId. */
    fun subscribeProduct(productId: String) {
        launchPurchase(productId, BillingClient.ProductType.SUBS)
    }

    /** Starts the store purchase of the one-time (buy or rent) product productId. */
    fun consumeProduct(productId: String) {
        launchPurchase(productId, BillingClient.ProductType.INAPP)
    }

    /**
     * Shared by subscribeProduct and consumeProduct; productType decides which store catalogue is
     * searched for productId.
     */
    private fun launchPurchase(productId: String, productType: String) {
        billingInterface.showLoader()
        whenConnected {
            val product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(productType)
                .build()
            val params = QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()
            billingClient?.queryProductDetailsAsync(params) { result, queryResult ->
                val details = queryResult.productDetailsList
                // An OK answer with an empty list, for example for an unknown productId, reaches
                // reportFailure with OK, which lands in error(OK).
                if (result.responseCode != BillingClient.BillingResponseCode.OK || details.isEmpty()) {
                    billingInterface.hideLoader()
                    reportFailure(result.responseCode)
                } else {
                    startBillingFlow(details[0])
                }
            }
        }
    }

    private fun startBillingFlow(productDetails: ProductDetails) {
        val paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails)
        // Subscriptions need an offer token, and the first offer is taken. One-time products have
        // no subscriptionOfferDetails, so no token is set for them.
        productDetails.subscriptionOfferDetails?.firstOrNull()?.let { paramsBuilder.setOfferToken(it.offerToken) }
        val flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(paramsBuilder.build())).build()
        // runOnUiThread makes the launch happen on the main thread, whatever thread the details
        // callback ran on.
        activity.runOnUiThread {
            val result = billingClient?.launchBillingFlow(activity, flowParams)
            // Only a failed launch is handled here; a successful one reports its outcome later
            // through handlePurchasesUpdated. A null client is reported as SERVICE_UNAVAILABLE.
            if (result == null || result.responseCode != BillingClient.BillingResponseCode.OK) {
                billingInterface.hideLoader()
                reportFailure(result?.responseCode ?: BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE)
            }
        }
    }

    private fun reportFailure(responseCode: Int) {
        // Maps each response code to exactly one callback. For example, NETWORK_ERROR goes to
        // networkError, and ITEM_ALREADY_OWNED falls through to error.
        when (responseCode) {
            BillingClient.BillingResponseCode.USER_CANCELED -> billingInterface.userCancel(responseCode)
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> billingInterface.billingUnavailable(responseCode)
            BillingClient.BillingResponseCode.NETWORK_ERROR -> billingInterface.networkError(responseCode)
            else -> billingInterface.error(responseCode)
        }
    }

    /** A PURCHASED one-time product is consumed; a PURCHASED subscription is acknowledged and sent to the server. */
    private fun handlePurchase(purchase: Purchase) {
        // Pending or unspecified purchases only hide the loader; nothing is consumed, acknowledged
        // or sent.
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            billingInterface.hideLoader()
            return
        }
        // The branch is chosen by the shared AppUtils.isConsumeProduct flag, not by the purchase
        // itself, so the flag must match the kind of flow that was launched.
        if (AppUtils.isConsumeProduct) {
            val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            // The purchase is passed to the screen only after the store confirms the consume.
            billingClient?.consumeAsync(params) { result, _ ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    AppUtils.isConsumePurchaseComplete = true
                    billingInterface.consumeProductTokenObject(purchase)
                } else {
                    billingInterface.hideLoader()
                    reportFailure(result.responseCode)
                }
            }
        } else {
            // An acknowledgement failure is reported through handleAcknowledgeResponse, but the
            // success callback and the server call below still run.
            if (!purchase.isAcknowledged) {
                val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                billingClient?.acknowledgePurchase(params) { result -> handleAcknowledgeResponse(this, result) }
            }
            // The screen hears of success before the server answers; showMessage follows once
            // SubscriptionParser calls back.
            billingInterface.subscriptionSuccess(purchase)
            sendSubscriptionToServer(purchase)
        }
    }

    private fun sendSubscriptionToServer(purchase: Purchase) {
        // A null result counts as failure and gives showMessage(false).
        SubscriptionParser().subscriptionParse(purchase.purchaseToken) { success ->
            billingInterface.hideLoader()
            billingInterface.showMessage(success == true)
        }
    }

    fun endConnection() {
        // Queued requests are dropped without any callback.
        pendingRequests.clear()
        billingClient?.endConnection()
        // isReady is false while the old setup code is kept, so later requests take the refusal
        // branch of whenConnected.
        isReady = false
    }

    companion object {
        @JvmStatic
        fun handleConnectionResult(config: BillingClientConfig, isConnected: Boolean) {
            config.isReady = isConnected
            // The queue is copied and cleared before the replay because whenConnected may add to
            // pendingRequests. Adding to the list being iterated would throw
            // ConcurrentModificationException.
            val requests = ArrayList(config.pendingRequests)
            config.pendingRequests.clear()
            for (request in requests) {
                // With isReady already set, each request now either runs or is refused with the
                // stored code.
                config.whenConnected(request)
            }
        }

        @JvmStatic
        fun handlePurchasesUpdated(config: BillingClientConfig, result: BillingResult, purchases: List<Purchase>?) {
            // A non-OK result, such as USER_CANCELED from a dismissed flow, goes to reportFailure.
            // So does OK with a null list, which ends in error(OK).
            if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (purchase in purchases) {
                    config.handlePurchase(purchase)
                }
            } else {
                config.billingInterface.hideLoader()
                config.reportFailure(result.responseCode)
            }
        }

        @JvmStatic
        fun handleAcknowledgeResponse(config: BillingClientConfig, result: BillingResult) {
            // Only failures are reported; a successful acknowledgement gives no callback.
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                config.reportFailure(result.responseCode)
            }
        }

        @JvmStatic
        fun checkQueriedPurchases(config: BillingClientConfig, result: BillingResult, purchases: List<Purchase>) {
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                config.billingInterface.hideLoader()
                config.reportFailure(result.responseCode)
                return
            }
            // Only the first PURCHASED subscription is sent to the server; the others are ignored.
            val active = purchases.firstOrNull { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            if (active != null) {
                config.sendSubscriptionToServer(active)
                // isRestoreReceipt(true) is reported at once, before the server answers through
                // showMessage.
                config.billingInterface.isRestoreReceipt(true)
            } else {
                config.billingInterface.isRestoreReceipt(false)
            }
        }
    }
}
