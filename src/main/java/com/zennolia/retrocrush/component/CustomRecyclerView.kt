/*
 * Sets up a RecyclerView as a vertical, non-reversed list that fills its parent's width, wraps its
 * content height and is centred in a RelativeLayout parent. init applies all of this, so every
 * instance starts with the same layout manager and params.
 */
package com.zennolia.retrocrush.component

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CustomRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    init {
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        this.layoutParams = layoutParams
        this.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }
}
