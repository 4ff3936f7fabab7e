/*
 * Shows a row of Btn items as solid buttons, each 44dp high and as wide as its label, with a 10dp
 * gap on the right. The caption comes from CustomShelfButtonAdapter.shelfButtonLabel, so both
 * shelf adapters caption a Btn the same way, by its actionType. A tap goes through the static
 * handleCanvasButtonClick to CanvasButtonClick. updateList replaces every item at once and
 * refreshes.
 */
package com.zennolia.retrocrush.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.zennolia.retrocrush.component.CustomButtonComponent.CustomButtonWithSolidBG
import com.zennolia.retrocrush.model.Btn
import com.zennolia.retrocrush.utils.dpToPx

/**
 * Action buttons laid over a canvas shelf. A tap hands the Btn and its actionShelfName to
 * canvasButtonClick.
 */
class CanvasShelfButtonAdapter(
    private val context: Context,
    private val canvasButtonClick: CanvasButtonClick
) : RecyclerView.Adapter<CanvasShelfButtonAdapter.ViewHolder>() {

    /**
     * Items are copied in by updateList; the list is empty until then.
     */
    private val modelList = ArrayList<Btn>()

    interface CanvasButtonClick {
        fun onClickCanvasBtn(canvasButtonModel: Btn, shelfName: String)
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
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            dpToPx(context, 44)
        )
        // The only margin is on the right, which spaces the buttons apart along a row.
        params.setMargins(0, 0, dpToPx(context, 10), 0)
        holder.button.layoutParams = params
        // 20dp of padding on each side of the label, inside the button.
        holder.button.setPadding(dpToPx(context, 20), 0, dpToPx(context, 20), 0)
        holder.button.setResource(CustomShelfButtonAdapter.shelfButtonLabel(context, btn), 16f)
        holder.button.onClickListener {
            // btn is captured at bind time, so the tap reports the Btn this holder was last bound
            // to.
            handleCanvasButtonClick(this, btn, holder.button)
        }
    }

    companion object {
        @JvmStatic
        fun handleCanvasButtonClick(adapter: CanvasShelfButtonAdapter, btn: Btn, view: View) {
            // The shelf name comes from the Btn itself, so it always matches the button that was
            // tapped.
            adapter.canvasButtonClick.onClickCanvasBtn(btn, btn.actionShelfName)
        }
    }
}
