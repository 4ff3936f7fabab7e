/*
 * Draws a check box as two stacked images of size 25, one for each state, with only one visible at
 * a time. Taps report the current state to a callback; the state changes only when the caller
 * calls checkedBox or unCheckedBox.
 */
package com.zennolia.retrocrush.component

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import functions.SingleArgFunction

import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.utils.relativeLayoutNoAlign

class CustomCheckBoxComponent(context: Context) : RelativeLayout(context) {
    private val checkBox = ImageView(context)
    private val uncheckBox = ImageView(context)
    private var onClickListener: SingleArgFunction? = null
    private var isChecked = false

    init {
        this.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        // A tap does not toggle the box; it passes the current isChecked value, so tapping an
        // unchecked box passes false.
        this.setOnClickListener {
            onClickListener?.invoke(isChecked)
        }
        checkBox.setImageResource(R.drawable.check_active)
        this.addView(
            relativeLayoutNoAlign(
                context = context,
                layoutWidthParam = 25,
                layoutHeightParam = 25,
                childView = checkBox
            )
        )
        // The box starts unchecked: the checked image is hidden and the unchecked image shows,
        // which matches isChecked being false.
        checkBox.visibility = View.GONE
        uncheckBox.setImageResource(R.drawable.check_inactive)
        this.addView(
            relativeLayoutNoAlign(
                context = context,
                layoutWidthParam = 25,
                layoutHeightParam = 25,
                childView = uncheckBox
            )
        )
    }

    fun onCheckBoxClick(listener: SingleArgFunction) {
        this.onClickListener = listener
    }

    /**
     * Always returns true, so a caller can store the result as the new state; unCheckedBox
     * likewise always returns false.
     */
    fun checkedBox(): Boolean {
        uncheckBox.visibility = View.GONE
        checkBox.visibility = View.VISIBLE
        isChecked = true
        return true
    }

    fun unCheckedBox(): Boolean {
        checkBox.visibility = View.GONE
        uncheckBox.visibility = View.VISIBLE
        isChecked = false
        return false
    }


}
