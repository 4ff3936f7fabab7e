/*
 * Handles taps on Firebase in-app messages by opening SplashActivity with a "linkUrl" extra. A
 * "linkUrl" entry in the message's custom data takes priority. Otherwise the action URL is
 * forwarded only when its scheme is "retrocrush", and any other tap starts nothing.
 */
package com.zennolia.retrocrush.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.zennolia.retrocrush.view.activity.SplashActivity
import com.google.firebase.inappmessaging.FirebaseInAppMessagingClickListener
import com.google.firebase.inappmessaging.model.Action
import com.google.firebase.inappmessaging.model.InAppMessage

class MyClickListener(private val context: Context) :
    FirebaseInAppMessagingClickListener {
    override fun messageClicked(inAppMessage: InAppMessage, action: Action) {
        // The custom data map can be null, so the safe call yields null and the code falls through
        // to the action URL.
        if (inAppMessage.data?.get("linkUrl") != null) {
            val linkUrl = inAppMessage.data?.get("linkUrl")
            val intent = Intent(context, SplashActivity::class.java)
            intent.putExtra("linkUrl", linkUrl)
            intent.setPackage(context.packageName)
            // Needed because the context may not be an Activity, and starting an activity from
            // such a context requires a new task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } else if (action.actionUrl != null) {
            val scheme = action.actionUrl?.let { Uri.parse(it)?.scheme }
            val actionUrl = action.actionUrl
            if (scheme == "retrocrush") {
                val intent = Intent(context, SplashActivity::class.java)
                intent.putExtra("linkUrl", actionUrl)
                intent.setPackage(context.packageName)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }
        }
    }
}
