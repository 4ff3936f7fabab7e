/*
 * A key listener for one PIN box that moves focus back to the previous box when delete is pressed
 * in an empty box.
 */
package com.zennolia.retrocrush.component.PINInputComponent

import android.view.KeyEvent
import android.view.View
import android.widget.EditText

class GenericKeyEvent(private val currentView: EditText, private val previousView: EditText?): View.OnKeyListener {
    override fun onKey(p0: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // The listener consumes the key only when a previous box exists, the key is delete going
        // down, and this box is empty. The first box has no previous box, so it never consumes
        // keys.
        if(previousView != null && event!!.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL && currentView.text.isEmpty()) {
            previousView.text = null
            previousView.requestFocus()
             return true
        }
        return false
    }

}
