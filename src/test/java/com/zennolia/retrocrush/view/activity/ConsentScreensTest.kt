/*
 * Drives the consent SDK's screens as they appear over MainActivity on a first start with no saved
 * choice. Each test starts the backend, marks consent unsaved, follows the launch from
 * SplashActivity to MainActivity and polls the fragment manager until the consent fragment has
 * views. It then clicks or presses the SDK's controls and checks results in three places: the
 * SDK's shared-preferences file, the records the backend received, and the events heard by a
 * listener added to the SDK. The phone test uses touch; the TV tests switch the UI mode first and
 * send D-pad centre key events.
 */
package com.zennolia.retrocrush.view.activity

import android.app.UiModeManager
import android.content.Intent
import android.content.res.Configuration
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.lansano.otpublishers.headless.Public.OTEventListener
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.PreferenceCenterFragment
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.TvParentContainerFragment
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.VendorListFragment
import com.zennolia.retrocrush.AppStart
import com.zennolia.retrocrush.backend.BackendServer
import com.zennolia.retrocrush.utils.AppController
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The consent screens on a first start from the launcher: they show over the main screen, with the
 * consent service's data, until the user's choice is saved.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppController::class)
class ConsentScreensTest {

    /**
     * Getters, so each use reads the application Robolectric set up for the current test.
     */
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * The SDK's preference file; mode 0 is MODE_PRIVATE. The tests read the consent map, the
     * banner flag and the vendor list from it.
     */
    private val store get() = context.getSharedPreferences("com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", 0)

    /** What a listener added to the app's consent SDK heard. */
    private val heard = CopyOnWriteArrayList<String>()
    /**
     * Each callback appends a fixed label, which the tests compare with a whole list or look up
     * with contains.
     */
    private val listener = object : OTEventListener() {
        override fun onPreferenceCenterConfirmChoices() { heard.add("preference centre confirm") }
        override fun onBannerClickedAcceptAll() { heard.add("banner allow all") }
        override fun onVendorConfirmChoices() { heard.add("vendor list confirm") }
    }

    @Before
    fun backendUp() {
        BackendServer.start(0)
        System.setProperty("retrocrush.server", BackendServer.baseUrl())
        // With consent marked unsaved, the consent screens are expected over the main screen on
        // start.
        AppStart.deviceOnWifi(consentSaved = false)
    }

    @After
    fun backendDown() {
        BackendServer.stop()
        System.clearProperty("retrocrush.server")
    }

    /** Starts the app from its launcher; the main activity, which the consent screens show over. */
    private fun startMain(): MainActivity =
        AppStart.follow(Intent(context, SplashActivity::class.java)).filterIsInstance<MainActivity>().single()

