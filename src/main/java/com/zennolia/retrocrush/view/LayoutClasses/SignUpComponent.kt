/*
 * Builds a centered message card with a bold title, a description below it and an OKAY button
 * below that, all inside one inner RelativeLayout. The texts start empty and are filled by
 * setDescriptionText, which reapplies the same colours and fonts. The button's click goes through
 * the nullable onClickListener field. So setOnBtnClickListener can be called at any time after
 * construction, a later call replaces the earlier handler, and a tap does nothing until one is
 * set.
 */
package com.zennolia.retrocrush.view.LayoutClasses

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout

import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomButtonComponent.CustomButtonWithoutGradient
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomMidTextView
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomSmallTextView
import com.zennolia.retrocrush.utils.AppStyle
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.relativeLayoutMatchWrap
import com.zennolia.retrocrush.utils.relativeLayoutWrapWrap

class SignUpComponent(context: Context) : RelativeLayout(context) {

    var parentLayout=RelativeLayout(context)
    val availFeatureTxtComp=CustomMidTextView(context)
    val desTextComp=CustomSmallTextView(context)
    /**
     * Stays null until setOnBtnClickListener runs, and it is read at click time, not at
     * construction.
     */
    private var onClickListener: (() -> Unit)?=null

    init {
        val params = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT)
        parentLayout.gravity = Gravity.CENTER
        parentLayout.layoutParams=params

        val params1 = relativeLayoutMatchWrap()

        // Ids are generated before the BELOW rules that refer to them, because a BELOW rule needs
        // the anchor's id. This chains the views in the order title, description, button.
        availFeatureTxtComp.id = View.generateViewId()

        // set resource
        availFeatureTxtComp.setResource("", R.color.white, AppStyle.openSansBold)
        availFeatureTxtComp.gravity=Gravity.CENTER
        availFeatureTxtComp.layoutParams = params1

        // add view
        parentLayout.addView(availFeatureTxtComp)

        val params2 = relativeLayoutMatchWrap()
        // Leaves a 10 dp gap between the title and the description.
        params2.setMargins(dpToPx(context,0),dpToPx(context,10),dpToPx(context,0),dpToPx(context,0))
        params2.addRule(BELOW,availFeatureTxtComp.id)

        desTextComp.id= View.generateViewId()

        // set resource
        desTextComp.setResource("",R.color.white,AppStyle.openSansMedium)

        desTextComp.gravity=Gravity.CENTER

        desTextComp.layoutParams=params2


        // add view
        parentLayout.addView(desTextComp)

        val params3 = relativeLayoutWrapWrap()
        params3.addRule(BELOW,desTextComp.id)
        params3.addRule(RelativeLayout.CENTER_HORIZONTAL)
        // The 90 dp side margins narrow the button, and CENTER_HORIZONTAL keeps it in the middle
        // of the row, 25 dp under the description.
        params3.setMargins(dpToPx(context,90),dpToPx(context,25),dpToPx(context,90),0)
        val baseButton= CustomButtonWithoutGradient(context)
        baseButton.setResource(R.string.OKAY,R.color.black,AppStyle.openSansBold)
        // The label is also set directly from the OKAY string resource, after setResource.
        baseButton.text=baseButton.resources.getString(R.string.OKAY)
        baseButton.gravity=Gravity.CENTER
        baseButton.layoutParams=params3
        baseButton.width=R.dimen.dimen_20dp
        // The lambda looks up onClickListener on every tap, which is what lets the handler be
        // installed after the button is built.
        baseButton.setOnClickListener{
            onClickListener?.invoke()
        }

        // add view
        parentLayout.addView(baseButton)

        // add parent
        addView(parentLayout)
    }

    fun setDescriptionText(availFeatureTxt:String, desText:String){
        // set resource
        availFeatureTxtComp.setResource(availFeatureTxt,R.color.white, AppStyle.openSansBold)

        // set resource
        desTextComp.setResource(desText,R.color.white,AppStyle.openSansMedium)
    }

    /**
     * Only stores the listener; the button's own click listener, set in init, calls it.
     */
    fun setOnBtnClickListener(listener: () -> Unit){
        onClickListener=listener
    }
}
