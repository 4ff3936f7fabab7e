/*
 * Shows a vertical list of shelves by hosting one RecyclerView driven by a StripViewListAdapter,
 * which is built from the click callbacks passed to the constructor. Shelf data comes in two ways:
 * the caller hands over a ready list through setResource, or getApiResponse fetches it through
 * RelatedShelfParser and maps the "subCategories" JSON array with Gson. Both ways store the list
 * in homeShowsMovieResponseModelList and pass it to the adapter. reloadContinueShelfData reads
 * that stored list to pick adapter positions, so the stored list has to stay the one the adapter
 * shows.
 */
package com.zennolia.retrocrush.view.LayoutClasses

import android.annotation.SuppressLint
import android.content.Context
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennolia.retrocrush.adapter.CanvasShelfButtonAdapter
import com.zennolia.retrocrush.adapter.CustomShelfButtonAdapter
import com.zennolia.retrocrush.adapter.StripViewContinueShelfListAdapter
import com.zennolia.retrocrush.adapter.StripViewListAdapter
import com.zennolia.retrocrush.adapter.StripViewShelfListAdapter
import com.zennolia.retrocrush.model.HomeShowsMovieResponseModel
import com.zennolia.retrocrush.parser.RelatedShelfParser
import com.google.gson.Gson

/**
 * The only constructor takes callbacks and has no AttributeSet form, so this view can be created
 * only in code, not inflated from XML.
 */
@SuppressLint("ViewConstructor")
class StripViewListLayout : RelativeLayout {
    private val parentRecyclerView = RecyclerView(context)
    /**
     * Indexes in this list are used directly as adapter positions when continue-watch rows are
     * refreshed.
     */
    private var homeShowsMovieResponseModelList = ArrayList<HomeShowsMovieResponseModel>()
    private val stripViewListAdapter: StripViewListAdapter

    constructor(
        context: Context,
        shelfComponentClick: StripViewShelfListAdapter.ShelfComponentClick,
        actionButtonClick: CustomShelfButtonAdapter.ActionButtonClick,
        continueShelfComponentClick: StripViewContinueShelfListAdapter.ContinueShelfComponentClick,
        canvasShelfComponentClick: CanvasShelfButtonAdapter.CanvasButtonClick,
        bgDeeplinkInterface: BgDeepLinkInterface,
        isFromMoreLikeThis: Boolean = false
    ) : super(context) {
        // WRAP_CONTENT height lets the list take the height of its rows rather than fill the
        // parent.
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        parentRecyclerView.layoutParams = layoutParams
        parentRecyclerView.layoutManager = LinearLayoutManager(context)

        stripViewListAdapter = StripViewListAdapter(
            context,
            shelfComponentClick,
            actionButtonClick,
            continueShelfComponentClick,
            canvasShelfComponentClick,
            bgDeeplinkInterface,
            isFromMoreLikeThis
        )
        parentRecyclerView.adapter = stripViewListAdapter

        addView(parentRecyclerView)
    }
    /**
     * The callback runs only when the response has a non-empty "subCategories" array. A null
     * response, a missing key or an empty array leaves the current list as it was and never calls
     * back.
     */
    fun getApiResponse(item_id: String, myCallback: (Any?) -> Unit) {
        val relatedShelfParser = RelatedShelfParser()
        // Fills the shelf list from the "subCategories" array and reports its size to the caller
        relatedShelfParser.callRelatedShelf(item_id) { response ->
            response?.let {
                if (it.has("subCategories")) {
                    val jsonArray = it.getJSONArray("subCategories")
                    if (jsonArray.length() > 0) {
                        val gson = Gson()
                        homeShowsMovieResponseModelList = ArrayList()
                        // Each JSON object becomes one model, so an array of three objects gives a
                        // three-item list and a callback value of 3.
                        val arrList = gson.fromJson(jsonArray.toString(), Array<HomeShowsMovieResponseModel>::class.java).toList()
                        homeShowsMovieResponseModelList = ArrayList(arrList)
                        // The caller is told the count before the adapter receives the new list.
                        myCallback.invoke(jsonArray.length())
                        stripViewListAdapter.updateList(homeShowsMovieResponseModelList)
                    }
                }
            }
        }

    }
    fun reloadContinueShelfData(){
        stripViewListAdapter.let {
            var index = 0
            for (item in homeShowsMovieResponseModelList) {
                // For types [A, JTV_CONTINUE_WATCH, B], only position 1 is redrawn. A null type is
                // not equal, so it is skipped.
                if (item.type.equals("JTV_CONTINUE_WATCH")){
                    stripViewListAdapter.notifyItemChanged(index)
                }
                index++
            }
        }

    }
    fun setResource(homeShowsMovieResponseModelList : ArrayList<HomeShowsMovieResponseModel>){
        // The caller's list object is stored itself, not copied.
        this.homeShowsMovieResponseModelList = homeShowsMovieResponseModelList
        stripViewListAdapter.updateList(homeShowsMovieResponseModelList)
    }
}
