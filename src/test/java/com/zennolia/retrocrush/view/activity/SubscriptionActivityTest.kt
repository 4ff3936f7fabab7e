/*
 * Checks that neither subscription screen makes a user paid on its own: with no Play store under
 * Robolectric, billing either fails or stays idle, nothing is recorded under subscription, and the
 * plan the server reports stays FREE until BackendServer.setPaid changes it. serverPlan re-asks
 * the server after each step. Sign-in, app and context come from BackendParserTest.
 */
package com.zennolia.retrocrush.view.activity

import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.zennolia.retrocrush.AppStart
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.backend.BackendServer
import com.zennolia.retrocrush.parser.BackendParserTest
import com.zennolia.retrocrush.parser.SubscriptionParser
import com.zennolia.retrocrush.parser.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/** The subscription purchase (J20) from its screen, against the backend stand-in, on a phone-sized screen. */
@Config(qualifiers = "w411dp-h891dp")
class SubscriptionActivityTest : BackendParserTest() {

    private fun serverPlan(): String? {
        // The callback's Boolean is not used; the plan is read from the user data under plan once
        // the call has finished.
        await<Boolean> { done -> SubscriptionParser().getUserPlanDetails(context) { done(it) } }
        return app.getUserData("plan")
    }

    @Test
    fun withoutAStoreAPurchaseLeavesTheUserUnpaidAndOnlyTheServerRecordMakesThemPaid() {
        signIn("viewer@example.com", "Retro1234")
        AppStart.deviceOnWifi()
        val screen = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
        // Plans arrive after setup, so the screen is idled until the monthly plan shows; the
        // containsAll below is what asserts.
        AppStart.idleUntil(2000) { AppStart.visibleTexts(screen).contains("Monthly Premium") }
        val texts = AppStart.visibleTexts(screen)
        assertTrue(texts.toString(), texts.containsAll(listOf("Annual Premium", "Monthly Premium")))

        // Pick the monthly plan and subscribe: Play Billing has no store here.
        val recycler = screen.findViewById<RecyclerView>(R.id.rec_subscription)
        // The click goes to subscriptionLL inside the row at adapter position 1, not to the row
        // itself.
        recycler.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.subscriptionLL).performClick()
        screen.findViewById<View>(R.id.btnSubscribe).performClick()
        // A lambda, so every call searches the records afresh and sees ones that arrive while
        // idling.
        val billingError = { BackendServer.records("registration").firstOrNull {
            it.toString().contains("SUBSCRIPTION_PURCHASE_ERROR") } }
        // Up to 10 seconds for the purchase attempt to report its error to the server's
        // registration records.
        assertTrue("no billing error reported", AppStart.idleUntil(10_000) { billingError() != null })
        // The reported error must name BILLING_UNAVAILABLE, not some other billing failure.
        assertTrue(billingError().toString(), billingError().toString().contains("BILLING_UNAVAILABLE"))
        assertTrue(BackendServer.records("subscription").isEmpty())
        assertEquals("FREE", serverPlan())

        // Only the server's record makes a user paid.
        BackendServer.setPaid("viewer@example.com", true)
        assertEquals("PREMIUM", serverPlan())
    }

    @Test
    fun theOtherSubscriptionScreenShowsThePlansSubscribeStaysUnpaidAndNoThanksCloses() {
        // Nothing in the app starts this screen; Android opens it by intent.
        signIn("viewer@example.com", "Retro1234")
        AppStart.deviceOnWifi()
        // Built from an explicit intent, the way Android would open it.
        val screen = Robolectric.buildActivity(SubscriptionActivityNew::class.java,
            Intent(context, SubscriptionActivityNew::class.java)).setup().get()
        val texts = AppStart.visibleTexts(screen)
        assertTrue(texts.toString(), texts.containsAll(listOf("Annual Premium", "Monthly Premium", "Subscribe", "No Thanks")))
        // findViewsWithText matches text that contains the string, ignoring case; single() then
        // fails unless exactly one Button matches.
        fun button(text: String) = ArrayList<View>().also {
            screen.window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT)
        }.filterIsInstance<Button>().single()

        // Subscribe sets up the store's billing client and asks it to restore; no store is here.
        button("Subscribe").performClick()
        // With a condition that is never true, this only lets 2 seconds of work run.
        AppStart.idleUntil(2000) { false }
        // A billingConfig set on the screen shows that Subscribe created the billing set-up, even
        // though no store answers it.
        assertTrue(ReflectionHelpers.getField<Any?>(screen, "billingConfig") != null)
        assertTrue(BackendServer.records("subscription").isEmpty())
        assertEquals("FREE", serverPlan())

        button("No Thanks").performClick()
        // No Thanks must finish the screen.
        assertTrue(screen.isFinishing)
    }
}
