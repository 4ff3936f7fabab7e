/*
 * Drives the app under Robolectric from outside. deviceOnWifi prepares settings, network and
 * shared singletons before anything launches. follow builds each started activity in turn and
 * waits on it with idleUntil. reached, visibleTexts, views and savePng then read the screen that
 * results. All of it shares one Robolectric application and main looper, so deviceOnWifi must run
 * before follow.
 */
package com.zennolia.retrocrush

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.work.impl.WorkManagerImpl
import com.zennolia.retrocrush.navigation.NavigationSingleton
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers

/**
 * Runs the app from an activity under Robolectric the way a device would: the main looper is
 * idled while the app's real HTTP calls complete, and every activity the app starts is built in
 * turn (for the start command and the tests).
 */
object AppStart {

    /**
     * Makes the device the app expects: an ANDROID_ID (Robolectric leaves it unset; the app's
     * session ids and sign-ins carry it), the app's process name in its info (Android sets the
     * package name, Robolectric none; WorkManager runs work only in that process), a connected and
     * validated Wi-Fi network (Robolectric's default networks carry no type name, and
     * haveNetworkConnection looks for "WIFI" or "MOBILE"), and a fresh process's
     * NavigationSingleton and WorkManager (one JVM runs every test). Unless told otherwise the device holds a
     * consent saved earlier, as a returning user's does, so no consent screen shows.
     */
    fun deviceOnWifi(consentSaved: Boolean = true) {
        val context = RuntimeEnvironment.getApplication()
        if (consentSaved) {
            context.getSharedPreferences("com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", 0).edit()
                .putString("OT_CMP_LAST_CONSENTED_DATE", "2025-01-01T00:00:00.000Z").putBoolean("OT_CMP_SHOW_BANNER", false).commit()
        }
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        context.applicationInfo.processName = context.packageName
        // Clears the two lists by field name through reflection, so renaming either field in
        // NavigationSingleton breaks this at run time rather than at compile time.
        for (name in listOf("fragmentList", "fragmentTagList")) {
            (ReflectionHelpers.getField<Any>(NavigationSingleton, name) as ArrayList<*>).clear()
        }
        NavigationSingleton.currentFragment = Fragment()
        NavigationSingleton.currentFragmentTag = ""
        // Nulling both static WorkManagerImpl fields drops any instance an earlier test left
        // behind. The names must match WorkManagerImpl's private fields exactly.
        for (name in listOf("sDelegatedInstance", "sDefaultInstance")) ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, name, null)
        // Builds a connected, available Wi-Fi NetworkInfo. Its type name is set separately on the
        // next line because newInstance leaves it unset.
        val info = ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED
        )
        ReflectionHelpers.setField(info, "mTypeName", "WIFI")
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info)
        shadowOf(connectivity).setActiveNetworkInfo(info)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // Gives the active network Wi-Fi transport with internet and validated capabilities, for
        // code that checks NetworkCapabilities instead of NetworkInfo.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** Idles the main looper in short steps until condition holds or timeoutMs has passed. */
    fun idleUntil(timeoutMs: Long, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Idling runs whatever the main thread has queued before the condition is checked.
            // Because the deadline is tested only afterwards, the condition is always checked at
            // least once, even with timeoutMs 0.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            if (System.currentTimeMillis() > end) return false
            // The deadline is wall-clock time, and each pass sleeps 20 ms, so a timeoutMs of 5000
            // allows no more than about 250 passes.
            Thread.sleep(20)
        }
    }

    /**
     * Builds the activity of intent, then each activity it (and they) start, in order. After each
     * one it waits until that activity starts another or finishes, or nothing has been started for
     * quietMs. Returns every activity built.
     */
    fun follow(intent: Intent, quietMs: Long = 5000, maxActivities: Int = 10): List<Activity> {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val built = ArrayList<Activity>()
        // Intents are taken from the front and new ones appended, so activities are built in the
        // order they were started. maxActivities stops the loop if activities keep starting one
        // another.
        val queue = ArrayDeque(listOf(intent))
        while (queue.isNotEmpty() && built.size < maxActivities) {
            val next = queue.removeFirst()
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(next.component!!.className) as Class<out Activity>
            // setup() creates, starts, resumes and makes the activity visible, so it is on screen
            // before the wait begins.
            val activity = Robolectric.buildActivity(type, next).setup().get()
            built.add(activity)
            // peekNextStartedActivity leaves the intent queued, so the drain below still collects
            // it. The wait's result is ignored, and a timeout simply moves on.
            idleUntil(quietMs) { app.peekNextStartedActivity() != null || activity.isFinishing }
            // Robolectric hands the started intents back last first.
            val started = ArrayList<Intent>()
            // Drains until null. For example, if A then B were started, B comes out first, and
            // inserting at index 0 yields [A, B].
            while (true) started.add(0, app.nextStartedActivity ?: break)
            queue.addAll(started.filter { it.component?.packageName == activity.packageName })
        }
        return built
    }

    /** The screen the user sees: the last activity built that is still open. */
    fun reached(built: List<Activity>): Activity = built.last { !it.isFinishing }

    /** The views of type in the tree under root (root included), in view-tree order. */
    fun <T : View> views(root: View, type: Class<T>, out: ArrayList<T> = ArrayList()): List<T> {
        if (type.isInstance(root)) out.add(type.cast(root)!!)
        if (root is ViewGroup) for (i in 0 until root.childCount) views(root.getChildAt(i), type, out)
        return out
    }

    /** The texts of the visible text views, top to bottom in view-tree order. */
    fun visibleTexts(activity: Activity): List<String> {
        val texts = ArrayList<String>()
        fun walk(view: View) {
            // isShown is false when the view or any ancestor is not VISIBLE, so returning here
            // skips the whole subtree.
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString().trim())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return texts
    }

    /** Draws the activity's window into a PNG. */
    fun savePng(activity: Activity, file: File) {
        val root = activity.window.decorView
        // coerceAtLeast(1) keeps createBitmap from throwing on a window not yet laid out, whose
        // width or height is 0. Such a window yields a 1-pixel image.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
