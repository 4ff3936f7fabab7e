/*
 * Gives the account-screen tests a shared harness. Before each test it starts a fresh backend on a
 * port the system picks, points the app at it through a system property, and rebuilds the app's
 * start-up state. Helpers then drive screens the way a user would: they open or keep an activity,
 * find views by hint or by shown text, tap them, read dialogs and follow started intents with
 * waitForStarted and openStarted. A typical test signs in, checks the session, opens a screen and
 * acts on it. Every wait goes through waitFor or AppStart.idleUntil, which lets the main looper
 * run until a condition holds or a 20_000 limit passes.
 */
package com.zennolia.retrocrush.view.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.zennolia.retrocrush.AppStart
import com.zennolia.retrocrush.backend.BackendServer
import com.zennolia.retrocrush.parser.AuthenticationParser
import com.zennolia.retrocrush.parser.DmsConfigParser
import com.zennolia.retrocrush.parser.LoginParser
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.AppUtils
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Runs the account screens against the backend stand-in on a free loopback port. Before each
 * test the app is in the state its start leaves it in: device values set, the DMS config loaded
 * through the app's DmsConfigParser and stored as SplashActivity stores it, a Wi-Fi network up.
 * The screen is a tall phone's, so that lists show all their rows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppController::class, qualifiers = "w400dp-h1600dp")
abstract class AccountScreenTest {

    protected val app: AppController get() = AppController.getInstance()!!

    @Before
    fun startTheApp() {
        // Port 0 asks the system for any free port, so baseUrl can only be read after start
        // returns.
        BackendServer.start(0)
        // The property carries this test's backend address; it is set before the first request
        // below and cleared in stopTheBackend, so one test's address never carries over to the
        // next.
        System.setProperty("retrocrush.server", BackendServer.baseUrl())
        // Static state survives between tests in one process, so the user map and the cached
        // profile (which checkSession fills) are reset here.
        AppController.userHashMap.clear()
        AppUtils.userProfileResponse = null
        AppStart.deviceOnWifi()
        app.deviceNumber = "robolectric-device"
        app.deviceCode = "12"
        app.deviceType = "android"
        var config: JSONObject? = null
        var answered = false
        // answered is tracked apart from config so that a null answer still ends the wait;
        // assertNotNull then reports it instead of a timeout.
        DmsConfigParser().configParse { config = it; answered = true }
        waitFor("the DMS config") { answered }
        assertNotNull("DMS config", config)
        // Only string values are stored: for {"a":"x","b":2}, only a is added and the number is
        // skipped.
        for (key in config!!.keys()) {
            val value = config!!.opt(key)
            if (value is String) app.addDmsConfigData(key, value)
        }
        // Both flags are string fields compared without case, so "TRUE" gives true; a missing key
        // gives "" from optString, hence false.
        app.setMultiProfileFeature(config!!.optString("multiProfileFeature").equals("true", true))
        app.setCanAddProfile(config!!.optString("canAddKidsProfile").equals("true", true))
    }

    @After
    fun stopTheBackend() {
        // Stopping the backend and clearing the property keeps the next test from reaching this
        // server.
        BackendServer.stop()
        System.clearProperty("retrocrush.server")
    }

    /** Idles the main looper (where the app's HTTP answers arrive) until condition holds. */
    protected fun waitFor(what: String, condition: () -> Boolean) {
        // idleUntil returns false when the condition never held within the limit, and the message
        // names what was awaited.
        assertTrue("waited in vain for $what", AppStart.idleUntil(20_000, condition))
    }

