/*
 * Builds a fixed "Add Profile" tile inside a RelativeLayout: an add-profile icon centred
 * horizontally, with the text label placed directly below it. Both children are created and
 * attached in init, so the tile is complete once it is constructed and needs no further calls.
 */
package com.zennolia.retrocrush.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomMidTextView
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.dpToPx

class AddProfileComponent @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attributeSet, defStyleAttr) {

    private val imageView = ImageView(context).apply {
        // A generated id is needed so the label's BELOW rule can refer to the icon.
        id = View.generateViewId()
        setImageResource(R.drawable.add_profile)
    }


    private val addProfileText = CustomMidTextView(context).apply {
        text = "Add Profile"
    }

    init {
        // The icon is 50 by 50 dp on tablets and 40 by 40 dp otherwise. The 15 dp bottom margin
        // sets the gap above the label.
        val height = if(checkTablet(context)) 50 else 40
        val width = if(checkTablet(context)) 50 else 40
        imageView.layoutParams = RelativeLayout.LayoutParams(dpToPx(context, width), dpToPx(context, height)).apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            setMargins(0, 0, 0, dpToPx(context, 15))
        }
        addView(imageView)
        addProfileText.layoutParams = RelativeLayout.LayoutParams(-2, -2).apply {
            addRule(RelativeLayout.BELOW, imageView.id)
        }
        addView(addProfileText)
    }
}
