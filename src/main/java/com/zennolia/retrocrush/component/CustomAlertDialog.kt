package com.zennolia.retrocrush.component

import android.content.Context
import android.content.DialogInterface
import android.view.ContextThemeWrapper

import androidx.appcompat.app.i
import androidx.appcompat.app.j_2

import functions.ClickCallback

import com.zennolia.retrocrush.R

/**
 * The dialog is built and shown from init, so building an instance is enough to show it.
 */
class CustomAlertDialog @JvmOverloads constructor(
    context: Context,
    title: String,
    msg: String,
    negativeTxt: String,
    positiveTxt: String
) :
    j_2(context, 0) {
    private var positiveClickListener: ClickCallback? = null
    private var negativeClickListener: ClickCallback? = null
    private val builder = i(ContextThemeWrapper(context, R.style.CustomAlertDialogStyle))


    init {
        // An empty title is never set.
        if (title.isNotEmpty()) builder.setTitle(title)
        builder.a.f = msg
        builder.a.g = positiveTxt
        // Both lambdas read their listener field at click time, so positiveClick and negativeClick
        // still apply after the dialog is shown.
        builder.a.h = DialogInterface.OnClickListener { dialog, which ->
            positiveClickListener?.invoke()
        }
        builder.a.i = negativeTxt
        builder.a.j = DialogInterface.OnClickListener { dialog, which ->
            negativeClickListener?.invoke()
        }
        builder.a.k = false
        builder.create().show()
    }

    fun positiveClick(listener: ClickCallback) {
        this.positiveClickListener = listener
    }

    fun negativeClick(listener: ClickCallback) {
        this.negativeClickListener = listener
    }

}
