/*
 * Binds plan details from SubscriptionDataModel into inflated SubscriptionlayoutBinding rows and
 * tracks one selected index. The selected row gets the selected box drawable and black text, and
 * all others get the unselected drawable and appColor text. Binding or tapping the selected row
 * reports its plan id, price and period to the listener. A tap updates the index and then
 * refreshes all rows.
 */
package com.zennolia.retrocrush.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.databinding.SubscriptionlayoutBinding
import com.zennolia.retrocrush.model.SubscriptionDataModel

@Suppress("DEPRECATION")
class SubscriptionAdapter(
    private val context: Context,
    private val modelList: ArrayList<SubscriptionDataModel>,
    private val onClickSubscriptionItem: OnClickSubscriptionItem
) : RecyclerView.Adapter<SubscriptionAdapter.ViewHolder>() {
    /**
     * Starts at 0, so the first plan is drawn selected and reported on first bind.
     */
    private var selectedPosition = 0

    interface OnClickSubscriptionItem {
        /**
         * All three values come from the model and may be null.
         */
        fun onClickItem(subscriptionId: String?, subscriptionPrice: String?, subscriptionPeriod: String?)
    }

    /**
     * Declared inner so it can read modelList, selectedPosition, context and the listener of the
     * adapter.
     */
    inner class ViewHolder(private val binding: SubscriptionlayoutBinding) :
        RecyclerView.ViewHolder(
            binding.root
        ) {
        fun setDataToView(position: Int) {
            binding.title.text = modelList[position].subscriptionTitle
            binding.price.text = modelList[position].subscriptionPriceDesc
            binding.save.text = modelList[position].save
            binding.free.text = modelList[position].freeDays
            binding.description.text = modelList[position].subscriptionDesc

            // Compared with true so that a null popular flag counts as not popular.
            if (modelList[position].popular == true) {
                binding.rlMostPopular.visibility = View.VISIBLE
            }

            // The five text views share one colour: black when selected and appColor otherwise.
            // The callback fires only for the selected row.
            if (selectedPosition == position) {
                binding.subscriptionLL.background = context.getDrawable(R.drawable.subscription_box_selected)
                binding.title.setTextColor(context.getColor(R.color.black))
                binding.price.setTextColor(context.getColor(R.color.black))
                binding.description.setTextColor(context.getColor(R.color.black))
                binding.save.setTextColor(context.getColor(R.color.black))
                binding.free.setTextColor(context.getColor(R.color.black))
                onClickSubscriptionItem.onClickItem(modelList[position].subscriptionPlanId, modelList[position].subscriptionPrice, modelList[position].subscriptionPeriod)
            } else {
                binding.subscriptionLL.background = context.getDrawable(R.drawable.subscription_box_unselected)
                binding.title.setTextColor(context.getColor(R.color.appColor))
                binding.price.setTextColor(context.getColor(R.color.appColor))
                binding.description.setTextColor(context.getColor(R.color.appColor))
                binding.save.setTextColor(context.getColor(R.color.appColor))
                binding.free.setTextColor(context.getColor(R.color.appColor))
            }

            // The click lambda restyles this holder's own views right away, before the full
            // refresh.
            val holder = this
            // A tap stores the bound position and reports the plan. notifyDataSetChanged then
            // rebinds every row, and that rebind reports the tapped plan a second time.
            binding.subscriptionLL.setOnClickListener {
                selectedPosition = position
                onClickSubscriptionItem.onClickItem(modelList[position].subscriptionPlanId, modelList[position].subscriptionPrice, modelList[position].subscriptionPeriod)
                holder.binding.subscriptionLL.background = context.getDrawable(R.drawable.subscription_box_selected)
                holder.binding.title.setTextColor(context.getColor(R.color.black))
                holder.binding.price.setTextColor(context.getColor(R.color.black))
                holder.binding.description.setTextColor(context.getColor(R.color.black))
                holder.binding.save.setTextColor(context.getColor(R.color.black))
                holder.binding.free.setTextColor(context.getColor(R.color.black))
                notifyDataSetChanged()
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setDataToView(position)
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Passes false for attachToParent because RecyclerView adds the row view itself.
        return ViewHolder(SubscriptionlayoutBinding.inflate(inflater, parent, false))
    }
}
