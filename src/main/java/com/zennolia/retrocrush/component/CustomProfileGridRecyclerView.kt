/*
 * Sets up a RecyclerView as a grid that wraps its content and is centred in a RelativeLayout
 * parent. It has three columns when checkTablet reports a tablet and two otherwise, and the check
 * runs once, when the view is constructed.
 */
package com.zennolia.retrocrush.component

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zennolia.retrocrush.utils.checkTablet

class CustomProfileGridRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): RecyclerView(context,attrs,defStyleAttr) {
    init {
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        val columnSpan = if(context.checkTablet()) 3 else 2
        this.layoutParams = params
        this.layoutManager = GridLayoutManager(context, columnSpan)
    }

}
