/*
 * Shared plumbing for parser tests that talk to BackendServer over loopback. await turns a
 * callback-style parser call into a blocking result while pumping the Robolectric main looper.
 * Before each test, BackendParserTest starts the server on a free port, points the app's server
 * setting at it, clears the user map, sets a device number and copies the DMS config into
 * AppController. After each test it stops the server and clears the setting. Subclasses call
 * signIn to get a signed-in user object.
 */
package com.zennolia.retrocrush.parser

import android.content.Context
import android.os.Looper
import com.zennolia.retrocrush.backend.BackendServer
import com.zennolia.retrocrush.utils.AppController
import java.util.concurrent.CompletableFuture
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The one setting (network.Constants) that names the server the app talks to. */
const val SERVER_SETTING = "retrocrush.server"

/**
 * Starts a parser call and waits for its callback, running the main looper meanwhile (some
 * parsers answer through Dispatchers.Main). Fails after 20 s without an answer.
 */
fun <T> await(start: (done: (T) -> Unit) -> Unit): T {
    // A CompletableFuture lets the callback complete from any thread while this thread polls it.
    val answer = CompletableFuture<T>()
    start { answer.complete(it) }
    val deadline = System.currentTimeMillis() + 20_000
    while (!answer.isDone) {
        // Idling the main looper on every pass is what lets callbacks posted to the main thread
        // run. Without it, a Main-dispatched answer would never arrive and the loop would run into
        // its deadline.
        shadowOf(Looper.getMainLooper()).idle()
        check(System.currentTimeMillis() < deadline) { "the parser never called back" }
        // The 5 ms sleep keeps the poll from spinning while background network work finishes.
        Thread.sleep(5)
    }
    // The future is done at this point, so get returns at once with the callback's value, which
    // may be null.
    return answer.get()
}

/**
 * Runs the app (AppController) against the backend stand-in on a free loopback port, with the DMS
 * config loaded through the app's DmsConfigParser as the app's start loads it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppController::class)
abstract class BackendParserTest {

    protected val app: AppController get() = AppController.getInstance()!!
    protected val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun pointTheAppAtTheBackend() {
        // Port 0 lets the system choose a free port, so baseUrl can only be read after start.
        BackendServer.start(0)
        System.setProperty(SERVER_SETTING, BackendServer.baseUrl())
        AppController.userHashMap.clear()
        app.deviceNumber = "robolectric-device"
        val config = await<JSONObject?> { DmsConfigParser().configParse(it) }
        assertNotNull("DMS config", config)
        // Every config key is copied as a string, so nested JSON values arrive in their text form.
        config!!.keys().forEach { app.addDmsConfigData(it, config.getString(it)) }
    }

    @After
    fun stopTheBackend() {
        BackendServer.stop()
        System.clearProperty(SERVER_SETTING)
    }

    /** Signs in through the app's LoginParser; returns the user object it was given. */
    protected fun signIn(email: String, password: String): JSONObject {
        // The three callback values are packed into a Triple, because await completes with a
        // single value.
        val (ok, message, user) = await<Triple<Boolean?, String?, JSONObject?>> { done ->
            LoginParser().loginUser(context, email, password, "1", "0", "", app.deviceNumber, "Robolectric") { a, b, c ->
                done(Triple(a, b, c))
            }
        }
        // The server's message is the failure text, so a refused sign-in reports why it was
        // refused.
        assertEquals(message, true, ok)
        return user!!
    }
}
