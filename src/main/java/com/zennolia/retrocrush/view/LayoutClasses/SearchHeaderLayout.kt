/*
 * Lays out a header row with a back button on the left and a search box on the right. The search
 * box has a fixed width of 250 dp and takes its height from mHeight. Init builds the button first
 * and the box second, and backBtnClick and textChangeListener later attach the caller's handlers
 * to them.
 */
package com.zennolia.retrocrush.view.LayoutClasses

import android.content.Context
import android.view.View
import android.widget.RelativeLayout

import com.zennolia.retrocrush.component.CustomButtonComponent.CustomBackButton
import com.zennolia.retrocrush.component.SearchComponent.CustomSearchBoxComponent
import com.zennolia.retrocrush.utils.dpToPx

class SearchHeaderLayout(context: Context,mHeight : Int): RelativeLayout(context) {

    private val customBackButton : CustomBackButton
    val customSearchBoxComponent : CustomSearchBoxComponent

    init {

        customSearchBoxComponent = CustomSearchBoxComponent(context,mHeight)
        customBackButton = CustomBackButton(context)

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The margins are 15 dp on the left, top and
        // right and zero at the bottom.
        val params= LayoutParams(-1, -2)
        params.setMargins(dpToPx(context,15),dpToPx(context,15),dpToPx(context,15),dpToPx(context,0))
        this.layoutParams = params

        customBackButtonDesign()
        setCustomSearchBoxDesign(mHeight)
    }

    private fun customBackButtonDesign(){
        val backButtonLp=LayoutParams(-2,-2)
        backButtonLp.addRule(ALIGN_PARENT_LEFT)
        backButtonLp.addRule(RelativeLayout.CENTER_VERTICAL)
        customBackButton.layoutParams = backButtonLp
        customBackButton.id=View.generateViewId()
        this.addView(customBackButton)
    }

    private fun setCustomSearchBoxDesign(mHeight: Int){

       val  width=dpToPx(context,250)
        val layoutParams = LayoutParams(width,mHeight)
        layoutParams.addRule(ALIGN_PARENT_RIGHT)
        // These margins are raw pixels, unlike the dp margins of the header itself.
        layoutParams.setMargins(0,10,10,0)
        customSearchBoxComponent.layoutParams = layoutParams
        customSearchBoxComponent.id= View.generateViewId()
        this.addView(customSearchBoxComponent)

    }

    /**
     * Hands the lambda to the button's standard click listener, so a later call replaces the
     * earlier handler.
     */
    fun backBtnClick(listener: () -> Unit){
        // on Click
        customBackButton.setOnClickListener(listener)
    }


    /**
     * The lambda only relays the String reported by the search box to myCallback, so the caller
     * gets every value the box passes on.
     */
    fun textChangeListener(myCallback: (String) -> Unit){
        customSearchBoxComponent.setAddTextChangedListener {
            myCallback.invoke(it)
        }
    }

}
