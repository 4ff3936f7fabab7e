/*
 * Declares the callbacks a purchase screen implements. BillingClientConfig calls showLoader when a
 * request starts, then hideLoader and a failure callback chosen by response code, or the success
 * callbacks.
 */
package com.zennolia.retrocrush.iap

import com.android.billingclient.api.Purchase

/**
 * What BillingClientConfig reports back to the screen that started a store purchase or restore.
 * The Int arguments are the store's BillingResponseCode.
 */
interface BillingInterface {
    fun showLoader()
    fun hideLoader()
    fun error(errorCode: Int)
    /** true once the server has recorded the subscription; false when it refused it. */
    fun showMessage(status: Boolean)
    /** true when the store already holds a subscription for this account, false when it holds none. */
    fun isRestoreReceipt(isPresent: Boolean)
    fun networkError(errorCode: Int)
    fun subscriptionSuccess(purchaseJson: Purchase)
    fun userCancel(errorCode: Int)
    /**
     * Also receives any non-OK setup code that whenConnected refuses with, even codes that
     * reportFailure would send elsewhere.
     */
    fun billingUnavailable(errorCode: Int)
    /** A one-time product (buy/rent) bought and consumed; the screen then records it with the server. */
    fun consumeProductTokenObject(purchaseJson: Purchase)
}
