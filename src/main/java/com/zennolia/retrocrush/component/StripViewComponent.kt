/*
 * Builds one shelf: a title, with a horizontal RecyclerView and a vertical column for cards both
 * placed below it. setData hides promo shelves, clears the previous contents, picks the adapter by
 * type and asks the parser for the shelf's items. The callback goes to handleShowsResponse, which
 * tags the items and fills either a row adapter or the card column. The component can be bound
 * again to another shelf; shelfName is what ties a reply to the current binding.
 */
package com.zennolia.retrocrush.component

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.adapter.CanvasShelfButtonAdapter
import com.zennolia.retrocrush.adapter.CustomShelfButtonAdapter
import com.zennolia.retrocrush.adapter.StripViewContinueShelfListAdapter
import com.zennolia.retrocrush.adapter.StripViewShelfListAdapter
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomMidTextView
import com.zennolia.retrocrush.model.HomeShelfResponse
import com.zennolia.retrocrush.model.HomeShowsMovieResponseModel
import com.zennolia.retrocrush.parser.HomeMovieShowsNavShelfParser
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.view.LayoutClasses.BgDeepLinkInterface
import com.zennolia.retrocrush.view.LayoutClasses.CustomCanvasComponent

/**
 * One shelf of a shelf list: its name over a horizontal row of tiles. The tiles are loaded from
 * the shelf's url; continue-watching shelves use the continue tiles, every other shelf the poster
 * tiles. A shelf that loads no items, and a promo shelf (shown by the screen's promo area), take
 * no room. Each item is told the shelf's type and name, which the tap handlers route by.
 * A custom shelf (JTV_CUSTOM) shows its items as CustomShelfComponent cards, whose action buttons
 * go to actionButtonClick. A canvas shelf (JTV_CANVAS) shows them as CustomCanvasComponent cards,
 * whose buttons go to canvasShelfComponentClick and whose image link goes to bgDeeplinkInterface.
 */
