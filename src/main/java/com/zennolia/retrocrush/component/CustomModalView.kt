/*
 * Opens a full-screen popup that lists strings to choose from. showPopupWindow inflates the
 * layout, sizes the window to the display's pixel width and height and shows it centred over the
 * anchor view. It then puts a CustomModalAdapter into the popup's RecyclerView, passing it the
 * list, the current selection, the AppInterface callback and the window itself. Each call builds a
 * new window and replaces the stored adapter and context.
 */
package com.zennolia.retrocrush.component

import android.content.Context
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow

import androidx.recyclerview.widget.RecyclerView

import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.adapter.CustomModalAdapter
import com.zennolia.retrocrush.interface_.AppInterface
import com.lansano.otpublishers.headless.Internal.Helper.f_2

import java.util.ArrayList

class CustomModalView {
    private lateinit var adapter: CustomModalAdapter
    private var mContext: Context? = null
    fun showPopupWindow(view: View, context: Context, modelList: ArrayList<String>, selectedItem: String, appInterface: AppInterface) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupView = inflater.inflate(R.layout.custom_modal_view_layout, null)
        mContext = context

        val displayMetrics: DisplayMetrics = view.resources.displayMetrics
        val width: Int = displayMetrics.widthPixels
        val height: Int = displayMetrics.heightPixels
        val popupWindow = PopupWindow(popupView, width, height, true)
        // With clipping off, the display-sized window may extend past the screen bounds; focusable
        // with outside touches disabled keeps input inside the popup.
        popupWindow.isClippingEnabled = false
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = false
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)

        val recyclerView = popupView.findViewById<RecyclerView>(R.id.rec_modal)
        val cross = popupView.findViewById<ImageView>(R.id.cross)
        adapter = CustomModalAdapter(context,modelList, selectedItem,appInterface,popupWindow)
        f_2.q(recyclerView, 1)
        recyclerView.adapter = adapter
        // The cross icon closes the popup by dismissing the window.
        cross.setOnClickListener {
            popupWindow.dismiss()
            }
        }
}
