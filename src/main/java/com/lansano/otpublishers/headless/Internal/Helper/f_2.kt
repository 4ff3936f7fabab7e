/*
 * Builds RelativeLayout params and sets a RecyclerView's layout manager. Both helpers are
 * stateless and callable from Java as static methods through @JvmStatic.
 */
package com.lansano.otpublishers.headless.Internal.Helper

import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Small view helpers that the app's layouts call under this name.
 */
object f_2 {
    /** RelativeLayout params of the given size with one rule (e.g. ALIGN_PARENT_LEFT) added. */
    @JvmStatic
    fun f(width: Int, height: Int, rule: Int): RelativeLayout.LayoutParams =
        RelativeLayout.LayoutParams(width, height).apply { addRule(rule) }

    /** Gives the list a linear layout manager in the given orientation (1 = vertical). */
    @JvmStatic
    fun q(recyclerView: RecyclerView, orientation: Int) {
        // Orientation is passed straight through, so 0 gives a horizontal list; reverseLayout
        // false keeps item 0 at the top or start.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, orientation, false)
    }
}
