/*
 * Builds a styled tab label for a caller. setProperties makes a fresh TextView each time, sets its
 * text, size, font, fixed width and selected or unselected colour, and then passes it to the
 * callback. The callback then places it, for example as a tab's custom view. The textView field is
 * not touched by setProperties.
 */
package com.zennolia.retrocrush.component.CustomTabComponent

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.utils.AppStyle
import com.zennolia.retrocrush.utils.checkTablet
import fonts.FontUtils

class CustomTabTextViewComponent(context: Context): LinearLayout(context) {

    var textView: TextView = TextView(context)

    fun setProperties(tabText : String,
                      textSize : Float,
                      isSelected : Boolean,
                      pageName : String,
                      tabCount : Int,
                      myCallback: (TextView) -> Unit)
    {

        val mTextView = TextView(context)

        val lp = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT,
            1.0f
        )

        // The 20 is in raw pixels and leaves space under the label.
        lp.setMargins(0,0,0, 20)

        mTextView.layoutParams = lp

        mTextView.gravity = Gravity.CENTER

        mTextView.text = tabText

        // TextView.setWidth takes pixels. Two tabs always get 480. Otherwise tablets get 380 and
        // phones 280, so three tabs on a phone take 840 px.
        if(context.checkTablet()){
            when(tabCount){
                2 -> {
                    mTextView.width  = 480
                }
                else -> {
                    mTextView.width  = 380
                }
            }
        }
        else{
            when(tabCount){
                2 -> {
                    mTextView.width  = 480
                }
                else -> {
                    mTextView.width  = 280
                }

            }
        }

        mTextView.textAlignment = TEXT_ALIGNMENT_CENTER

        mTextView.textSize = textSize

        mTextView.setPadding(0, 10, 10, 10)

        // White marks the selected tab and light gray the others. A caller must call setProperties
        // again when the selection changes.
        if(isSelected)
            mTextView.setTextColor(context.getColor(R.color.white))
        else
            mTextView.setTextColor(context.getColor(R.color.light_gray))



        mTextView.typeface = FontUtils.loadFont(AppStyle.openSansRegular, context)

        // The view is only handed out here; nothing is added to this layout.
        myCallback.invoke(mTextView)


    }


}
