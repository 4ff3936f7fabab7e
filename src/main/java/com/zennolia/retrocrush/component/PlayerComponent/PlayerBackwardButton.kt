/*
 * An image button for the player that shows the backword drawable by default. It gets a generated
 * id at construction for layout rules. setDrawable replaces the icon from a resource id, and
 * setPaddingLayout applies pixel padding.
 */
package com.zennolia.retrocrush.component.PlayerComponent

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.zennolia.retrocrush.R

class PlayerBackwardButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0 ) :AppCompatImageView(context,attrs,defStyleAttr){

    init {
        id = View.generateViewId()
        setImageDrawable(context.getDrawable(R.drawable.backword))
    }

    fun setDrawable(imageDrawable:Int) {
        setImageDrawable(context.getDrawable(imageDrawable))
    }

    fun setPaddingLayout(left:Int,top:Int,right:Int,bottom:Int) {
        setPadding(left,top,right,bottom)
    }
}