    /**
     * setClass makes the intent explicit for type; setup runs the activity through create, start
     * and resume, and only the activity is returned, not its controller.
     */
    protected fun <T : Activity> open(type: Class<T>, intent: Intent = Intent()): T {
        intent.setClass(RuntimeEnvironment.getApplication(), type)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Opens a screen and keeps its lifecycle at hand, for a screen the user comes back to. */
    protected fun <T : Activity> openKept(type: Class<T>, intent: Intent = Intent()): ActivityController<T> {
        // Same as open, but the controller is returned so that leave and comeBack can move the
        // lifecycle later.
        intent.setClass(RuntimeEnvironment.getApplication(), type)
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** The user goes on to another screen of the app and later comes back to this one. */
    protected fun <T : Activity> ActivityController<T>.leave(): ActivityController<T> = pause().stop()
    protected fun <T : Activity> ActivityController<T>.comeBack(): ActivityController<T> = restart().start().resume()

    /** Opens the screen that an earlier screen started, with the intent it started it with. */
    protected fun <T : Activity> openStarted(intent: Intent, type: Class<T>): T {
        // Checking the target first makes a wrong screen fail here, with both class names in the
        // message, rather than building the wrong activity.
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Waits until the app starts an activity, and returns its intent. */
    protected fun waitForStarted(): Intent {
        // The application's shadow records every started activity in order.
        val shadowApp = shadowOf(RuntimeEnvironment.getApplication())
        // peek leaves the intent in place; nextStartedActivity then removes it, so the next call
        // waits for the screen after it.
        waitFor("a screen to open") { shadowApp.peekNextStartedActivity() != null }
        return shadowApp.nextStartedActivity
    }

    /** Signs in through the app's LoginParser, as the sign-in screen does. */
    protected fun signIn(email: String, password: String) {
        // ok stays null if the callback never sets it, so the assertEquals below fails both on a
        // false result and on a missing one.
        var ok: Boolean? = null
        var answered = false
        LoginParser().loginUser(app, email, password, "1", "0", "", app.deviceNumber, "Robolectric") { result, _, _ ->
            ok = result
            answered = true
        }
        waitFor("the sign-in") { answered }
        assertEquals(true, ok)
    }

    /** Checks the stored session as the app's start does, which keeps the user's details. */
    protected fun checkSession() {
        var answered = false
        // The callback's values are ignored: the test only needs the check to have finished before
        // it copies the user data into the cached profile.
        AuthenticationParser().authenticateUser { _, _ -> answered = true }
        waitFor("the session check") { answered }
        AppUtils.userProfileResponse = app.getUserData()
    }

    // ---- the screen ----------------------------------------------------------------------------

    protected fun views(root: View): List<View> {
        // Depth-first and root first, children in index order, so firstOrNull in the helpers
        // favours views earlier in the tree.
        val all = ArrayList<View>()
        fun walk(view: View) {
            all.add(view)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        return all
    }

    /**
     * The decor view is the window's top view, so searches from it cover the whole window.
     */
    protected fun root(activity: Activity): View = activity.window.decorView

    /** The text field whose hint is hint. */
    protected fun field(root: View, hint: String): EditText =
        views(root).filterIsInstance<EditText>().firstOrNull { it.hint?.toString() == hint }
            ?: throw AssertionError("no field '$hint' among ${views(root).filterIsInstance<EditText>().map { it.hint }}")

    protected fun type(root: View, hint: String, text: String) {
        // field throws with the hints present when none matches, so a typo in hint fails with the
        // available choices.
        field(root, hint).setText(text)
    }

    /** The shown texts, top to bottom. */
    protected fun texts(root: View): List<String> =
        views(root).filter { it.isShown && it is TextView && it.text.isNotBlank() }.map { (it as TextView).text.toString() }

    /**
     * Taps the view showing text: a button first, then a view with a click listener, else what
     * click finds around it.
     */
    protected fun tap(root: View, text: String) {
        // Only exact, shown text matches count; a hidden view or a partial match is never tapped.
        val shown = views(root).filter { it.isShown && it is TextView && it.text.toString() == text }
        // Preference order: a Button, then any matching view with its own listener, then the first
        // match, which click resolves by searching outward.
        val view = shown.firstOrNull { it is android.widget.Button } ?: shown.firstOrNull { it.hasOnClickListeners() }
            ?: shown.firstOrNull()
            ?: throw AssertionError("no '$text' among ${texts(root)}")
        click(view)
    }

    /**
     * Taps the tile or row that shows text: the app's text views take clicks of their own, so
     * this clicks the nearest other view with a click listener around the text (a picture, a row).
     */
    protected fun tapTile(root: View, text: String) {
        // The first shown text view with exactly this text marks where the search for a clickable
        // view starts.
        var group: View? = views(root).firstOrNull { it.isShown && it is TextView && it.text.toString() == text }
            ?: throw AssertionError("no '$text' among ${texts(root)}")
        // Each round searches the current group and its descendants, skipping text views; for a
        // row holding a TextView and a clickable ImageView, the first round finds nothing and the
        // second, at the row, clicks the image.
        while (group != null) {
            val target = views(group).firstOrNull { it.isShown && it !is TextView && it.hasOnClickListeners() }
            if (target != null) {
                target.performClick()
                // The condition is always false, so this always idles the full 50 and lets work
                // posted by the click run before the test goes on.
                AppStart.idleUntil(50) { false }
                return
            }
            // The search ends when the parent is no longer a View, which is the case above the
            // window's top view.
            group = group.parent as? View
        }
        throw AssertionError("nothing to click around '$text'")
    }

    /** Clicks view, or else the nearest view with a click listener in the smallest group around it. */
    protected fun click(view: View) {
        // Unlike tapTile, text views count here, and view itself is tried first because views
        // includes the root.
        var group: View? = view
        while (group != null) {
            val target = views(group).firstOrNull { it.hasOnClickListeners() }
            if (target != null) {
                target.performClick()
                AppStart.idleUntil(50) { false }
                return
            }
            group = group.parent as? View
        }
        throw AssertionError("nothing to click around $view")
    }

    /** The dialog the app showed last, once it is showing. */
    protected fun dialog(): Dialog {
        // The latest dialog may already be dismissed, so this waits until it is showing.
        waitFor("a dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog()
    }

    /** Waits for a dialog that shows text, and returns the dialog's texts. */
    protected fun dialogSaying(text: String): List<String> {
        // Only the newest dialog is checked, and the text need only be contained in one of its
        // texts; an older dialog saying it does not count.
        val found = AppStart.idleUntil(20_000) {
            val d = ShadowDialog.getLatestDialog()
            d != null && d.isShowing && texts(d.window!!.decorView).any { it.contains(text) }
        }
        val latest = ShadowDialog.getLatestDialog()
        // On failure the message lists the last dialog's texts, or null when no dialog was ever
        // shown.
        assertTrue("no dialog saying '$text'; the last one shows ${latest?.window?.decorView?.let { texts(it) }}", found)
        // Read again after the wait, so the texts are those of the dialog that matched.
        return texts(ShadowDialog.getLatestDialog().window!!.decorView)
    }

    /** Taps a button of the dialog showing last. */
    protected fun tapInDialog(text: String) = tap(dialog().window!!.decorView, text)
}
