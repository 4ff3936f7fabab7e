/*
 * Launches SplashActivity under Robolectric and checks which activities the start builds, against
 * a BackendServer set up fresh for every test. backendUp starts the server, points the app at it
 * through the retrocrush.server system property, empties the in-memory user map and reports Wi-Fi;
 * backendDown stops the server and drops the property. Tests that need a remembered user call
 * signInEarlier first. It logs in through the DMS config and login parsers, then clears memory, so
 * the launch sees only what the login stored on the device.
 */
package com.zennolia.retrocrush.view.activity

import android.content.Intent
import android.provider.Settings
import com.zennolia.retrocrush.AppStart
import com.zennolia.retrocrush.backend.BackendServer
import com.zennolia.retrocrush.navigation.NavigationSingleton
import com.zennolia.retrocrush.parser.AddSubProfileParser
import com.zennolia.retrocrush.parser.DmsConfigParser
import com.zennolia.retrocrush.parser.LoginParser
import com.zennolia.retrocrush.parser.LogoutParser
import com.zennolia.retrocrush.parser.await
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.LinkingConfigUtils
import com.zennolia.retrocrush.utils.SharedPreferencesUtil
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
import org.robolectric.annotation.Config

/** The app's start from its launcher, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppController::class)
class SplashActivityTest {

    /**
     * A getter, not a stored value, so each use reads the application of the test now running.
     */
    private val context get() = RuntimeEnvironment.getApplication()
    private val app get() = AppController.getInstance()!!

    @Before
    fun backendUp() {
        // The server's address is read back through baseUrl() after the start rather than fixed,
        // so each test can get its own.
        BackendServer.start(0)
        // Set before anything is launched, so the config fetched at start comes from this server;
        // the first test checks this through loginUrl.
        System.setProperty("retrocrush.server", BackendServer.baseUrl())
        // userHashMap is reached through the class, so it outlives a test instance; clearing it
        // keeps one test's user out of the next.
        AppController.userHashMap.clear()
        AppStart.deviceOnWifi()
    }

    @After
    fun backendDown() {
        // Both are undone so the next backendUp can set a new address without seeing this one.
        BackendServer.stop()
        System.clearProperty("retrocrush.server")
    }

    /** Launches SplashActivity and follows it; the classes of the activities built. */
    private fun start(intent: Intent = Intent(context, SplashActivity::class.java)): List<Class<*>> =
        AppStart.follow(intent).map { it.javaClass }

    /**
     * Signs in on this device through the app's LoginParser (which keeps the user for the next
     * start), then forgets everything held in memory, as a new start of the app would.
     */
    private fun signInEarlier(email: String, password: String) {
        // Login needs the DMS config in memory first. The !! fails the test if the config request
        // gave null, and each key is then copied into the app's store.
        val config = await<JSONObject?> { DmsConfigParser().configParse(it) }!!
        config.keys().forEach { app.addDmsConfigData(it, config.getString(it)) }
        // ANDROID_ID can be null under Robolectric; the elvis falls back to an empty device
        // number.
        app.deviceNumber = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        // The login callback's first argument is the result, handed to done; the other two are
        // ignored.
        val ok = await<Boolean?> { done ->
            LoginParser().loginUser(context, email, password, "1", "0", "", app.deviceNumber, "Robolectric") { result, _, _ -> done(result) }
        }
        // Compared with true rather than assertTrue, so a null result also fails.
        assertEquals(true, ok)
        // Emptying memory here acts as a new process: the next launch has only what the login
        // stored through SharedPreferencesUtil.
        AppController.userHashMap.clear()
    }

    @Test
    fun aSignedOutUserGetsTheMainScreenWithTheIntroductionOverIt() {
        assertEquals(listOf(SplashActivity::class.java, MainActivity::class.java, IntroductionActivity::class.java), start())
        // The DMS config is in place: each key names a URL template on the server.
        assertTrue(app.getDmsConfigData("loginUrl")!!.startsWith(BackendServer.baseUrl()))
        assertTrue(app.getMultiProfileFeature())
    }

    @Test
    fun aStoredSignedInUserWithOneProfileGoesToTheMainScreen() {
        signInEarlier("viewer@example.com", "Retro1234")
        assertEquals(listOf(SplashActivity::class.java, MainActivity::class.java), start())
        // The server confirmed the session: its user object is in place.
        assertEquals("viewer@example.com", app.getUserData()!!.getString("username"))
    }

    @Test
    fun aStoredSignedInUserWithSeveralProfilesAndNoneChosenChoosesOne() {
        signInEarlier("viewer@example.com", "Retro1234")
        // The user is rebuilt from the map kept in shared preferences, since memory was cleared by
        // signInEarlier.
        val user = JSONObject(SharedPreferencesUtil().getUser(context)!!.toMap())
        val added = await<JSONObject?> { AddSubProfileParser().addUserProfile(user, "Kids", true, it) }
        // The response text is the failure message, so an unexpected code shows the whole reply.
        assertEquals(added.toString(), 0, added!!.getInt("code"))
        // With a second profile and none chosen, the start goes to ChooseProfileActivity instead
        // of MainActivity.
        assertEquals(listOf(SplashActivity::class.java, ChooseProfileActivity::class.java), start())
    }

    @Test
    fun aSessionEndedOnTheServerIsSignedOutAndStartsSignedOut() {
        signInEarlier("viewer@example.com", "Retro1234")
        // signInEarlier left the user map empty; only the username is put back before the session
        // is ended on the server.
        app.addUserData("username", "viewer@example.com")
        assertEquals(true, await<Boolean?> { LogoutParser().callLogoutParser(it) })
        // Memory is cleared again, so the device still holds a stored user while the server no
        // longer has its session.
        AppController.userHashMap.clear()
        assertEquals(listOf(SplashActivity::class.java, MainActivity::class.java, IntroductionActivity::class.java), start())
        // The start must have removed the stored user after the server refused it.
        assertNull(SharedPreferencesUtil().getUser(context))
    }

    @Test
    fun aLinkFromAMessageOpensItsScreenAndAWebAddressBecomesTheAppsOwn() {
        // A link in the app's own scheme is passed as the linkUrl extra, as a message would pass
        // it.
        start(Intent(context, SplashActivity::class.java).putExtra("linkUrl", "retrocrush://livetv?channel=1"))
        assertEquals("__LIVE_TV_FRAGMENT__", NavigationSingleton.currentFragmentTag)
        // Deep linking no longer reported after the screen opened: the link has been used up.
        assertFalse(LinkingConfigUtils.isDeepLinking())

        // Link state is held outside the test instance, so it is cleared before the second launch.
        LinkingConfigUtils.clearAllData()
        AppStart.deviceOnWifi()
        // A web address of the form /watch/<id>/<slug>: here the 42 must reach the details screen
        // as its item_id argument.
        start(Intent(context, SplashActivity::class.java).putExtra("linkUrl", "https://retrocrush.example/watch/42/some-title"))
        assertEquals("__DETAILS_FRAGMENT__", NavigationSingleton.currentFragmentTag)
        assertEquals("42", NavigationSingleton.currentFragment!!.requireArguments().getString("item_id"))
        // Cleared again so the link state does not reach later tests.
        LinkingConfigUtils.clearAllData()
    }
}
