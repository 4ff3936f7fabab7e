/*
 * Builds the year, duration and genres line from three strings and passes it to an
 * AssetGenresDetailsLayout. A single genre goes as plain text; several go as a SpannableString
 * whose bars are coloured.
 */
package com.zennolia.retrocrush.view.LayoutClasses

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.LinearLayout
import com.zennolia.retrocrush.R

/**
 * The year • duration • genres line under the title on the confirm-pay page, each bar between
 * genres in the app colour.
 */
class BuyRentAssetGenreLayout(context: Context) : LinearLayout(context) {

    private val genresLayout = AssetGenresDetailsLayout(context)

    init {
        addView(genresLayout)
    }

    /** genres is comma-separated; duration is in the form the asset details give it. */
    fun parseGenres(genres: String, duration: String, pubYear: String) {
        // A duration that is not a whole number, such as "1h 30m", is passed on as 0 minutes.
        val minutes = duration.toIntOrNull() ?: 0
        val genreString = genres.replace(",", " |")
        if (!genreString.contains('|')) {
            genresLayout.setStringResource(genreString, minutes, pubYear)
            return
        }
        val spannable = SpannableString(genreString)
        // E.g. "Drama,Comedy" becomes "Drama |Comedy", and only index 6, the bar, gets the colour
        // span.
        for (i in spannable.indices) {
            if (spannable[i] == '|') {
                spannable.setSpan(ForegroundColorSpan(context.getColor(R.color.appColor)), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        genresLayout.setSpannableResource(genres.split(","), spannable, minutes, pubYear)
    }
}
