/*
 * A 40dp square numeric edit box with centered white text and no visible cursor. It keeps at most
 * one character and serves as one cell of the PIN row.
 */
package com.zennolia.retrocrush.component.PINInputComponent

import android.content.Context
import android.graphics.Color
import android.text.InputType
import android.view.Gravity

import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.AppCompatEditText

import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.utils.dpToPx

class InputEditTextVIew(context: Context) : AppCompatEditText(context,null,0) {

    init{
        val editTxtLayout = ActionBar.LayoutParams(context.dpToPx(40),context.dpToPx(40))
        // The margins are 20dp on the sides and 10dp above and below, which spaces the cells
        // apart.
        editTxtLayout.setMargins(context.dpToPx(20),context.dpToPx(10),context.dpToPx(20),context.dpToPx(10))
        layoutParams = editTxtLayout
        inputType = InputType.TYPE_CLASS_NUMBER
        maxWidth  = 1
        maxLines=1
        gravity= Gravity.CENTER
        background = context.getDrawable(R.drawable.pin_edit_text_background)
        setTextColor(Color.WHITE)
        textSize = 16.0f
        isCursorVisible = false

    }

    override fun onTextChanged(
        text: CharSequence?,
        start: Int,
        lengthBefore: Int,
        lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // keep a single digit per box
        if(text!!.length>1) {
            // For example, typing into "3" to make "37" leaves "3". The setText call runs
            // onTextChanged again with length 1, which stops the recursion, and setSelection(1)
            // puts the caret after the kept digit.
            setText(text.subSequence(0,1))
            setSelection(1)
        }

    }
}
