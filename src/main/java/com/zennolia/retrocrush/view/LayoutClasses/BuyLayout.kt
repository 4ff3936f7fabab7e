/*
 * Stacks a "Buy" header above a BuyListLayout list in a vertical panel. The productClick callback
 * is passed to the list at construction, and setBuyLayoutData hands each new set of Est entries
 * and the asset JSON to that list, which renders them.
 */
package com.zennolia.retrocrush.view.LayoutClasses

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.adapter.BuyRentProductListAdapter
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomLargeTextView
import com.zennolia.retrocrush.model.Est
import com.zennolia.retrocrush.utils.linearLayoutNoAlign
import org.json.JSONObject

@SuppressLint("ViewConstructor")
class BuyLayout(context: Context, productClick: BuyRentProductListAdapter.ProductClick) : LinearLayout(context) {
    /**
     * The header text is the literal "Buy", not a string resource.
     */
    private val buyHeaderText: CustomLargeTextView = CustomLargeTextView(context)
    /**
     * Built in the field initialiser so it exists before init adds it and before setBuyLayoutData
     * forwards data to it.
     */
    private val buyListLayout = BuyListLayout(context, productClick)

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        orientation = VERTICAL

        buyHeaderText.setTextSize(22F)
        buyHeaderText.setResource("Buy", R.color.appColor, R.font.open_sans_semibold)
        addView(
            linearLayoutNoAlign(
                context,
                buyHeaderText,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                leftMargin = 10,
                bottomMargin = 10
            )
        )

        // The list fills the panel's width and is added after the header, so it sits below it.
        addView(
            linearLayoutNoAlign(
                context,
                buyListLayout,
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
                0, 0, 0, 0, 0, 0, 15, 10
            )
        )
    }

    /**
     * Forwards straight to BuyListLayout.setData; this panel keeps no copy of the data.
     */
    fun setBuyLayoutData(estData: ArrayList<Est>, asset: JSONObject) {
        buyListLayout.setData(estData, asset)
    }
}
