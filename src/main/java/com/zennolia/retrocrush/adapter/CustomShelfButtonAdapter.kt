package com.zennolia.retrocrush.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zennolia.retrocrush.component.CustomButtonComponent.CustomButtonWithSolidBG
import com.zennolia.retrocrush.model.Btn
import com.zennolia.retrocrush.utils.dpToPx

/**
 * The action buttons of a custom shelf, one under the other. A tap hands the button's model to
 * actionButtonClick, which routes it by its actionType and actionLink.
 */
class CustomShelfButtonAdapter(
    private val context: Context,
    private val actionButtonClick: ActionButtonClick
) : RecyclerView.Adapter<CustomShelfButtonAdapter.ViewHolder>() {

    private val modelList = arrayListOf<Btn>()

    interface ActionButtonClick {
        fun onClickAction(actionButtonModel: Btn)
    }

    class ViewHolder(val button: CustomButtonWithSolidBG) : RecyclerView.ViewHolder(button)

    override fun getItemCount(): Int = modelList.size

    @SuppressLint("NotifyDataSetChanged")
    fun updateList(list: ArrayList<Btn>) {
        modelList.clear()
        modelList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(CustomButtonWithSolidBG(context))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val btn = modelList[position]
        holder.button.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT, context.dpToPx(48)
        ).apply { setMargins(0, context.dpToPx(5), 0, context.dpToPx(5)) }
        holder.button.setResource(actionButtonLabel(btn), 16f)
        holder.button.setOnClickListener { handleActionButtonClick(this, btn, it) }
    }

    companion object {
        @JvmStatic
        fun handleActionButtonClick(adapter: CustomShelfButtonAdapter, btn: Btn, view: View) {
            adapter.actionButtonClick.onClickAction(btn)
        }

        /** A button is labelled by what it does: play the title, its trailer, or open a link. */
        @JvmStatic
        fun actionButtonLabel(btn: Btn): String = when {
            btn.actionType.equals("video", true) -> "Play"
            btn.actionType.equals("trailer", true) -> "Trailer"
            else -> "Explore"
        }
    }
}
