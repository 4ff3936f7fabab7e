/*
 * Supplies the Cast framework's options: the receiver application to launch, launch options
 * carrying credentials, and media options whose notification and expanded controller both open
 * ExpandedControlsActivity. getCastOptions builds everything in one pass, starting with the inner
 * builders (notification, credentials) and ending with the CastOptions that holds them. No state
 * is kept between calls.
 */
package com.zennolia.retrocrush.player.expandedcontrols

import android.content.Context
import com.google.android.gms.cast.CredentialsData
import com.google.android.gms.cast.LaunchOptions
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.MediaIntentReceiver
import com.google.android.gms.cast.framework.media.NotificationOptions

class CastOptionsProvider : OptionsProvider {

    private val LIVE_CAST_APPLICATION_ID = "CAST_RECEIVER_APP_ID"

    override fun getCastOptions(context: Context): CastOptions {

        val buttonActions: MutableList<String> = ArrayList()
        buttonActions.add(MediaIntentReceiver.ACTION_REWIND)
        buttonActions.add(MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK)
        buttonActions.add(MediaIntentReceiver.ACTION_FORWARD)
        buttonActions.add(MediaIntentReceiver.ACTION_STOP_CASTING)

        // Indices into buttonActions for the compact notification view: 1 selects
        // ACTION_TOGGLE_PLAYBACK and 3 selects ACTION_STOP_CASTING. Reordering the list above
        // changes which buttons these numbers pick.
        val compatButtonActionsIndices = intArrayOf(1, 3)

        val notificationOptions: NotificationOptions = NotificationOptions.Builder()
            .setActions(buttonActions, compatButtonActionsIndices)
            .setTargetActivityClassName(ExpandedControlsActivity::class.java.name)
            .build()

        val mediaOptions: CastMediaOptions = CastMediaOptions.Builder()
            .setNotificationOptions(notificationOptions)
            .setExpandedControllerActivityClassName(ExpandedControlsActivity::class.java.name)
            .build()

        val credentialsData = CredentialsData.Builder()
            .setCredentials(
                ""
                        + "{" + "\"userId\": " + "\"" + "abc" + "\"" + "}"
            )
            .build()

        // The launch is marked compatible with Android receivers, and the credentials JSON built
        // above is sent along with it.
        val launchOptions = LaunchOptions.Builder()
            .setAndroidReceiverCompatible(true)
            .setCredentialsData(credentialsData)
            .build()

        return CastOptions.Builder()
            .setLaunchOptions(launchOptions)
            .setReceiverApplicationId(LIVE_CAST_APPLICATION_ID)
            .setCastMediaOptions(mediaOptions)
            .build()

    }

    /**
     * Returning null adds no session providers beyond the default Cast one.
     */
    override fun getAdditionalSessionProviders(context: Context): MutableList<SessionProvider>? {
        return null
    }
}