class StripViewComponent(
    context: Context,
    shelfComponentClick: StripViewShelfListAdapter.ShelfComponentClick,
    private val actionButtonClick: CustomShelfButtonAdapter.ActionButtonClick,
    continueShelfComponentClick: StripViewContinueShelfListAdapter.ContinueShelfComponentClick,
    private val canvasShelfComponentClick: CanvasShelfButtonAdapter.CanvasButtonClick,
    private val bgDeeplinkInterface: BgDeepLinkInterface
) : RelativeLayout(context) {

    /**
     * The adapters get fixed tile sizes by form factor: poster tiles 180 and 281 on tablets, 120
     * and 184 on phones; continue tiles 180 and 320, or 130 and 220.
     */
    private val isTablet = checkTablet(context)
    private val shelfTitle = CustomMidTextView(context)
    private val shelfRecyclerView = RecyclerView(context)
    private val customCards = LinearLayout(context)
    private val shelfListAdapter = StripViewShelfListAdapter(
        context, if (isTablet) 180 else 120, if (isTablet) 281 else 184, shelfComponentClick
    )
    private val continueShelfListAdapter = StripViewContinueShelfListAdapter(
        context, if (isTablet) 180 else 130, if (isTablet) 320 else 220, continueShelfComponentClick
    )
    /**
     * Name of the current binding; handleShowsResponse compares against it to drop replies meant
     * for an earlier shelf.
     */
    private var shelfName = ""

    init {
        shelfTitle.id = View.generateViewId()
        shelfTitle.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            setMargins(dpToPx(context, 10), dpToPx(context, 15), dpToPx(context, 10), 0)
        }
        addView(shelfTitle)

        shelfRecyclerView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(BELOW, shelfTitle.id)
            setMargins(dpToPx(context, 5), dpToPx(context, 5), 0, 0)
        }
        shelfRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        addView(shelfRecyclerView)

        // The row and the card column both sit below the title; for a given shelf type only one of
        // them has content.
        customCards.orientation = LinearLayout.VERTICAL
        customCards.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(BELOW, shelfTitle.id)
        }
        addView(customCards)
    }

    /**
     * Shows the shelf and starts loading its items. In the More Like This tab the shelf name is
     * left out, since the tab already names it.
     */
    fun setData(homeShowsMovieResponseModel: HomeShowsMovieResponseModel, isFromMoreLikeThis: Boolean) {
        val shelfType = homeShowsMovieResponseModel.type ?: ""
        shelfName = homeShowsMovieResponseModel.name ?: ""
        // Promo shelves return before loading, so their items are never fetched here.
        if (shelfType == "JTV_PROMO") {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        shelfTitle.setResource(shelfName, R.color.white, R.font.open_sans_semibold)
        shelfTitle.visibility = if (isFromMoreLikeThis) View.GONE else View.VISIBLE

        val isContinue = shelfType == "JTV_CONTINUE_WATCH"
        // Old content is cleared right away, so a recycled component does not show the previous
        // shelf's tiles or cards while it loads.
        customCards.removeAllViews()
        // Custom and canvas shelves use the card column, so the row is hidden for them.
        shelfRecyclerView.visibility = if (shelfType == "JTV_CUSTOM" || shelfType == "JTV_CANVAS") View.GONE else View.VISIBLE
        shelfRecyclerView.adapter = if (isContinue) continueShelfListAdapter else shelfListAdapter
        if (isContinue) {
            continueShelfListAdapter.updateList(ArrayList())
        } else {
            shelfListAdapter.updateList(ArrayList())
        }
        // Captured for the callback, so the reply can be checked against whatever shelfName holds
        // when it arrives.
        val name = shelfName
        HomeMovieShowsNavShelfParser().callNavShelfParser(homeShowsMovieResponseModel.url ?: "", name) { list, responseShelfName ->
            handleShowsResponse(homeShowsMovieResponseModel, this, shelfType, name, list, responseShelfName)
        }
    }

    companion object {
        /**
         * Puts the loaded items of the shelf shelfName into the row. A recycled component that
         * shows another shelf by now drops the answer.
         */
        @JvmStatic
        fun handleShowsResponse(
            homeShowsMovieResponseModel: HomeShowsMovieResponseModel,
            component: StripViewComponent,
            shelfType: String,
            shelfName: String,
            list: List<HomeShelfResponse>?,
            responseShelfName: String?
        ): Any {
            // Bound to shelf A, then rebound to shelf B before A's reply arrives: A's reply
            // carries the name A and is ignored.
            if (component.shelfName != shelfName) return Unit
            val items = ArrayList<HomeShelfResponse>()
            // The items are relabelled in place, so the list's objects carry the shelf type and
            // name from here on.
            list?.forEach {
                it.shelfType = shelfType
                it.shelfName = shelfName
                items.add(it)
            }
            // A null or empty list hides the whole shelf.
            if (items.isEmpty()) {
                component.visibility = View.GONE
                return Unit
            }
            component.visibility = View.VISIBLE
            // Cleared again before adding, so a second reply for the same shelf does not duplicate
            // the cards.
            component.customCards.removeAllViews()
            // Custom cards are built with 180 and use only the phone background image.
            if (shelfType == "JTV_CUSTOM") {
                for (item in items) {
                    val card = CustomShelfComponent(component.context, component.actionButtonClick, 180)
                    card.setActionTitle(item.title ?: "", "#FFFFFF")
                    card.setActionImageResource(item.customShelf?.bgImage?.bgPhone ?: "")
                    card.setActionButtonData(item.customShelf?.btn ?: ArrayList())
                    component.customCards.addView(card)
                }
            } else if (shelfType == "JTV_CANVAS") {
                for (item in items) {
                    val card = CustomCanvasComponent(component.context, component.canvasShelfComponentClick, component.bgDeeplinkInterface)
                    val background = item.customShelf?.bgImage
                    // A canvas card uses its phone image when there is one; otherwise the
                    // background colour and gif, each defaulting to an empty string.
                    if (!background?.bgPhone.isNullOrEmpty()) {
                        card.setActionImageResource(background!!.bgPhone!!)
                    } else {
                        card.setActionImageBackground(background?.bgColor ?: "")
                        card.setActionGifResource(background?.bgGif ?: "")
                    }
                    card.setActionTitle(item.title ?: "", "#FFFFFF")
                    card.setActionDescription(item.description ?: "", "#FFFFFF")
                    card.setActionButtonData(item.customShelf?.btn ?: ArrayList())
                    // The deep link is set only when the item has one, and carries the shelf name
                    // with it.
                    item.customShelf?.bgDeepLink?.let { card.setDeepLinkData(it, shelfName) }
                    component.customCards.addView(card)
                }
            } else if (shelfType == "JTV_CONTINUE_WATCH") {
                // setData already put the matching adapter on the row, so updating it fills the
                // visible row.
                component.continueShelfListAdapter.updateList(items)
            } else {
                component.shelfListAdapter.updateList(items)
            }
            return Unit
        }
    }
}
