/*
 * Shows a 120dp image centred horizontally, with an edit icon pinned to the bottom-right corner.
 * Taps on the icon go to a listener registered through editOnClickListener. Setting the profile
 * image loads a URL string into the image through Glide.
 */
package com.zennolia.retrocrush.component

import android.content.Context
import android.net.Uri
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.zennolia.retrocrush.utils.dpToPx

class EditImageComponent(context: Context) : RelativeLayout(context) {
    private val circularImageComponent = CircularImageComponent(context)
    private val editProfileIconComponent = EditProfileIconComponent(context)
    private var onClickListener: (() -> Unit)? = null
    init {
        val cirImgParams = RelativeLayout.LayoutParams(dpToPx(context,120),dpToPx(context,120)).apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
        }
        circularImageComponent.layoutParams = cirImgParams
        addView(circularImageComponent)

        val editIconParams = RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        }
        editProfileIconComponent.layoutParams  = editIconParams
        // The stored listener is read at tap time, so it can be registered after construction, and
        // a tap does nothing until then.
        editProfileIconComponent.setOnClickListener {onClickListener?.invoke()}
        addView(editProfileIconComponent)
    }

    fun editOnClickListener(listener: () -> Unit){
        this.onClickListener = listener
    }

    fun setProfileImage(imgUrl: String) {
        // The string is parsed into a Uri, and Glide loads it into the circular view
        // asynchronously.
        Glide.with(context).load(Uri.parse(imgUrl)).into(circularImageComponent)
    }
}
