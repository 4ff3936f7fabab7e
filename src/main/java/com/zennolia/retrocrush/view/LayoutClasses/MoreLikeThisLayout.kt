/*
 * Fills a LinearLayout with a single StripViewListLayout that shows shelves for an item, and
 * updateMoreLikeThisTab asks that layout to load content for a given item id. Every click
 * interface received by the constructor is passed straight through, together with a true flag that
 * StripViewListLayout interprets.
 */
package com.zennolia.retrocrush.view.LayoutClasses

import android.content.Context
import android.widget.LinearLayout
import com.zennolia.retrocrush.adapter.CanvasShelfButtonAdapter
import com.zennolia.retrocrush.adapter.CustomShelfButtonAdapter
import com.zennolia.retrocrush.adapter.StripViewContinueShelfListAdapter
import com.zennolia.retrocrush.adapter.StripViewShelfListAdapter

class MoreLikeThisLayout(context: Context,shelfComponentClick: StripViewShelfListAdapter.ShelfComponentClick,actionButtonClick: CustomShelfButtonAdapter.ActionButtonClick,continueShelfComponentClick: StripViewContinueShelfListAdapter.ContinueShelfComponentClick,canvasShelfAction: CanvasShelfButtonAdapter.CanvasButtonClick,bgDeeplinkInterface: BgDeepLinkInterface):LinearLayout(context) {

    private val stripViewListLayout = StripViewListLayout(context,shelfComponentClick,actionButtonClick,continueShelfComponentClick,canvasShelfAction,bgDeeplinkInterface,true)
    init {
        layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT)
        addView(stripViewListLayout)
    }

    /**
     * The result lambda is empty, so this method returns without reporting success or failure to
     * its caller.
     */
    fun updateMoreLikeThisTab(item_id :String){
        // the callback result is not needed here
        stripViewListLayout.getApiResponse(item_id) { }
    }


}
