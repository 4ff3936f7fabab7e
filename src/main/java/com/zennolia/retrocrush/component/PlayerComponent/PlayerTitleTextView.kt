package com.zennolia.retrocrush.component.PlayerComponent

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet

import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomTextViewClass
import com.zennolia.retrocrush.utils.AppStyle
import com.zennolia.retrocrush.utils.checkTablet

import fonts.FontUtils

/**
 * The title line over the player: white (from CustomTextViewClass), one line, cut at the end.
 */
class PlayerTitleTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CustomTextViewClass(context, attrs, defStyleAttr) {
    init {
        textSize = if (checkTablet(context)) 24f else 18f
        typeface = FontUtils.getFont(AppStyle.openSansSemiBold, context)
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
    }
}
