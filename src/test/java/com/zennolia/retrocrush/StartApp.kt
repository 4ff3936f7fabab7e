/*
 * Brings the backend and the device up before the launch intent is followed. It then prints the
 * chain of activities and the reached screen's texts and saves that screen's image. Teardown stops
 * the server and clears its address property.
 */
package com.zennolia.retrocrush

import android.content.Intent
import com.zennolia.retrocrush.backend.BackendServer
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.view.activity.SplashActivity
import java.io.File
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (`mvn -B test -Pstart`, README): the backend stand-in comes up on a free
 * loopback port, the launcher activity SplashActivity starts under Robolectric, the activities it
 * starts are followed, and the screen reached is printed with its texts and saved as
 * target/start-screen.png. Not part of the normal test run (its name is not a test name).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppController::class, qualifiers = "w360dp-h740dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Before
    fun backendUp() {
        // Port 0 lets the system pick a free port, so baseUrl is only meaningful after start
        // returns.
        BackendServer.start(0)
        System.setProperty("retrocrush.server", BackendServer.baseUrl())
        // consentSaved false leaves the consent preferences unwritten, so the run shows what a
        // first-time user sees.
        AppStart.deviceOnWifi(consentSaved = false)
    }

    @After
    fun backendDown() {
        BackendServer.stop()
        // Clearing the property keeps a later test in the same JVM from seeing this run's address.
        System.clearProperty("retrocrush.server")
    }

    @Test
    fun start() {
        println("Backend stand-in at " + BackendServer.baseUrl())
        // ACTION_MAIN with CATEGORY_LAUNCHER makes the intent match a home-screen launch.
        val launch = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
            .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val built = AppStart.follow(launch)
        println("Activities started: " + built.joinToString(" -> ") { it.javaClass.simpleName })
        val screen = AppStart.reached(built)
        println("Screen reached: " + screen.javaClass.name)
        println("Visible texts:")
        AppStart.visibleTexts(screen).forEach { println("  " + it) }
        // The path is relative, so it resolves against the test run's working directory.
        val png = File("target/start-screen.png")
        AppStart.savePng(screen, png)
        println("Screenshot: " + png.absolutePath)
    }
}
