/*
 * Base for the custom text views: it makes the text white and installs a View click listener that
 * calls an optional stored lambda. Subclasses add their own sizes and fonts.
 */
package com.zennolia.retrocrush.component.CustomTextViewComponent

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

open class CustomTextViewClass @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

     /**
      * This init runs before the onClickListener initializer below. It works because the listener
      * only reads the field when a click happens.
      */
     init {
        setTextColor(Color.WHITE)
        // Setting a View listener makes the view clickable, so the earlier state is put back.
        val wasClickable = isClickable
        setOnClickListener { dispatchClick(this, it) }
        isClickable = wasClickable
    }

    private var onClickListener: (() -> Unit)? = null

    private companion object {
        private fun invokeClickListener(ctvc:CustomTextViewClass, view: View) = ctvc.onClickListener?.invoke()

        private fun dispatchClick(ctvc: CustomTextViewClass, view: View) = invokeClickListener(ctvc,view).let {}
    }


    fun applyShadowColor()
    {
        // This is a 6px blur radius, shifted 3px down with no horizontal offset, in black.
        setShadowLayer(6f, 0f, 3f, Color.BLACK) // shadow (de)enable
    }
}
