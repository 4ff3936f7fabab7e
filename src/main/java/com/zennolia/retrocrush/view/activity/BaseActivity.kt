/*
 * A base activity that registers a Firebase In-App Messaging click listener for the lifetime of
 * each activity and offers a helper that pads a view below the system bars. onCreate turns on
 * automatic data collection, adds a MyClickListener and keeps it, so onDestroy can remove that
 * same instance before the superclass teardown. Subclasses pass their root view to setView to get
 * the top inset padding.
 */
package com.zennolia.retrocrush.view.activity

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

import com.zennolia.retrocrush.utils.MyClickListener
import com.zennolia.retrocrush.utils.relativeLayoutMatchMatch
import com.google.firebase.Firebase
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.inappmessaging.inAppMessaging

open class BaseActivity : AppCompatActivity() {

    private var parentLayout :RelativeLayout? = null
    private var inAppClickListener: MyClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parentLayout = RelativeLayout(this)
        parentLayout?.layoutParams = relativeLayoutMatchMatch()
        val clickListener = MyClickListener(this)
        FirebaseInAppMessaging.getInstance().isAutomaticDataCollectionEnabled = true
        Firebase.inAppMessaging.addClickListener(clickListener)
        // Keeping the reference lets onDestroy unregister exactly this listener, so it does not
        // stay registered after the activity is gone.
        inAppClickListener = clickListener
    }

    override fun onDestroy() {
        inAppClickListener?.let { Firebase.inAppMessaging.removeClickListener(it) }
        inAppClickListener = null
        super.onDestroy()
    }

    /**
     * Registers the inset listener only; padding is applied each time the window dispatches insets
     * to this view.
     */
    fun setView(view: View) {
    ViewCompat.setOnApplyWindowInsetsListener(view) { view1, insets -> applyViewInsets(view1, insets) }
}

    companion object {
        // Pads the view's top by the system bar insets
        private fun applyViewInsets(
            view: View, insets: WindowInsetsCompat
        ): WindowInsetsCompat {
            // Only the top is padded, and left, right and bottom are set to 0. For example, a
            // 24-pixel status bar gives padding (0, 24, 0, 0); the insets are returned unconsumed.
            view.updatePadding(
                0, insets.getInsets(WindowInsetsCompat.Type.systemBars()).top, 0, 0
            )
            return insets
        }
    }
}
