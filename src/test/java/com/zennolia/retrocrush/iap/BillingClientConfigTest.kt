/*
 * Checks that BillingClientConfig, run against a Robolectric activity with no billing service
 * behind it, answers a restore, a subscription and a consumable purchase each with exactly one
 * billingUnavailable callback. The Recorder listener logs every callback by name in arrival order,
 * so the single list comparison proves both the count and that no success, error or receipt
 * callback came through.
 */
package com.zennolia.retrocrush.iap

import android.app.Activity
import com.android.billingclient.api.Purchase
import com.zennolia.retrocrush.AppStart
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Without the Play Store's billing service (as under Robolectric), a restore, a subscription and a
 * buy/rent each answer billingUnavailable, and nothing is reported bought.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppController::class)
class BillingClientConfigTest {

    /**
     * Implements every BillingInterface callback. The loader calls are ignored because they carry
     * no outcome; the rest append their name, plus the flag for the two Boolean ones, so the
     * answers can be compared as one ordered list.
     */
    private class Recorder : BillingInterface {
        val calls = ArrayList<String>()
        override fun showLoader() {}
        override fun hideLoader() {}
        override fun error(errorCode: Int) { calls.add("error") }
        override fun showMessage(status: Boolean) { calls.add("showMessage $status") }
        override fun isRestoreReceipt(isPresent: Boolean) { calls.add("isRestoreReceipt $isPresent") }
        override fun networkError(errorCode: Int) { calls.add("networkError") }
        override fun subscriptionSuccess(purchaseJson: Purchase) { calls.add("subscriptionSuccess") }
        override fun userCancel(errorCode: Int) { calls.add("userCancel") }
        override fun billingUnavailable(errorCode: Int) { calls.add("billingUnavailable") }
        override fun consumeProductTokenObject(purchaseJson: Purchase) { calls.add("consumeProductTokenObject") }
    }

    @Test
    fun withoutTheStoreEveryRequestAnswersBillingUnavailable() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val recorder = Recorder()
        val billing = BillingClientConfig(activity, activity, recorder)
        billing.initBillingConfig()

        billing.restorePurchase()
        // The request methods take no mode argument, so the shared AppUtils.isConsumeProduct flag
        // is set just before each request: false for the subscription, true for the rent.
        AppUtils.isConsumeProduct = false
        billing.subscribeProduct("com.zennolia.retrocrush.monthly")
        AppUtils.isConsumeProduct = true
        billing.consumeProduct("com.zennolia.retrocrush.rent.synthwave-summer")
        // The answers arrive asynchronously, so idleUntil is given 10 s to see all three. If the
        // count never reaches 3, the test fails with "no answer from billing".
        assertTrue("no answer from billing", AppStart.idleUntil(10_000) { recorder.calls.size == 3 })

        assertEquals(listOf("billingUnavailable", "billingUnavailable", "billingUnavailable"), recorder.calls)
        // endConnection is reached only when both assertions pass.
        billing.endConnection()
    }
}
