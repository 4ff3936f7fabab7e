/*
 * Groups the font ids, so components pick a weight by property name instead of repeating R.font.
 */
package com.zennolia.retrocrush.utils

import com.zennolia.retrocrush.R

/**
 * The app's font resources, one id per weight, read by the components when they set a typeface.
 */
object AppStyle {
    val openSans = R.font.open_sans
    val openSansRegular = R.font.open_sans_regular
    val openSansMedium = R.font.open_sans_medium
    val openSansSemiBold = R.font.open_sans_semibold
    val openSansBold = R.font.open_sans_bold
}
