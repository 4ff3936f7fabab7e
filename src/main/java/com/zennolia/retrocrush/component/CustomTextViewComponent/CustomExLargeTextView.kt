/*
 * Text view in 45sp Open Sans SemiBold. It can hold an optional no-argument click lambda, apply
 * dp-based size, margins and padding in one call, and set its text and colour from resource ids.
 * Clicks go through the View listener installed in init to dispatchClick and then to the stored
 * lambda. Calling the lambda overload of setOnClickListener both stores the lambda and makes the
 * view clickable. Until then the view keeps its earlier clickable state.
 */
package com.zennolia.retrocrush.component.CustomTextViewComponent

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.zennolia.retrocrush.utils.AppStyle
import com.zennolia.retrocrush.utils.dpToPx
import fonts.FontUtils

class CustomExLargeTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
    ) : CustomTextViewClass(context, attrs, defStyleAttr) {

    private var onClickListener: (() -> Unit)? = null

    init {
        textSize = 45f
        this.typeface = FontUtils.loadFont(AppStyle.openSansSemiBold, context)


        // View.setOnClickListener makes a view clickable, so the earlier state is saved and
        // restored. Without that, the text would take touches before any lambda is set.
        val wasClickable = isClickable
        // This replaces the listener set by CustomTextViewClass, so clicks reach this class's own
        // onClickListener.
        setOnClickListener(View.OnClickListener {
            dispatchClick(this)
        })
        isClickable = wasClickable
    }

    private companion object {
        private fun invokeClickListener(view: CustomExLargeTextView) =
            view.onClickListener?.invoke()

        /**
         * let {} drops the lambda's result, so the call returns Unit even when no listener is
         * stored.
         */
        private fun dispatchClick(view: CustomExLargeTextView) =
            invokeClickListener(view).let {}
    }


    fun setLayoutDesign( layoutWidthParam: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
                         layoutHeightParam: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
                         leftPadding: Int = 0,
                         rightPadding: Int = 0,
                         bottomPadding: Int = 0,
                         topPadding: Int = 0,
                         leftMargin: Int = 0,
                         rightMargin: Int = 0,
                         topMargin: Int = 0,
                         bottomMargin: Int = 0,
                         textAlignment: Int = 0)
    {

        // Sizes stay raw values such as WRAP_CONTENT. Margins and padding are passed through
        // dpToPx. The params are of the RelativeLayout kind.
        val lpms: ViewGroup.MarginLayoutParams = RelativeLayout.LayoutParams(layoutWidthParam, layoutHeightParam)
        lpms.setMargins(dpToPx(context, leftMargin), dpToPx(context, topMargin), dpToPx(context, rightMargin), dpToPx(context, bottomMargin))
        layoutParams = lpms
        setPadding(dpToPx(context, leftPadding), dpToPx(context, topPadding),
            dpToPx(context, rightPadding), dpToPx(context, bottomPadding))
        // The default 0 is View.TEXT_ALIGNMENT_INHERIT.
        setTextAlignment(textAlignment) // for center  4
    }

    fun setOnClickListener(listener: () -> Unit){
        this.onClickListener = listener
        isClickable = true
    }


    /**
     * Both arguments are resource ids: a string resource and a colour resource.
     */
    fun setResource(txt: Int, txtColor: Int)
    {
        text = resources.getString(txt)
        setTextColor(context.getColor(txtColor))

    }
}
