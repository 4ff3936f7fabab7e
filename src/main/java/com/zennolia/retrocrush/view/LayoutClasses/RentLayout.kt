/*
 * Stacks a "Rent" heading above a RentListLayout in a vertical LinearLayout. The product click
 * callback goes down to the inner list, and setRentLayoutData passes the Ivod list and the asset
 * JSON to it unchanged.
 */
package com.zennolia.retrocrush.view.LayoutClasses

import android.content.Context
import android.widget.LinearLayout

import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.adapter.BuyRentProductListAdapter
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomLargeTextView
import com.zennolia.retrocrush.model.Ivod
import com.zennolia.retrocrush.utils.linearLayoutNoAlign

import org.json.JSONObject

class RentLayout(context: Context,productClick: BuyRentProductListAdapter.ProductClick) : LinearLayout(context) {

    private val rentHeaderText: CustomLargeTextView
    private val rentListLayout :RentListLayout


    init {

        rentHeaderText= CustomLargeTextView(context)
        rentListLayout= RentListLayout(context,productClick)

        // The layout sets its own params, full width and wrap-content height, so a parent that
        // adds it without params keeps this sizing.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT)
        orientation=VERTICAL
        val resource = R.color.appColor
        rentHeaderText.textSize = 22f
        rentHeaderText.setResource("Rent",resource, R.font.open_sans_semibold)
        // Each child is wrapped by linearLayoutNoAlign before being added; the heading goes in
        // first and the list second, which fixes their top-to-bottom order.
        addView(linearLayoutNoAlign(context,rentHeaderText,-2,-2,0,0,0,0,10,0,10,0))
        addView(linearLayoutNoAlign(context,rentListLayout,-1,-2,0,0,0,0,0,0,15,10))

    }

    fun setRentLayoutData(ivodData:ArrayList<Ivod>,asset: JSONObject){
        rentListLayout.setData(ivodData,asset)
    }
}
