/*
 * Builds a vertical panel with only the "directed by" and "starring" label/value rows, without
 * buttons or a description. The init block creates both value views first, then builds each row
 * through assetTextLayout, which attaches those views to the rows. setResource afterwards fills in
 * the values or hides a row whose text is empty.
 */
package com.zennolia.retrocrush.view.LayoutClasses

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomSmallTextView
import com.zennolia.retrocrush.utils.linearLayoutHorizontalAlign
import com.zennolia.retrocrush.utils.linearLayoutNoAlign

@SuppressLint("ViewConstructor")
class AssetInfoDetailsTabLayout(context: Context) : LinearLayout(context) {
    /**
     * Value views filled by setResource; each is attached once to its row in assetTextLayout.
     */
    private lateinit var directorNameTextView: CustomSmallTextView
    private lateinit var starringTextView: CustomSmallTextView
    private lateinit var directedLinearLayout: LinearLayout
    private lateinit var starringLinearLayout: LinearLayout

    /**
     * The value views must exist before createDirectedLinearLayout and createStarringLinearLayout
     * run, because both rows add them as children. The rows are added in order, so directed sits
     * above starring.
     */
    init {
        directorNameTextView = CustomSmallTextView(context)
        starringTextView = CustomSmallTextView(context)
        directedLinearLayout = LinearLayout(context)
        starringLinearLayout = LinearLayout(context)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        orientation = VERTICAL

        createDirectedLinearLayout()
        createStarringLinearLayout()
    }

    /**
     * Builds a horizontal row with a new title label in 13F title-colour text, followed by the
     * caller's value view. That view gains a parent here, so passing the same view twice would
     * make addView throw IllegalStateException.
     */
    private fun assetTextLayout(text: String, commonSecondTextView: CustomSmallTextView): LinearLayout {
        val layoutLinear = linearLayoutHorizontalAlign(
            context, LinearLayout(context), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, bottomMargin = 10
        )
        val firstTitleTextView = CustomSmallTextView(context)
        firstTitleTextView.applyShadowColor()
        firstTitleTextView.setResource(text, R.color.asset_info_title_text_clr, R.font.open_sans_regular,13F)
        layoutLinear.addView(
            linearLayoutNoAlign(
                context, firstTitleTextView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
            )
        )
        commonSecondTextView.applyShadowColor()
        layoutLinear.addView(
            linearLayoutNoAlign(
                context, commonSecondTextView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, leftMargin = 5,rightMargin = 10
            )
        )

        return layoutLinear
    }

    /**
     * Swaps the placeholder from init for the real row and gives it a generated id; this row is
     * the one setResource hides.
     */
    private fun createDirectedLinearLayout() {
        val directedText = resources.getString(R.string.directed_by_text)
        directedLinearLayout = assetTextLayout(directedText, directorNameTextView)
        directedLinearLayout.id = generateViewId()
        addView(
            linearLayoutNoAlign(
                context,
                directedLinearLayout,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                leftMargin = 15,
                rightMargin = 15,
                bottomMargin = 10
            )
        )
    }

    /**
     * Same as the directed row, but without a generated id.
     */
    private fun createStarringLinearLayout() {
        val directedText = resources.getString(R.string.starring_text)
        starringLinearLayout = assetTextLayout(directedText, starringTextView)
        addView(
            linearLayoutNoAlign(
                context,
                starringLinearLayout,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                leftMargin = 15,
                rightMargin = 15,
                bottomMargin = 10
            )
        )
    }

    /**
     * A non-empty string sets that value in 15F white text, and an empty string sets its whole row
     * to GONE so it takes no space. For example, ("Name", "") leaves only the directed row
     * showing.
     */
    fun setResource(
        directorName: String, starringName: String
    ) {
        if (directorName.isNotEmpty()) {
            directorNameTextView.setResource(
                directorName, R.color.white, R.font.open_sans_regular,15F
            )
        } else directedLinearLayout.visibility = GONE

        if (starringName.isNotEmpty()) {
            starringTextView.setResource(
                starringName, R.color.white, R.font.open_sans_regular,15F
            )
        } else starringLinearLayout.visibility = GONE
    }
}
