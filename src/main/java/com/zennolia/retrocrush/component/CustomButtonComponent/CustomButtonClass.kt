/*
 * Styles an AppCompatButton with black, centered, non-capitalized text in open_sans_bold. Its
 * clicks are routed to a ClickCallback stored through onClickListener.
 */
package com.zennolia.retrocrush.component.CustomButtonComponent

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import androidx.appcompat.widget.AppCompatButton
import callback.ClickCallback
import com.zennolia.retrocrush.R
import fonts.FontUtils

open class CustomButtonClass : AppCompatButton{
    private var onClickListener: ClickCallback? = null

    constructor(context: Context) : super(context, null) {
        this.setTextColor(Color.BLACK)
        this.isAllCaps = false
        this.typeface = FontUtils.getFont(R.font.open_sans_bold, context)
        this.textAlignment = TEXT_ALIGNMENT_CENTER
        this.gravity = Gravity.CENTER
        // Calling View.setOnClickListener on this button later replaces this forwarding listener,
        // and the stored callback no longer runs.
        this.setOnClickListener {
            onClickListener?.invoke()
        }
    }

    fun onClickListener(listener: ClickCallback) {
        this.onClickListener = listener
    }
}
