package com.zennolia.retrocrush.view.activity

import android.view.View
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

/** The subscription purchase (J20) from its screen, against the backend stand-in, on a phone-sized screen. */
@Config(qualifiers = "w411dp-h891dp")
class SubscriptionActivityTest : BackendParserTest() {

    private fun serverPlan(): String? {
        await<Boolean> { done -> SubscriptionParser().getUserPlanDetails(context) { done(it) } }
        return app.getUserData("plan")
    }

    @Test
    fun withoutAStoreAPurchaseLeavesTheUserUnpaidAndOnlyTheServerRecordMakesThemPaid() {
        signIn("viewer@example.com", "Retro1234")
        AppStart.deviceOnWifi()
        val screen = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
        AppStart.idleUntil(2000) { AppStart.visibleTexts(screen).contains("Monthly Premium") }
        val texts = AppStart.visibleTexts(screen)
        assertTrue(texts.toString(), texts.containsAll(listOf("Annual Premium", "Monthly Premium")))

        // Pick the monthly plan and subscribe: Play Billing has no store here.
        val recycler = screen.findViewById<RecyclerView>(R.id.rec_subscription)
        recycler.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.subscriptionLL).performClick()
        screen.findViewById<View>(R.id.btnSubscribe).performClick()
        val billingError = { BackendServer.records("registration").firstOrNull {
            it.toString().contains("SUBSCRIPTION_PURCHASE_ERROR") } }
        assertTrue("no billing error reported", AppStart.idleUntil(10_000) { billingError() != null })
        assertTrue(billingError().toString(), billingError().toString().contains("BILLING_UNAVAILABLE"))
        assertTrue(BackendServer.records("subscription").isEmpty())
        assertEquals("FREE", serverPlan())

        // Only the server's record makes a user paid.
        BackendServer.setPaid("viewer@example.com", true)
        assertEquals("PREMIUM", serverPlan())
    }
}
