/*
 * Shows subscription plans as SubscriptionComponent rows, one per entry in modelList, and keeps a
 * single selected index. Each bind styles the row as selected or unselected by comparing its
 * position with selectedPosition. Binding the selected row also reports that plan's id to
 * OnClickSubscriptionItem. A tap changes the index, reports the id and refreshes the whole list,
 * so the previous row is redrawn unselected.
 */
package com.zennolia.retrocrush.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.zennolia.retrocrush.component.SubscriptionComponent
import com.zennolia.retrocrush.model.SubscriptionDataModel
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.dpToPx

class SubsAdapter(
    private val context: Context,
    private val modelList: ArrayList<SubscriptionDataModel>,
    private val onItemClick: OnClickSubscriptionItem,
) : RecyclerView.Adapter<SubsAdapter.ViewHolder>() {
    /**
     * Starts at 0, so the first plan is selected and reported before any tap.
     */
    private var selectedPosition = 0

    /**
     * Receives the plan id of the selected row, both on taps and on rebinds of the selected row.
     */
    interface OnClickSubscriptionItem {
        fun onClickItem(subscriptionId: String)
    }

    class ViewHolder(val subscriptionComponent: SubscriptionComponent) :
        RecyclerView.ViewHolder(subscriptionComponent)

    override fun getItemCount() = modelList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = modelList[position]
        val isTablet = checkTablet(context)
        // Params are built fresh on each bind because onCreateViewHolder creates the component
        // without any; the top margin is 25 dp on tablets and 15 dp otherwise, and all other
        // margins are 0.
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(
            dpToPx(context, 0),
            dpToPx(context, if (isTablet) 25 else 15),
            dpToPx(context, 0),
            dpToPx(context, 0)
        )
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        holder.subscriptionComponent.layoutParams = params
        holder.subscriptionComponent.setData(
            model.popular,
            model.subscriptionTitle,
            model.freeDays,
            model.subscriptionPrice,
            model.save,
            model.subscriptionDesc
        )
        // Every rebind of the selected row calls the callback again, so the same id can arrive
        // many times, for example once from the tap and again after notifyDataSetChanged.
        if (selectedPosition == position) {
            holder.subscriptionComponent.selectedParentView()
            onItemClick.onClickItem(model.subscriptionPlanId)
        } else {
            holder.subscriptionComponent.unselectedParentView()
        }
        // The lambda keeps the position from this bind; tapping the row bound at position 2 sets
        // selectedPosition to 2.
        holder.subscriptionComponent.parentViewOnClickListener {
            selectedPosition = position
            onItemClick.onClickItem(model.subscriptionPlanId)
            holder.subscriptionComponent.selectedParentView()
            // Rebinds every row so only the new selection keeps the selected style.
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = SubscriptionComponent(context)
        return ViewHolder(view)
    }
}
