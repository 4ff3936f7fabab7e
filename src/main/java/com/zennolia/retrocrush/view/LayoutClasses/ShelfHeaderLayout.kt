/*
 * Provides a title bar with a back button on the left and a centered, single-line, ellipsized
 * header text. Init only places the back button, and the text is added later by setResource.
 * setResource rebuilds the text's params, detaches it from any parent and adds it again, so
 * repeated calls leave a single copy. It also shows or hides the back button, while backBtnClick
 * attaches the caller's click handler.
 */
package com.zennolia.retrocrush.view.LayoutClasses

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.zennolia.retrocrush.component.CustomButtonComponent.CustomBackButton
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomLargeTextView
import com.zennolia.retrocrush.utils.AppStyle
import com.zennolia.retrocrush.utils.dpToPx

import fonts.FontUtils

class ShelfHeaderLayout(context: Context): RelativeLayout(context) {

    private val customBackButton : CustomBackButton
    private val headerText :CustomLargeTextView

    init {

        headerText = CustomLargeTextView(context)
        customBackButton = CustomBackButton(context)


        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The margins are 15 dp on the left, top and
        // right and zero at the bottom.
        val params= LayoutParams(-1, -2)
        params.setMargins(dpToPx(context,15),dpToPx(context,15),dpToPx(context,15),dpToPx(context,0))
        this.layoutParams = params
        customBackButtonDesign()

    }

    private fun customBackButtonDesign(){
        val backButtonLp= com.lansano.otpublishers.headless.Internal.Helper.f_2.f(-2, -2, ALIGN_PARENT_LEFT)

        customBackButton.id= View.generateViewId()
        customBackButton.layoutParams = backButtonLp
        this.addView(customBackButton)
    }

    private fun headerTextDesign(){

        val parms = LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT)
        parms.addRule(RIGHT_OF,customBackButton.id)
        parms.addRule(RelativeLayout.CENTER_IN_PARENT)
        parms.leftMargin=20
        parms.rightMargin=20
        headerText.layoutParams=parms

        headerText.isSingleLine=true
        headerText.textAlignment=View.TEXT_ALIGNMENT_CENTER
        headerText.ellipsize = TextUtils.TruncateAt.END

        headerText.typeface=FontUtils.getFont(AppStyle.openSansSemiBold, context)
        addView(headerText)
    }

    fun backBtnClick(listener: () -> Unit){
        // on Click
        customBackButton.setOnClickListener(listener)
    }

    /**
     * isBack defaults to false, so a call without it hides the back button.
     */
    fun setResource(headerTxt:String, isBack:Boolean=false){

        val parms = LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT)
        // Titles longer than 20 characters are also placed right of the back button with 20 px
        // side margins, so they begin after the button; shorter titles are only centered. For
        // example, a 25-character title gets RIGHT_OF, while a 12-character one does not.
        if(headerTxt.length>20) {
            parms.addRule(RIGHT_OF, customBackButton.id)
            parms.leftMargin = 20
            parms.rightMargin = 20
        }
        parms.addRule(RelativeLayout.CENTER_IN_PARENT)
        headerText.layoutParams=parms

        headerText.isSingleLine=true
        headerText.textAlignment=View.TEXT_ALIGNMENT_CENTER
        headerText.ellipsize = TextUtils.TruncateAt.END

        headerText.typeface=FontUtils.getFont(AppStyle.openSansSemiBold, context)
        // Removing the text from its current parent first avoids the IllegalStateException that
        // addView throws for a view that already has a parent.
        if(headerText.parent != null) {
            (headerText.parent as ViewGroup).removeView(headerText)
        }
        addView(headerText)



        headerText.text=headerTxt

        // GONE rather than INVISIBLE, so the hidden button takes up no space.
        if(isBack){
            customBackButton.visibility=VISIBLE
        }else{
            customBackButton.visibility=GONE
        }
    }
}
