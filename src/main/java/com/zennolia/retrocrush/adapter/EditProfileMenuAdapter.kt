/*
 * Shows a list of edit-profile menu rows, each an EditProfileMenuComponent built in code, and
 * reports taps and toggle changes by uname to the EditProfileMenuInterface given at construction.
 * Callers replace the whole list through updateList. onBindViewHolder then sets the row's layout,
 * padding, menu content, toggle state and both listeners.
 */
package com.zennolia.retrocrush.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.zennolia.retrocrush.component.EditProfileMenuComponent
import com.zennolia.retrocrush.model.EditProfileMenuModel
import com.zennolia.retrocrush.utils.dpToPx

class EditProfileMenuAdapter(
    private val context: Context,
    private val editProfileMenuInterface: EditProfileMenuInterface
) :
    RecyclerView.Adapter<EditProfileMenuAdapter.ViewHolder>() {

    /**
     * The adapter owns this list. updateList copies the elements in, so later adds or removes on
     * the caller's list do not reach the adapter until updateList is called again.
     */
    private val modelList = arrayListOf<EditProfileMenuModel>()

    class ViewHolder(val editProfileMenuComponent: EditProfileMenuComponent) :
        RecyclerView.ViewHolder(editProfileMenuComponent)

    override fun getItemCount(): Int = modelList.size

    fun updateList(list: ArrayList<EditProfileMenuModel>) {
        modelList.clear()
        modelList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Layout params and padding are set on every bind, not once in onCreateViewHolder. The side
     * margins and all padding go through dpToPx, while the top margin of 30 and the bottom margin
     * of 0 are passed as given.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.editProfileMenuComponent.layoutParams =
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(
                    dpToPx(context, 15),
                    30,
                    dpToPx(context, 15),
                    0
                )
            }

        holder.editProfileMenuComponent.setPadding(
            dpToPx(context, 15),
            dpToPx(context, 18),
            dpToPx(context, 15),
            dpToPx(context, 18),
        )
        holder.editProfileMenuComponent.run {
            setMenuResource(modelList[position])
            setToggleValue(modelList[position].isToggleOn)
            menuClickListener {
                editProfileMenuInterface.menuOnClick(
                    modelList[position].uname
                )
            }
            // The callback reads the component's toggleValue at the moment the listener fires, not
            // the model's isToggleOn, so the reported state comes from the view rather than from
            // modelList.
            menuToggleListener {
                editProfileMenuInterface.menuOnToggle(
                    modelList[position].uname,
                    holder.editProfileMenuComponent.toggleValue
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            EditProfileMenuComponent(context)
        )
    }

    interface EditProfileMenuInterface {
        fun menuOnToggle(uname: String, isEnable: Boolean)
        fun menuOnClick(uname: String)
    }
}
