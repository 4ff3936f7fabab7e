/*
 * Checks that switching the e-mail row off on NotificationActivity reaches both the local
 * preference and the server. Setup loads the DMS config into the app and signs in, using await to
 * turn each parser callback into a returned value. serverPreference reads notification_email from
 * a fresh profile-list answer on every call, so the test compares the server's value before and
 * after the tap.
 */
package com.zennolia.retrocrush.view.activity

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zennolia.retrocrush.AppStart
import com.zennolia.retrocrush.backend.BackendServer
import com.zennolia.retrocrush.parser.DmsConfigParser
import com.zennolia.retrocrush.parser.LoginParser
import com.zennolia.retrocrush.parser.ProfileDetailsParser
import com.zennolia.retrocrush.parser.await
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.SharedPreferencesUtil
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The e-mail preference screen that the profile menu's "Notification" row opens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppController::class)
class NotificationActivityTest {

    /**
     * Getters, so each use reads the current test's application.
     */
    private val context get() = RuntimeEnvironment.getApplication()
    private val app get() = AppController.getInstance()!!

    @Before
    fun signedIn() {
        BackendServer.start(0)
        System.setProperty("retrocrush.server", BackendServer.baseUrl())
        AppStart.deviceOnWifi()
        // Clears user state a previous test left in the static map.
        AppController.userHashMap.clear()
        val config = await<JSONObject?> { DmsConfigParser().configParse(it) }!!
        // Every config key is stored through getString, unlike AccountScreenTest, which keeps only
        // string values.
        config.keys().forEach { app.addDmsConfigData(it, config.getString(it)) }
        // The device number passed here is empty.
        val ok = await<Boolean?> { done ->
            LoginParser().loginUser(context, "viewer@example.com", "Retro1234", "1", "0", "", "", "Robolectric") { result, _, _ -> done(result) }
        }
        assertEquals(true, ok)
    }

    @After
    fun backendDown() {
        BackendServer.stop()
        System.clearProperty("retrocrush.server")
    }

    /**
     * Fails through !! if the answer is null, and getBoolean throws if notification_email is
     * missing.
     */
    private fun serverPreference(): Boolean =
        await<JSONObject?> { ProfileDetailsParser().getMultipleProfiles(it) }!!.getBoolean("notification_email")

    /**
     * Depth-first search for the first text view with exactly this text.
     */
    private fun findText(view: View, text: String): TextView? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    @Test
    fun turningTheEmailRowOffIsSavedOnTheServer() {
        // The server must start with e-mail notifications on, or turning them off would prove
        // nothing.
        assertTrue(serverPreference())
        // The "name" extra matches the row that opens this screen.
        val intent = Intent(context, NotificationActivity::class.java).putExtra("name", "Notification")
        val activity = Robolectric.buildActivity(NotificationActivity::class.java, intent).setup().get()
        assertTrue(AppStart.visibleTexts(activity).contains("News and offers are sent to viewer@example.com."))

        (findText(activity.window.decorView, "E-mail notifications")!!.parent as View).performClick()
        // The local toggle is awaited first; only then is the server read, to show the change was
        // also sent.
        assertTrue(AppStart.idleUntil(20_000) { !SharedPreferencesUtil().getEmailToggle(context) })
        assertEquals(false, serverPreference())
    }
}
