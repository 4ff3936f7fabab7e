/*
 * Builds a four-digit PIN entry: a small caption above a centered horizontal row of four
 * single-digit boxes. Each box gets a text watcher that moves focus to the next box once it holds
 * a digit. Each box also gets a key listener that moves back to the previous box when delete is
 * pressed while it is empty. Together these chain the boxes from first to fourth and back. Callers
 * set the caption with setDataResource, read the digits joined together with getPinValue, and
 * empty the boxes with clearPin.
 */
package com.zennolia.retrocrush.component.PINInputComponent

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomXSmallTextView
import com.zennolia.retrocrush.utils.dpToPx

class PinInputLayout(context: Context): RelativeLayout(context) {

    private val pinLayout = LinearLayout(context)
    private val customSmTextView = CustomXSmallTextView(context)
    private val inputFirstEditTextVIew = InputEditTextVIew(context)
    private val inputSecondEditTextVIew = InputEditTextVIew(context)
    private val inputThirdEditTextVIew = InputEditTextVIew(context)
    private val inputFourthEditTextVIew = InputEditTextVIew(context)
    init {

       inputFirstEditTextVIew.id = View.generateViewId()
       inputSecondEditTextVIew.id = View.generateViewId()
       inputThirdEditTextVIew.id = View.generateViewId()
       inputFourthEditTextVIew.id = View.generateViewId()

       // The forward chain runs first to second to third to fourth. The fourth box passes null, so
       // filling it keeps focus there.
       inputFirstEditTextVIew.addTextChangedListener(GenericTextWatcher(inputFirstEditTextVIew,inputSecondEditTextVIew))
       inputSecondEditTextVIew.addTextChangedListener(GenericTextWatcher(inputSecondEditTextVIew,inputThirdEditTextVIew))
       inputThirdEditTextVIew.addTextChangedListener(GenericTextWatcher(inputThirdEditTextVIew,inputFourthEditTextVIew))
       inputFourthEditTextVIew.addTextChangedListener(GenericTextWatcher(inputFourthEditTextVIew,null))

       // The backward chain mirrors the forward one. The first box has no previous box, so delete
       // there behaves as usual.
       inputFirstEditTextVIew.setOnKeyListener(GenericKeyEvent(inputFirstEditTextVIew,null))
       inputSecondEditTextVIew.setOnKeyListener(GenericKeyEvent(inputSecondEditTextVIew,inputFirstEditTextVIew))
       inputThirdEditTextVIew.setOnKeyListener(GenericKeyEvent(inputThirdEditTextVIew,inputSecondEditTextVIew))
       inputFourthEditTextVIew.setOnKeyListener(GenericKeyEvent( inputFourthEditTextVIew,inputThirdEditTextVIew))

       val textViewLayout = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT)
       textViewLayout.setMargins(context.dpToPx(30),0,0,0)
       customSmTextView.layoutParams = textViewLayout
       customSmTextView.setTextColor(Color.WHITE)
       customSmTextView.id = View.generateViewId()
       addView(customSmTextView)


       val layout = LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT)
       // BELOW refers to the caption id generated above, which places the row of boxes under the
       // caption.
       layout.addRule(BELOW,customSmTextView.id)
       pinLayout.layoutParams = layout
       pinLayout.orientation = LinearLayout.HORIZONTAL
       pinLayout.gravity = Gravity.CENTER

       pinLayout.addView(inputFirstEditTextVIew)
       pinLayout.addView(inputSecondEditTextVIew)
       pinLayout.addView(inputThirdEditTextVIew)
       pinLayout.addView(inputFourthEditTextVIew)

       addView(pinLayout)

    }
    fun clearPin() {
        // Clearing leaves each box at length 0, so the watchers move no focus and focus stays
        // wherever it was.
        inputFirstEditTextVIew.text!!.clear()
        inputSecondEditTextVIew.text!!.clear()
        inputThirdEditTextVIew.text!!.clear()
        inputFourthEditTextVIew.text!!.clear()
    }
    fun getPinValue(): String {
        // Box texts are joined in order, and empty boxes add nothing. For example, boxes holding
        // 1, empty, 3, 4 give "134", so a partly filled PIN is shorter than four characters.
        return "${inputFirstEditTextVIew.text}" +
                "${inputSecondEditTextVIew.text}" +
                "${inputThirdEditTextVIew.text}"+
                "${inputFourthEditTextVIew.text}"
    }

    fun setDataResource(text: String?) {
        // A null caption leaves the current caption text unchanged.
        if(text!=null) {
            customSmTextView.text = text
        }
    }
}
