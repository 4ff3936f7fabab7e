/*
 * Builds a full-width header row with a back button on the left and a genre drop-down on the
 * right, both created and added during construction. The height passed in is used twice for the
 * drop-down: once in its constructor and once as its layout height. No click state is stored here.
 * Back-button clicks are set on the button itself, and layer clicks are passed to the drop-down.
 */
package com.zennolia.retrocrush.view.LayoutClasses

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import callback.ClickCallback
import com.zennolia.retrocrush.component.CustomButtonComponent.CustomBackButton
import com.zennolia.retrocrush.utils.dpToPx

class GenreHeaderLayoutComponent(
    context: Context, mHeight: Int
) : RelativeLayout(context) {


    private val customBackButton: CustomBackButton
    val customDropDownComponent: CustomGenreDropDownComponent2


    init {

        customDropDownComponent = CustomGenreDropDownComponent2(context, mHeight)
        customBackButton = CustomBackButton(context)

        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        // The row is inset by 15 dp on the left, top and right, with no bottom margin, and
        // stretches to the parent's width.
        params.setMargins(
            dpToPx(context, 15),
            dpToPx(context, 15),
            dpToPx(context, 15),
            dpToPx(context, 0)
        )

        layoutParams = params

        customBackButtonDesign()
        setCustomDropDownBoxDesign(mHeight)
    }


    /**
     * The back button is added before the drop-down, so it is the first child.
     */
    private fun customBackButtonDesign() {
        val params = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {

            this.addRule(ALIGN_PARENT_LEFT)
            this.addRule(CENTER_VERTICAL)
        }

        customBackButton.apply {
            layoutParams = params
            id = View.generateViewId()
        }

        addView(customBackButton)
    }

    /**
     * The drop-down is a fixed 250 dp wide, pinned to the right edge, and as tall as the height
     * given to the constructor.
     */
    private fun setCustomDropDownBoxDesign(height: Int) {
        val params = LayoutParams(
            dpToPx(context, 250),
            height
        ).apply {
            this.addRule(ALIGN_PARENT_RIGHT)

            // Only the left margin is converted with dpToPx. The top 10 and right 15 are used as
            // raw pixel values.
            setMargins(
                dpToPx(context, 30),
                10,
                15,
                0
            )
        }

        customDropDownComponent.apply {
            layoutParams = params
            id = View.generateViewId()
        }

        addView(customDropDownComponent)

    }



    fun backBtnClick(listener: ClickCallback) {
        customBackButton.setOnClickListener(listener)
    }

    /**
     * This does not attach a listener to the header row itself. The callback goes to the
     * drop-down's layer listener, so taps elsewhere on the row do not reach it.
     */
    fun setOnClickListener(listener: ClickCallback) {
        customDropDownComponent.setOnLayerClickListener(listener)
    }


}
