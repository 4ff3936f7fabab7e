/*
 * Shows a list of Btn items as solid buttons that fill the width, each 44dp high with 5dp above
 * and below. The companion holds shelfButtonLabel, which CanvasShelfButtonAdapter also uses, so
 * both adapters caption a Btn the same way. A tap passes the bound Btn through the static
 * handleActionButtonClick to ActionButtonClick. updateList replaces all items and refreshes.
 */
package com.zennolia.retrocrush.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomButtonComponent.CustomButtonWithSolidBG
import com.zennolia.retrocrush.model.Btn
import com.zennolia.retrocrush.utils.dpToPx

/**
 * Action buttons of a custom shelf. A tap hands the button's Btn to actionButtonClick, which
 * routes its actionLink by actionType.
 */
class CustomShelfButtonAdapter(
    private val context: Context,
    private val actionButtonClick: ActionButtonClick
) : RecyclerView.Adapter<CustomShelfButtonAdapter.ViewHolder>() {

    /**
     * Filled only by updateList, which copies the caller's list.
     */
    private val modelList = ArrayList<Btn>()

    interface ActionButtonClick {
        fun onClickAction(actionButtonModel: Btn)
    }

    class ViewHolder(val button: CustomButtonWithSolidBG) : RecyclerView.ViewHolder(button)

    override fun getItemCount(): Int {
        return modelList.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateList(list: ArrayList<Btn>) {
        modelList.clear()
        modelList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(CustomButtonWithSolidBG(context))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val btn = modelList[position]
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            dpToPx(context, 44)
        )
        // No side margins because the button fills the width; 5dp above and below spaces the
        // buttons when they stack.
        params.setMargins(0, dpToPx(context, 5), 0, dpToPx(context, 5))
        holder.button.layoutParams = params
        holder.button.setResource(shelfButtonLabel(context, btn), 16f)
        holder.button.onClickListener {
            // The Btn captured when the row was bound is the one reported on a tap.
            handleActionButtonClick(this, btn, holder.button)
        }
    }

    companion object {
        @JvmStatic
        fun handleActionButtonClick(adapter: CustomShelfButtonAdapter, btn: Btn, view: View) {
            // Only the Btn is passed on; the receiver decides what to do from its fields.
            adapter.actionButtonClick.onClickAction(btn)
        }

        /**
         * Btn carries no caption of its own, so the caption follows its actionType.
         */
        fun shelfButtonLabel(context: Context, btn: Btn): String {
            // actionType is matched without regard to case. "Video" or "VIDEO" gets the video
            // caption, "trailer" gets the trailer caption, and any other value gets the more
            // caption.
            return when {
                btn.actionType.equals("video", true) -> context.getString(R.string.shelf_button_video)
                btn.actionType.equals("trailer", true) -> context.getString(R.string.shelf_button_trailer)
                else -> context.getString(R.string.shelf_button_more)
            }
        }
    }
}
