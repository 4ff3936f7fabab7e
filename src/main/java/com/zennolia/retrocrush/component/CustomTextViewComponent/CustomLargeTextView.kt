/*
 * Text view in 22sp Open Sans Medium, with an optional click lambda and a setResource that sets
 * text, colour, font and shadow in one call. Kotlin runs the initializers and init blocks in
 * source order. So the second init runs after onClickListener is set to null and installs the View
 * listener that forwards clicks to it.
 */
package com.zennolia.retrocrush.component.CustomTextViewComponent

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.utils.AppStyle
import fonts.FontUtils

class CustomLargeTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
    ) : CustomTextViewClass(context, attrs, defStyleAttr) {



    init {

        textSize = 22f
        this.typeface = FontUtils.loadFont(AppStyle.openSansMedium, context)

    }


    private var onClickListener: (() -> Unit)? = null
    fun setOnClickListener(listener: () -> Unit){
        this.onClickListener = listener
        isClickable = true
    }
    private companion object{
        private fun invokeClickListener(view: CustomLargeTextView) = view.onClickListener?.invoke()

        private fun dispatchClick(view: CustomLargeTextView) = invokeClickListener(view).let {}
    }
    init {
        // Installing a View listener makes the view clickable, so the earlier state is restored.
        // Only the lambda overload of setOnClickListener enables clicks.
        val wasClickable = isClickable
        setOnClickListener(View.OnClickListener { dispatchClick(this) })
        isClickable = wasClickable
    }

    fun setResource(txt: String?, txtColor: Int = R.color.white, txtFont: Int? = R.font.open_sans_medium, applyShadow: Boolean = false)
    {
        text = txt
        setTextColor(context.getColor(txtColor))
        // A null font id sets the typeface to null, which leaves the view's default typeface.
        txtFont?.let {
            this.typeface = FontUtils.loadFont(it, context)
        } ?: kotlin.run {
            this.typeface = null
        }
        // The shadow is only added here. Passing false does not remove a shadow from an earlier
        // call.
        if(applyShadow)
            applyShadowColor()
    }
}
