package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.R
import com.zennolia.retrocrush.AppStart
import com.zennolia.retrocrush.backend.BackendServer
import com.zennolia.retrocrush.utils.AppController
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The consent preference centre: it downloads its data from the consent service, shows the
 * purposes, and saves the user's choice.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppController::class)
class PreferenceCenterFragmentTest {

    @Before
    fun backendUp() {
        BackendServer.start(0)
        System.setProperty("retrocrush.server", BackendServer.baseUrl())
        AppStart.deviceOnWifi()
    }

    @After
    fun backendDown() {
        BackendServer.stop()
        System.clearProperty("retrocrush.server")
    }

    @Test
    fun showsThePurposesAndSavesTheChoice() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = PreferenceCenterFragment()
        fragment.show(activity.supportFragmentManager, "OT_PC")

        val loaded = AppStart.idleUntil(20000) {
            fragment.view?.findViewById<View>(R.id.preference_center_main_layout)?.visibility == View.VISIBLE &&
                (fragment.recyclerView.adapter?.itemCount ?: 0) > 0
        }
        assertTrue("preference centre data loaded", loaded)
        val root = fragment.requireView()
        assertEquals("Privacy preference centre", root.findViewById<android.widget.TextView>(R.id.main_text).text.toString())
        assertEquals(4, fragment.recyclerView.adapter!!.itemCount)

        // Allow "Performance and analytics" (C0002), leave the others, then confirm.
        val list = fragment.recyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        (row as android.view.ViewGroup).let { findSwitch(it) }!!.performClick()
        root.findViewById<View>(R.id.btn_confirm_choices).performClick()
        AppStart.idleUntil(2000) { !fragment.isAdded }

        val store = activity.getSharedPreferences("com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", 0)
        val consent = JSONObject(store.getString("OT_CMP_CONSENT_STATUS_MAP", "{}")!!)
        assertEquals(1, consent.getInt("C0001"))
        assertEquals(1, consent.getInt("C0002"))
        assertEquals(0, consent.getInt("C0004"))
        assertFalse(store.getBoolean("OT_CMP_SHOW_BANNER", true))
        assertTrue(store.getString("OT_CMP_LAST_CONSENTED_DATE", "")!!.isNotEmpty())
        assertFalse(fragment.isAdded)
    }

    private fun findSwitch(group: android.view.ViewGroup): SwitchCompat? {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is SwitchCompat) return child
            if (child is android.view.ViewGroup) findSwitch(child)?.let { return it }
        }
        return null
    }
}
