/*
 * Shows a themed two-button dialog as soon as it is constructed. The init block fills an
 * AlertDialog.Builder and shows the dialog that the builder creates, and button taps forward to
 * callbacks kept in fields.
 */
package com.zennolia.retrocrush.component

import android.content.Context
import android.content.DialogInterface
import android.view.ContextThemeWrapper

import androidx.appcompat.app.AlertDialog

import com.zennolia.retrocrush.R

class CustomAlertDialog @JvmOverloads constructor(
    context: Context,
    title: String,
    msg: String,
    negativeTxt: String,
    positiveTxt: String
) :
    AlertDialog(context, 0) {
    private var positiveClickListener: (() -> Unit)? = null
    private var negativeClickListener: (() -> Unit)? = null
    private val builder = AlertDialog.Builder(ContextThemeWrapper(context, R.style.CustomAlertDialogStyle))


    init {
        // An empty title leaves the dialog without a title.
        if (title.isNotEmpty()) builder.setTitle(title)
        builder.setMessage(msg)
        // The listener fields are read at tap time, so positiveClick and negativeClick still work
        // when called after the constructor has already shown the dialog.
        builder.setPositiveButton(positiveTxt, DialogInterface.OnClickListener { dialog, which ->
            positiveClickListener?.invoke()
        })
        builder.setNegativeButton(negativeTxt, DialogInterface.OnClickListener { dialog, which ->
            negativeClickListener?.invoke()
        })
        // Back presses and taps outside do not dismiss the dialog; the user must press a button.
        builder.setCancelable(false)
        builder.create().show()
    }

    fun positiveClick(listener: () -> Unit) {
        this.positiveClickListener = listener
    }

    fun negativeClick(listener: () -> Unit) {
        this.negativeClickListener = listener
    }

}
