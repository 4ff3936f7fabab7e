/*
 * A text watcher for one PIN box that moves focus forward once the box holds one character.
 */
package com.zennolia.retrocrush.component.PINInputComponent

import android.text.Editable
import android.text.TextWatcher
import android.view.View

class GenericTextWatcher(private val currentView:View,private val nextView:View?) : TextWatcher {
    override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
    }

    override fun afterTextChanged(editable: Editable) {
       val text = editable.toString()
       // The last box has no next view, so focus stays there. When a box is cleared to empty,
       // focus does not move.
       if(nextView!=null && text.length==1) {
           nextView.requestFocus()
       }
    }


}
