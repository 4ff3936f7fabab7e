/*
 * Shows an asset's year, duration and genres as a centered row of texts separated by small
 * app-colored dots. A second line below the row carries the genre text when there are three or
 * more genres. Each dot starts hidden and becomes visible only once the year or duration before it
 * is set. Callers fill the layout through setSpannableResource or setStringResource, and both
 * apply year and duration first.
 */
package com.zennolia.retrocrush.view.LayoutClasses

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.text.SpannableString
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomSmallTextView
import com.zennolia.retrocrush.utils.convertTime
import com.zennolia.retrocrush.utils.dpToPx

class AssetGenresDetailsLayout(context: Context) : LinearLayout(context) {

    private val childLinearLayout = LinearLayout(context)
    private val assetYear = CustomSmallTextView(context)
    private val circleYear = ImageView(context)
    private val assetDuration = CustomSmallTextView(context)
    private val circleDuration = ImageView(context)
    private val assetGenre = CustomSmallTextView(context)
    private val assetGenre2 = CustomSmallTextView(context)

    init {
        childLinearLayout.orientation = HORIZONTAL
        // Set LinearLayout orientation to vertical
        this.orientation = VERTICAL

        // Shared wrap-content params for the year, duration and genre texts
        val wrapParams =
            LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
            )
        assetYear.layoutParams = wrapParams
        assetYear.applyShadowColor()
        childLinearLayout.addView(assetYear)

        // Each dot is 5dp square with 5dp margins on every side. One params object is shared by
        // both dots, and CENTER gravity centers each dot vertically within the horizontal row.
        val circleParams =
            LayoutParams(
                dpToPx(context, 5),
                dpToPx(context, 5),
            )
        circleParams.setMargins(dpToPx(context, 5), dpToPx(context, 5), dpToPx(context, 5), dpToPx(context, 5))
        circleParams.gravity = Gravity.CENTER
        circleYear.layoutParams = circleParams
        circleYear.background = ovalShapeDrawable()
        childLinearLayout.addView(circleYear)
        // Hidden until setAssetYearDuration receives a non-empty year.
        circleYear.visibility = View.GONE

        assetDuration.layoutParams = wrapParams
        assetDuration.applyShadowColor()
        childLinearLayout.addView(assetDuration)

        circleDuration.layoutParams = circleParams
        circleDuration.background = ovalShapeDrawable()
        childLinearLayout.addView(circleDuration)
        circleDuration.visibility = View.GONE

        assetGenre.layoutParams = wrapParams
        assetGenre.applyShadowColor()
        childLinearLayout.addView(assetGenre)

        childLinearLayout.gravity = Gravity.CENTER
        addView(childLinearLayout)

        // Sits below the row and replaces assetGenre when the genre list has three or more
        // entries.
        assetGenre2.applyShadowColor()
        addView(assetGenre2)
    }

    /**
     * The dot's size on screen comes from circleParams, because this drawable is set as a
     * background and so fills the view's bounds.
     */
    private fun ovalShapeDrawable(): Drawable {
        val shape = ShapeDrawable(OvalShape())
        shape.paint.color = context.getColor(R.color.appColor)
        shape.intrinsicHeight = dpToPx(context, this.height)
        shape.intrinsicWidth = dpToPx(context, this.width)
        return shape
    }

    /**
     * Values are only ever written, never cleared. An empty year or a zero duration leaves any
     * earlier text and dot visibility in place.
     */
    private fun setAssetYearDuration(duration: Int = 0, pubYear: String = "") {
        if (pubYear.isNotEmpty()) {
            assetYear.text = pubYear
            circleYear.visibility = View.VISIBLE
        }
        if (duration != 0) {
            assetDuration.text = convertTime(duration.toString())
            circleDuration.visibility = View.VISIBLE
        }
    }

    fun setSpannableResource(
        countGenre: List<String>,
        spannable: SpannableString,
        duration: Int,
        pubYear: String
    ) {
        setAssetYearDuration(duration, pubYear)
        // With three genres, the spannable moves to the second line and the duration dot is
        // hidden, since nothing then follows the duration on the row. With two genres, the text
        // stays inline after that dot.
        if (countGenre.size >= 3) {
            circleDuration.visibility = View.GONE
            assetGenre.visibility = View.GONE
            assetGenre2.visibility = View.VISIBLE
            assetGenre2.text = spannable
        } else {
            assetGenre2.visibility = View.GONE
            assetGenre.visibility = View.VISIBLE
            assetGenre.text = spannable
        }
    }

    fun setStringResource(
        genreString: String,
        duration: Int,
        pubYear: String,
    ) {
        setAssetYearDuration(duration, pubYear)
        // Visibility is not changed here. If an earlier setSpannableResource call hid assetGenre,
        // this text stays hidden.
        assetGenre.text = genreString
    }
}
