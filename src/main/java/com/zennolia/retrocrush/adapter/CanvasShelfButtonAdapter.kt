package com.zennolia.retrocrush.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zennolia.retrocrush.component.CustomButtonComponent.CustomButtonWithOutline
import com.zennolia.retrocrush.model.Btn
import com.zennolia.retrocrush.utils.dpToPx

/**
 * The action buttons of a canvas shelf. A tap hands the button's model and its shelf name to
 * canvasButtonClick.
 */
class CanvasShelfButtonAdapter(
    private val context: Context,
    private val canvasButtonClick: CanvasButtonClick
) : RecyclerView.Adapter<CanvasShelfButtonAdapter.ViewHolder>() {

    private val modelList = arrayListOf<Btn>()

    interface CanvasButtonClick {
        fun onClickCanvasBtn(canvasButtonModel: Btn, shelfName: String)
    }

    class ViewHolder(val button: CustomButtonWithOutline) : RecyclerView.ViewHolder(button)

    override fun getItemCount(): Int = modelList.size

    @SuppressLint("NotifyDataSetChanged")
    fun updateList(list: ArrayList<Btn>) {
        modelList.clear()
        modelList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(CustomButtonWithOutline(context))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val btn = modelList[position]
        holder.button.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT, context.dpToPx(48)
        ).apply { setMargins(0, context.dpToPx(5), 0, context.dpToPx(5)) }
        holder.button.setResource(null, CustomShelfButtonAdapter.actionButtonLabel(btn))
        holder.button.setOnClickListener { handleCanvasButtonClick(this, btn, it) }
    }

    companion object {
        @JvmStatic
        fun handleCanvasButtonClick(adapter: CanvasShelfButtonAdapter, btn: Btn, view: View) {
            adapter.canvasButtonClick.onClickCanvasBtn(btn, btn.actionShelfName)
        }
    }
}
