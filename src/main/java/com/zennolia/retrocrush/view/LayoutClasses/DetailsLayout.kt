/*
 * Shows an asset's details as a vertical stack: title, description, then a row holding a thin gray
 * line and a column of label and value pairs. Everything is built once in init from the
 * AssetDetailsModel, so later changes to the model are not shown. createChildLinearLayout fills
 * verticalLinearLayout through createItemLayout and only then adds it beside the line. The rows
 * therefore come in a fixed order: release year, genres, rating, directors, cast, edited version.
 */
package com.zennolia.retrocrush.view.LayoutClasses

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomMidTextView
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomSmallTextView
import com.zennolia.retrocrush.model.AssetDetailsModel
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.linearLayoutHorizontalAlign
import com.zennolia.retrocrush.utils.linearLayoutNoAlign
import com.zennolia.retrocrush.utils.linearLayoutVerticalAlign

class DetailsLayout(context: Context,assetModel: AssetDetailsModel) : LinearLayout(context) {
    private var assetModel : AssetDetailsModel
    private val assetTitle = CustomMidTextView(context)
    private val assetDescription = CustomSmallTextView(context)
    private val childLinearLayout = LinearLayout(context)
    private val verticalLinearLayout = LinearLayout(context)

    init {
        this.assetModel = assetModel
        val layoutParam =  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT)
        // The 20dp bottom margin spaces this block from whatever follows it in the parent.
        layoutParam.setMargins(0,0,0,context.dpToPx(20))
        layoutParams = layoutParam
        orientation = VERTICAL

        assetTitle.setResource(assetModel.title.toString(), R.color.white, R.font.open_sans_bold)
        addView(linearLayoutNoAlign(context,assetTitle,rightMargin = 15, leftMargin = 15, topMargin=15, bottomMargin=15))
        assetDescription.setResource(assetModel.description.toString(), R.color.white, R.font.open_sans_light)
        addView(linearLayoutNoAlign(context,assetDescription,rightMargin = 15, leftMargin = 15))
        createChildLinearLayout()
        addView(linearLayoutHorizontalAlign(context,childLinearLayout, rightMargin = 15, leftMargin = 15, topMargin=20))
    }

    private fun createChildLinearLayout(){
        val topBorder = View(context)
        // One pixel wide and as tall as the row, it draws as a vertical line to the left of the
        // label column.
        topBorder.layoutParams = LayoutParams(1, LayoutParams.MATCH_PARENT)
        topBorder.setBackgroundColor(Color.LTGRAY)
        childLinearLayout.addView(topBorder)

        val releaseYearText = resources.getString(R.string.release_year_text)
        createItemLayout(releaseYearText,assetModel.pubYear.toString())

        val genreText = resources.getString(R.string.genres_text)
        createItemLayout(genreText,assetModel.genres.toString())

        val ratingText = resources.getString(R.string.rating_text)
        createItemLayout(ratingText,assetModel.ratingCode.toString())

        val directedByText = resources.getString(R.string.directed_by_text)
        createItemLayout(directedByText,assetModel.directors.toString())

        var castList =  ""
        // Each ", " in the cast's string form becomes a line break, so "A, B" shows as two lines;
        // a null or empty cast leaves the text empty, and the starring row is skipped.
        assetModel.cast?.let {
            if(it.isNotEmpty()) {
                castList = it.toString().replace(", ", "\n", false)
            }

        }
        val starringText = resources.getString(R.string.starring_text)
        createItemLayout(starringText,castList)

        val editVersionText = resources.getString(R.string.edited_version)
        createItemLayout(editVersionText,assetModel.derivativeMessage.toString())
        // Added last, after every row is filled, so the column sits to the right of the line.
        childLinearLayout.addView(linearLayoutVerticalAlign(context,
            verticalLinearLayout, rightMargin = 15, leftMargin = 15, topMargin=5, bottomMargin=15))
    }
    private fun createItemLayout(titleText: String,titleValue : String) {
        // A row is dropped when its label or value is empty; each kept row adds two views, label
        // then value.
        if(titleText.isNotEmpty() && titleValue.isNotEmpty()) {

            val tvTitle = CustomSmallTextView(context)
            tvTitle.setResource(titleText, R.color.white, R.font.open_sans_medium)
            verticalLinearLayout.addView(linearLayoutNoAlign(context, tvTitle,topMargin = 15))

            val tvTitleValue = CustomSmallTextView(context)
            tvTitleValue.setResource(titleValue, R.color.white, R.font.open_sans_light)
            verticalLinearLayout.addView(linearLayoutNoAlign(context, tvTitleValue))
        }
    }
}
