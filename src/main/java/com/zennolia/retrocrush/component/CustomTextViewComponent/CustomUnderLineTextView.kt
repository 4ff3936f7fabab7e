/*
 * Plain CustomTextViewClass that can only be built in code from a Context.
 */
package com.zennolia.retrocrush.component.CustomTextViewComponent

import android.content.Context

class CustomUnderLineTextView constructor( context: Context) : CustomTextViewClass(context) {

}
