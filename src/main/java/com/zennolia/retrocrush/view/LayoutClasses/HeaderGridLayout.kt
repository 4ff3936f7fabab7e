/*
 * Builds a title bar with a centered header text, a left slot and a right "Done"-style text. The
 * left slot holds either a "Cancel"-style text or a back button. Construction creates and adds all
 * four children. setResource then fills the texts and chooses which left view is shown. Text taps
 * go through two nullable listener fields that companion forwarders read at click time, so
 * callbacks can be set or replaced at any point. Back-button clicks are set directly on the
 * button.
 */
package com.zennolia.retrocrush.view.LayoutClasses

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import callback.ClickCallback
import com.zennolia.retrocrush.component.CustomButtonComponent.CustomBackButton
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomLargeTextView
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomMidTextView
import com.zennolia.retrocrush.utils.AppStyle
import com.zennolia.retrocrush.utils.dpToPx
import com.lansano.otpublishers.headless.Internal.Helper.f_2
import fonts.FontUtils

class HeaderGridLayout(context: Context) : RelativeLayout(context) {

    private val leftText: CustomMidTextView
    private val rightText: CustomMidTextView
    private val headerText: CustomLargeTextView
    private val customBackButton: CustomBackButton
    private var rightTextListener: ClickCallback? = null
    private var leftTextListener: ClickCallback? = null

    /**
     * Each design call adds one child, so the child order is left text, back button, header text,
     * right text.
     */
    init {
        leftText = CustomMidTextView(context)
        rightText = CustomMidTextView(context)
        headerText = CustomLargeTextView(context)
        customBackButton = CustomBackButton(context)

        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        params.setMargins(
            dpToPx(context, 15),
            dpToPx(context, 15),
            dpToPx(context, 15),
            dpToPx(context, 0)
        )

        layoutParams = params

        leftTextDesign()
        customBackButtonDesign()
        headerTextDesign()
        rightTextDesign()
    }

    private fun rightTextDesign() {
        val params = LayoutParams(
           LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        ).apply {
            this.addRule(ALIGN_PARENT_RIGHT)
            this.addRule(CENTER_VERTICAL)
        }

        rightText.layoutParams = params
        rightText.text = "Done"
        rightText.typeface = FontUtils.loadFont(AppStyle.openSans, context)
        addView(rightText)

    }

    private fun leftTextDesign(){
        val params = f_2.f(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ALIGN_PARENT_LEFT
        )

        leftText.layoutParams = params
        leftText.text = "Cancel"
        leftText.typeface = FontUtils.loadFont(AppStyle.openSans, context)
        leftText.setOnClickListener { onLeftTextClick(this, it) }
        addView(leftText)

    }

    /**
     * The right text's click wiring lives here, so dropping this call leaves the right text
     * unresponsive even if rightTextClick was used.
     */
    private fun customBackButtonDesign() {
        val params = f_2.f(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ALIGN_PARENT_LEFT
        )

        customBackButton.layoutParams = params
        // The right text's click handler is wired here and forwards to rightTextListener
        rightText.setOnClickListener { onRightTextClick(this, it) }
        addView(customBackButton)

    }

    private fun headerTextDesign() {
        val params = f_2.f(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, CENTER_IN_PARENT
        )

        headerText.layoutParams = params

        headerText.typeface = FontUtils.loadFont(AppStyle.openSansSemiBold, context)

        addView(headerText)
    }

    /**
     * All three texts are overwritten on every call, so omitted arguments reset the side labels.
     * For example, after changeRightText("Save"), calling setResource("Title") shows "Done" again.
     */
    fun setResource(
        headerTxt: String,
        rightTxt: String = "Done",
        leftTxt:String = "Cancel",
        isBack: Boolean = false
    ) {

        headerText.text = headerTxt
        rightText.text = rightTxt
        leftText.text = leftTxt

        // The left text and the back button occupy the same left slot, so exactly one of them is
        // made visible here.
        if (isBack) {
            leftText.visibility = View.GONE
            customBackButton.visibility = View.VISIBLE
        } else {
            customBackButton.visibility = View.GONE
            leftText.visibility = View.VISIBLE
        }
    }

    /**
     * This only stores the callback. The left text's click lambda reads the field on each tap, and
     * while it is null a tap does nothing.
     */
    fun leftTextClick(listener: ClickCallback) {
        leftTextListener = listener;
    }


    fun rightTextClick(listener: ClickCallback) {
        rightTextListener = listener;
    }

    fun backBtnClick(listener: ClickCallback) {
        customBackButton.setOnClickListener(listener)
    }


    /**
     * This changes only the right label. The next setResource call replaces it with its rightTxt
     * argument.
     */
    fun changeRightText(txt:String){
        rightText.text = txt
    }

    companion object{


        /**
         * The clicked view is not read. The forwarder only invokes whichever listener the given
         * layout holds at that moment.
         */
        private fun onLeftTextClick(layout: HeaderGridLayout, param: View) {
            layout.leftTextListener?.invoke()
        }

        private fun onRightTextClick(layout: HeaderGridLayout, param: View) {
            layout.rightTextListener?.invoke()
        }

    }

}
