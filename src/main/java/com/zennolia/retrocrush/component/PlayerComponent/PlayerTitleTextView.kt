/*
 * Sets the size, font and line limit of a CustomTextViewClass once at creation for the controller
 * title; callers then only set the text.
 */
package com.zennolia.retrocrush.component.PlayerComponent

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet

import androidx.core.content.res.ResourcesCompat

import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomTextViewClass
import com.zennolia.retrocrush.utils.AppStyle
import com.zennolia.retrocrush.utils.checkTablet

/**
 * The title line at the top of the player controller: one white bold line, ellipsized.
 */
class PlayerTitleTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CustomTextViewClass(context, attrs, defStyleAttr) {
    init {
        // The Kotlin textSize setter uses sp: 22 on tablets and 18 on phones, as checkTablet
        // decides.
        textSize = if (checkTablet(context)) 22f else 18f
        typeface = ResourcesCompat.getFont(context, AppStyle.openSansBold)
        maxLines = 1
        // With maxLines at 1, a long title ends in an ellipsis instead of wrapping.
        ellipsize = TextUtils.TruncateAt.END
    }
}
