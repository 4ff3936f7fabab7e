/*
 * Shows a bottom sheet with four buttons and forwards each tap to the ImagePickerInterface given
 * to its constructor. The sheet takes no action of its own on a tap. setupDialog inflates the
 * layout, wires the buttons through onInitViews and then forces the sheet fully open. The
 * no-argument constructor lets the system recreate the fragment, and onCreate dismisses any such
 * copy, since it has no interface to call.
 */
package com.zennolia.retrocrush.utils

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.zennolia.retrocrush.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ChooseImagePickerBottomSheet() : BottomSheetDialogFragment() {

    /**
     * Set only by the one-argument constructor. Reading it unset throws, which the check in
     * onCreate avoids.
     */
    private lateinit var imagePickerInterface: ImagePickerInterface

    constructor(imagePickerInterface: ImagePickerInterface) : this() {
        this.imagePickerInterface = imagePickerInterface
    }

    // A sheet the system recreates has no interface to forward to, so it closes.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!::imagePickerInterface.isInitialized) dismiss()
    }

    private lateinit var rootView: View
    private lateinit var btnTakePhoto: Button
    private lateinit var btnChooseGallery: Button
    private lateinit var btnCancel: Button
    private lateinit var btnRemoveImage: Button

    override fun getTheme(): Int = R.style._BottomSheetDialogTheme

    /**
     * Runs before the views exist in code. onInitViews must follow setContentView so findViewById
     * can find the buttons.
     */
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        rootView = View.inflate(requireContext(), R.layout.image_picker_bottom_sheet_layout, null)
        arguments
        dialog.setContentView(rootView)
        onInitViews()
        // Expand the sheet to the full screen height
        val pars = (rootView.parent as View)
        val params = pars.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior
        if (behavior is BottomSheetBehavior<*>) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // The peek height is the display height in pixels, matching the expanded state set
            // just before.
            behavior.peekHeight = getScreenSize().y
        }
    }

    private fun getScreenSize(): Point {
        val point = Point()
        val windowManager = requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // When defaultDisplay is null the Point stays at 0,0, so the peek height becomes 0.
        windowManager.defaultDisplay?.getSize(point)
        return point
    }

    private fun onInitViews() {
        btnTakePhoto = rootView.findViewById(R.id.btn_take_photo)
        btnChooseGallery = rootView.findViewById(R.id.btn_choose_gallery)
        btnCancel = rootView.findViewById(R.id.btn_cancel)
        btnRemoveImage = rootView.findViewById(R.id.btn_delete_image)

        // Each tap only calls the interface. Dismissing the sheet is left to the implementer.
        btnTakePhoto.setOnClickListener { imagePickerInterface.takePhoto() }
        btnChooseGallery.setOnClickListener { imagePickerInterface.chooseImage() }
        btnCancel.setOnClickListener { imagePickerInterface.exit() }
        btnRemoveImage.setOnClickListener { imagePickerInterface.deleteImage() }
    }

    interface ImagePickerInterface {
        fun takePhoto()
        fun chooseImage()
        fun exit()
        fun deleteImage()
    }
}
