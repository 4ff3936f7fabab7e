/*
 * Binds the four buttons of the image_picker_bottom_sheet_layout layout, whose root is a
 * LinearLayout, to public final fields. inflate builds the tree detached, adds it to the given
 * parent only on request, and then calls bind. bind looks the buttons up in a fixed order and
 * throws at the first one that is missing.
 */
package com.zennolia.retrocrush.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

import com.zennolia.retrocrush.R;

import androidx.viewbinding.ViewBinding;

public final class ImagePickerBottomSheetLayoutBinding implements ViewBinding {

    @NonNull
    public final Button btnCancel;

    @NonNull
    public final Button btnChooseGallery;

    @NonNull
    public final Button btnDeleteImage;

    @NonNull
    public final Button btnTakePhoto;

    @NonNull
    private final LinearLayout rootView;

    /**
     * Private; only bind calls it, after confirming that every button exists, so no field is ever
     * null.
     */
    private ImagePickerBottomSheetLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel, @NonNull Button btnChooseGallery, @NonNull Button btnDeleteImage, @NonNull Button btnTakePhoto) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnChooseGallery = btnChooseGallery;
        this.btnDeleteImage = btnDeleteImage;
        this.btnTakePhoto = btnTakePhoto;
    }

    @NonNull
    public static ImagePickerBottomSheetLayoutBinding bind(@NonNull View view) {
        // The lookup order is btn_cancel, btn_choose_gallery, btn_delete_image, btn_take_photo. If
        // the first two exist but btn_delete_image does not, id still holds R.id.btn_delete_image
        // and the message names it.
        int id = R.id.btn_cancel;
        Button btnCancel = (Button) ViewBindings.findChildViewById(view, id);
        if (btnCancel != null) {
            id = R.id.btn_choose_gallery;
            Button btnChooseGallery = (Button) ViewBindings.findChildViewById(view, id);
            if (btnChooseGallery != null) {
                id = R.id.btn_delete_image;
                Button btnDeleteImage = (Button) ViewBindings.findChildViewById(view, id);
                if (btnDeleteImage != null) {
                    id = R.id.btn_take_photo;
                    Button btnTakePhoto = (Button) ViewBindings.findChildViewById(view, id);
                    if (btnTakePhoto != null) {
                        // A root that is not a LinearLayout throws ClassCastException here, after
                        // all four buttons have been found.
                        return new ImagePickerBottomSheetLayoutBinding((LinearLayout) view, btnCancel, btnChooseGallery, btnDeleteImage, btnTakePhoto);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ImagePickerBottomSheetLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override // binding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ImagePickerBottomSheetLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing false keeps the inflated view as the returned root, which bind needs; attaching
        // is done by the addView below when requested.
        View view = layoutInflater.inflate(R.layout.image_picker_bottom_sheet_layout, viewGroup, false);
        if (attachToParent) {
            // Requires a non-null viewGroup whenever attachToParent is true.
            viewGroup.addView(view);
        }
        return bind(view);
    }
}