    /**
     * Null until the SDK has added the fragment, which is why callers poll it.
     */
    private inline fun <reified T : Fragment> consentScreen(main: MainActivity): T? =
        main.supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    /**
     * Depth-first exact-text search that returns the first match or null.
     */
    private fun viewWithText(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) viewWithText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The TV remote's centre button on a view. */
    private fun press(view: View) = view.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER))

    @Test
    fun onAPhoneThePreferenceCentreShowsUntilAChoiceIsSaved() {
        // startMain requires exactly one MainActivity among the activities the launch opened, else
        // single throws.
        val main = startMain()
        var pc: PreferenceCenterFragment? = null
        // The wait needs both the visible main layout and list rows, since the rows come in after
        // the data arrives.
        assertTrue("preference centre shown", AppStart.idleUntil(20000) {
            pc = consentScreen(main)
            pc?.view?.findViewById<View>(R.id.preference_center_main_layout)?.visibility == View.VISIBLE &&
                (pc!!.recyclerView.adapter?.itemCount ?: 0) > 0
        })
        val root = pc!!.requireView()
        assertEquals("Privacy preference centre", root.findViewById<TextView>(R.id.main_text).text.toString())
        // The list is expected to hold four purposes.
        assertEquals(4, pc!!.recyclerView.adapter!!.itemCount)
        // The listener is added only once the centre is shown, so it hears only what happens after
        // this.
        pc!!.otPublishersSdk!!.addEventListener(listener)

        // Allow "Performance and analytics" (C0002), leave the others, then confirm.
        val list = pc!!.recyclerView
        // Measuring and laying out the list makes it bind view holders; without a layout
        // findViewHolderForAdapterPosition returns null. Width is exactly 1080, height at most
        // 4000.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        // Position 1 is the second row, the one the next assertion checks by its title.
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Performance and analytics", (viewWithText(row, "Performance and analytics") as TextView).text)
        (row as ViewGroup).touchables.filterIsInstance<SwitchCompat>().single().performClick()
        // Confirming saves the choice and uploads it; the next line waits for the backend record.
        root.findViewById<View>(R.id.btn_confirm_choices).performClick()

        assertTrue("consent record uploaded", AppStart.idleUntil(20000) { BackendServer.records("consent_log").isNotEmpty() })
        // The "{}" default means a missing map fails on getInt below.
        val consent = JSONObject(store.getString("OT_CMP_CONSENT_STATUS_MAP", "{}")!!)
        // C0001 reads 1 without being switched; C0003 is not checked here.
        assertEquals(1, consent.getInt("C0001"))
        assertEquals(1, consent.getInt("C0002"))
        assertEquals(0, consent.getInt("C0004"))
        // The centre is removed once the choice is saved.
        assertFalse(pc!!.isAdded)
        assertEquals(listOf("preference centre confirm"), heard)

        // Starting again, with consent still marked unsaved here, must show no centre: the choice
        // saved above is enough to keep it away.
        AppStart.deviceOnWifi(consentSaved = false)
        assertNull(consentScreen<PreferenceCenterFragment>(startMain()))
    }

    /** The banner first; its "Manage preferences" leads to the preferences and the vendor list. */
    @Test
    @Config(qualifiers = "television")
    fun onATvTheBannerLeadsToThePreferencesAndTheVendorList() {
        // The TV container holds the banner, preference and vendor fragments; this test moves
        // through all three.
        val tv = tvBanner()
        val banner = tv.bannerFragment!!
        assertEquals("We value your privacy", banner.tvBannerTitle.text.toString())
        assertEquals(
            listOf("Accept all", "Reject all", "Manage preferences"),
            listOf(banner.btnAcceptTV, banner.btnRejectTV, banner.btnManagePrefTV).map { it.text.toString() }
        )

        // Only the remote's centre key is sent, as on a TV, rather than a click.
        press(banner.btnManagePrefTV)
        assertTrue("preference centre shown", AppStart.idleUntil(10000) { tv.preferenceCenterFragment?.view != null })
        // "List of partners" in the preference centre opens the vendor list.
        viewWithText(tv.preferenceCenterFragment!!.requireView(), "List of partners")!!.performClick()
        var vendors: VendorListFragment? = null
        assertTrue("vendor list shown", AppStart.idleUntil(10000) {
            // The vendor list is found by its tag in the container's own fragment manager, not
            // MainActivity's.
            vendors = tv.childFragmentManager.findFragmentByTag("OT_VENDOR_LIST") as VendorListFragment?
            vendors?.view?.let { viewWithText(it, "Consent") } != null
        })
        // The first vendor's detail is open: give it consent and confirm.
        viewWithText(vendors!!.requireView(), "Consent")!!.performClick()
        // Pressing confirm saves the vendor choices; the wait below reads them from the store.
        press(vendors!!.btnVlConfirm)

        assertTrue("vendor consent saved", AppStart.idleUntil(10000) {
            // The let yields null while the list is unsaved, so the condition stays false; vendor
            // "1" must end with consentStatus 1.
            store.getString("OT_CMP_ACTIVE_VL", null)?.let { JSONObject(it).getJSONObject("1").getInt("consentStatus") } == 1
        })
        // The event is awaited separately, with a short limit, after the store shows the saved
        // consent.
        assertTrue(AppStart.idleUntil(2000) { heard.contains("vendor list confirm") })
        // The container is removed once the choice is saved.
        assertFalse(tv.isAdded)
    }

    @Test
    @Config(qualifiers = "television")
    fun onATvAllowAllOnTheBannerConsentsToEveryPurpose() {
        press(tvBanner().bannerFragment!!.btnAcceptTV)
        // OT_CMP_SHOW_BANNER defaults to true here, so the wait ends only once the SDK has stored
        // false.
        assertTrue("consent saved", AppStart.idleUntil(10000) { !store.getBoolean("OT_CMP_SHOW_BANNER", true) })
        val consent = JSONObject(store.getString("OT_CMP_CONSENT_STATUS_MAP", "{}")!!)
        // Sorting makes the key check independent of the map's order; exactly four purposes must
        // be present.
        assertEquals(listOf("C0001", "C0002", "C0003", "C0004"), consent.keys().asSequence().sorted().toList())
        // Each purpose must be 1; the key is the assertion message, so a failure names it.
        consent.keys().forEach { assertEquals(it, 1, consent.getInt(it)) }
        assertTrue(AppStart.idleUntil(2000) { heard.contains("banner allow all") })
    }

    /** Starts the app on a TV (its resources and UI mode); the consent container once its banner shows. */
    private fun tvBanner(): TvParentContainerFragment {
        // The UI mode is set before the app starts, so MainActivity opens in TV mode and shows the
        // TV container.
        shadowOf(context.getSystemService(UiModeManager::class.java)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        val main = startMain()
        var tv: TvParentContainerFragment? = null
        // The banner fragment's view marks the container as ready.
        assertTrue("TV banner shown", AppStart.idleUntil(20000) {
            tv = consentScreen(main)
            tv?.bannerFragment?.view != null
        })
        // The listener is added after the banner shows and before any press.
        tv!!.headlessSdk!!.addEventListener(listener)
        return tv!!
    }
}
