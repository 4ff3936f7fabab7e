/*
 * Builds the vertical list of shelves, one StripViewComponent per HomeShowsMovieResponseModel.
 * Every click and deep-link callback from the constructor is passed into each component, so nested
 * shelves report back to the same listeners. updateList swaps in a full new list and redraws all
 * rows. Binding first picks the row's size and then hands the model and isFromMoreLikeThis to the
 * component.
 */
package com.zennolia.retrocrush.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.zennolia.retrocrush.component.StripViewComponent
import com.zennolia.retrocrush.model.HomeShowsMovieResponseModel
import com.zennolia.retrocrush.utils.userEmail
import com.zennolia.retrocrush.view.LayoutClasses.BgDeepLinkInterface

class StripViewListAdapter(
    private val context: Context,
    private val shelfComponentClick: StripViewShelfListAdapter.ShelfComponentClick,
    private val actionButtonClick: CustomShelfButtonAdapter.ActionButtonClick,
    private val continueShelfComponentClick: StripViewContinueShelfListAdapter.ContinueShelfComponentClick,
    private val canvasShelfComponentClick: CanvasShelfButtonAdapter.CanvasButtonClick,
    private val bgDeeplinkInterface: BgDeepLinkInterface,
    private val isFromMoreLikeThis: Boolean = false,
) : RecyclerView.Adapter<StripViewListAdapter.ViewHolder>() {

    private val modelList = ArrayList<HomeShowsMovieResponseModel>()


    override fun getItemCount(): Int {
        return modelList.size
    }

    fun updateList(list: ArrayList<HomeShowsMovieResponseModel>) {
        modelList.clear()
        modelList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = StripViewComponent(
            context,
            shelfComponentClick,
            actionButtonClick,
            continueShelfComponentClick,
            canvasShelfComponentClick,
            bgDeeplinkInterface
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A continue-watching row is shrunk to 0×0 when userEmail is empty, so it stays in the
        // list and keeps positions unchanged but takes no space. Every other row fills the width
        // and wraps its height. The else branch is needed because holders are reused: a holder
        // that was shrunk once would otherwise stay 0×0 when it shows a later row.
        if ((modelList[position].type == "JTV_CONTINUE_WATCH") && userEmail == "") {
            holder.stripViewComponent.layoutParams = RelativeLayout.LayoutParams(0, 0)
        } else {
            holder.stripViewComponent.layoutParams =
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        }
        holder.stripViewComponent.setData(
            modelList[position], isFromMoreLikeThis
        )

    }

    class ViewHolder(val stripViewComponent: StripViewComponent) : RecyclerView.ViewHolder(
        stripViewComponent
    )

}
