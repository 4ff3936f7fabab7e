/*
 * Binds a CardView-rooted dialog layout to typed references to its text views, image, guidelines,
 * two layout containers and several plain views. Both inflate overloads inflate the layout and
 * hand its root to bind; bind can also be called on a root inflated elsewhere. Every child that
 * bind looks up is required. It checks all fourteen lookups in order and throws on the first
 * missing one, so a constructed binding never holds null. The CardView root also fills the cv
 * field.
 */
package com.zennolia.retrocrush.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBindings;

import com.zennolia.retrocrush.R;

import androidx.viewbinding.ViewBinding;

public final class AlertDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView alertCancelText;

  @NonNull
  public final TextView alertConfirmText;

  /**
   * alertDivider, view4, viewCancel and viewConfirm are typed as plain View, so callers get only
   * the base View API for them.
   */
  @NonNull
  public final View alertDivider;

  @NonNull
  public final ImageView alertImage;

  /**
   * This is the same object as rootView, because bind casts the root instead of searching for a
   * child.
   */
  @NonNull
  public final CardView cv;

  /**
   * Both guidelines are looked up like any other child and are required, so a layout lacking
   * either one fails to bind.
   */
  @NonNull
  public final Guideline glAndexAlertDialogLayoutImageLeft;

  @NonNull
  public final Guideline glAndexAlertDialogLayoutImageRight;

  @NonNull
  public final ConstraintLayout llBtn;

  @NonNull
  public final RelativeLayout rlButton;

  @NonNull
  public final TextView txtAlertMessage;

  @NonNull
  public final TextView txtAlertTitle;

  @NonNull
  public final TextView txtBtn;

  @NonNull
  public final View view4;

  @NonNull
  public final View viewCancel;

  @NonNull
  public final View viewConfirm;

  /**
   * The constructor is private, so instances come only from bind, after every argument has passed
   * its null check.
   */
  private AlertDialogLayoutBinding(@NonNull CardView rootView, @NonNull TextView alertCancelText,
      @NonNull TextView alertConfirmText, @NonNull View alertDivider, @NonNull ImageView alertImage,
      @NonNull CardView cv, @NonNull Guideline glAndexAlertDialogLayoutImageLeft,
      @NonNull Guideline glAndexAlertDialogLayoutImageRight, @NonNull ConstraintLayout llBtn,
      @NonNull RelativeLayout rlButton, @NonNull TextView txtAlertMessage,
      @NonNull TextView txtAlertTitle, @NonNull TextView txtBtn, @NonNull View view4,
      @NonNull View viewCancel, @NonNull View viewConfirm) {
    this.rootView = rootView;
    this.alertCancelText = alertCancelText;
    this.alertConfirmText = alertConfirmText;
    this.alertDivider = alertDivider;
    this.alertImage = alertImage;
    this.cv = cv;
    this.glAndexAlertDialogLayoutImageLeft = glAndexAlertDialogLayoutImageLeft;
    this.glAndexAlertDialogLayoutImageRight = glAndexAlertDialogLayoutImageRight;
    this.llBtn = llBtn;
    this.rlButton = rlButton;
    this.txtAlertMessage = txtAlertMessage;
    this.txtAlertTitle = txtAlertTitle;
    this.txtBtn = txtBtn;
    this.view4 = view4;
    this.viewCancel = viewCancel;
    this.viewConfirm = viewConfirm;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent, so the card receives no parent-derived layout params
    // and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching is done by hand below, so
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.alert_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertDialogLayoutBinding bind(@NonNull View rootView) {
    // Looks up each child view; a missing required view breaks out with its id.
    int id;
    // id is set before each lookup, so that after any break it names the view that was not found.
    missingId: {
      id = R.id.alert_cancel_text;
      TextView alertCancelText = ViewBindings.findChildViewById(rootView, id);
      if (alertCancelText == null) {
        break missingId;
      }

      id = R.id.alert_confirm_text;
      TextView alertConfirmText = ViewBindings.findChildViewById(rootView, id);
      if (alertConfirmText == null) {
        break missingId;
      }

      id = R.id.alert_divider;
      View alertDivider = ViewBindings.findChildViewById(rootView, id);
      if (alertDivider == null) {
        break missingId;
      }

      id = R.id.alert_image;
      ImageView alertImage = ViewBindings.findChildViewById(rootView, id);
      if (alertImage == null) {
        break missingId;
      }

      // The root is cast rather than searched, and a root that is not a CardView throws
      // ClassCastException here.
      CardView cv = (CardView) rootView;

      // The guideline id names are used exactly as they appear in the layout resources; renaming
      // them there would break this lookup and abort binding.
      id = R.id.gl_andex_alert_dialog_layout_image_left;
      Guideline glAndexAlertDialogLayoutImageLeft = ViewBindings.findChildViewById(rootView, id);
      if (glAndexAlertDialogLayoutImageLeft == null) {
        break missingId;
      }

      id = R.id.gl_andex_alert_dialog_layout_image_right;
      Guideline glAndexAlertDialogLayoutImageRight = ViewBindings.findChildViewById(rootView, id);
      if (glAndexAlertDialogLayoutImageRight == null) {
        break missingId;
      }

      id = R.id.ll_btn;
      ConstraintLayout llBtn = ViewBindings.findChildViewById(rootView, id);
      if (llBtn == null) {
        break missingId;
      }

      id = R.id.rl_button;
      RelativeLayout rlButton = ViewBindings.findChildViewById(rootView, id);
      if (rlButton == null) {
        break missingId;
      }

      id = R.id.txt_alert_message;
      TextView txtAlertMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtAlertMessage == null) {
        break missingId;
      }

      id = R.id.txt_alert_title;
      TextView txtAlertTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtAlertTitle == null) {
        break missingId;
      }

      id = R.id.txt_btn;
      TextView txtBtn = ViewBindings.findChildViewById(rootView, id);
      if (txtBtn == null) {
        break missingId;
      }

      id = R.id.view4;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      id = R.id.view_cancel;
      View viewCancel = ViewBindings.findChildViewById(rootView, id);
      if (viewCancel == null) {
        break missingId;
      }

      id = R.id.view_confirm;
      View viewConfirm = ViewBindings.findChildViewById(rootView, id);
      if (viewConfirm == null) {
        break missingId;
      }

      // This is reached only when all fourteen lookups returned non-null.
      return new AlertDialogLayoutBinding((CardView) rootView, alertCancelText, alertConfirmText,
          alertDivider, alertImage, cv, glAndexAlertDialogLayoutImageLeft,
          glAndexAlertDialogLayoutImageRight, llBtn, rlButton, txtAlertMessage, txtAlertTitle,
          txtBtn, view4, viewCancel, viewConfirm);
    }
    // For example, if ll_btn is absent, the two texts, the divider, the image and both guidelines
    // have already been found. The break then happens with id equal to R.id.ll_btn, the remaining
    // six lookups are skipped, and the exception message ends with a package:id/ll_btn style name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
