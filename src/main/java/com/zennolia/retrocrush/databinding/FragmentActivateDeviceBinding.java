/*
 * Inflates fragment_activate_device and binds its views to public final fields, among them a
 * CameraX PreviewView, a plain View under barcode_line and the app's own CustomTextView and
 * CustomButton components. Instances come only from bind, reached directly or through either
 * inflate overload. bind searches the ids in source order and throws a NullPointerException naming
 * the first one it cannot find, so a returned binding has every field set.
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
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.zennolia.retrocrush.R;
import com.zennolia.retrocrush.component.CustomButton;
import com.zennolia.retrocrush.component.CustomTextView;

public final class FragmentActivateDeviceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * Typed as plain View, so a view of any class under barcode_line passes the lookup; only a
   * missing id makes it fail.
   */
  @NonNull
  public final View barcodeLine;

  /**
   * A PreviewView from androidx.camera.view; this class starts no camera work and only stores the
   * reference.
   */
  @NonNull
  public final PreviewView cameraView;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final RelativeLayout scanDevicell;

  @NonNull
  public final TextView scanDevicesTxt;

  @NonNull
  public final RelativeLayout scanLl;

  @NonNull
  public final RelativeLayout signInLL;

  /**
   * CustomTextView and CustomButton come from the app's component package; the views under these
   * ids must be those classes or subclasses, or bind throws ClassCastException at the lookup.
   */
  @NonNull
  public final CustomTextView signUptxt;

  @NonNull
  public final CustomButton submitBtn;

  @NonNull
  public final CustomTextView toAvailFeatureTxt;

  @NonNull
  public final TextView txtWatchList;

  private FragmentActivateDeviceBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull View barcodeLine, @NonNull PreviewView cameraView, @NonNull RelativeLayout rlTop,
      @NonNull RelativeLayout scanDevicell, @NonNull TextView scanDevicesTxt,
      @NonNull RelativeLayout scanLl, @NonNull RelativeLayout signInLL,
      @NonNull CustomTextView signUptxt, @NonNull CustomButton submitBtn,
      @NonNull CustomTextView toAvailFeatureTxt, @NonNull TextView txtWatchList) {
    this.rootView = rootView;
    this.back = back;
    this.barcodeLine = barcodeLine;
    this.cameraView = cameraView;
    this.rlTop = rlTop;
    this.scanDevicell = scanDevicell;
    this.scanDevicesTxt = scanDevicesTxt;
    this.scanLl = scanLl;
    this.signInLL = signInLL;
    this.signUptxt = signUptxt;
    this.submitBtn = submitBtn;
    this.toAvailFeatureTxt = toAvailFeatureTxt;
    this.txtWatchList = txtWatchList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivateDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false the parent still supplies the root's layout parameters; with true,
   * parent must be non-null because addView is called on it.
   */
  @NonNull
  public static FragmentActivateDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_activate_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivateDeviceBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed check jump straight to the error path, with id still
    // holding the view that was being searched for.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.barcode_line;
      View barcodeLine = ViewBindings.findChildViewById(rootView, id);
      if (barcodeLine == null) {
        break missingId;
      }

      id = R.id.cameraView;
      PreviewView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.scanDevicell;
      RelativeLayout scanDevicell = ViewBindings.findChildViewById(rootView, id);
      if (scanDevicell == null) {
        break missingId;
      }

      id = R.id.scanDevicesTxt;
      TextView scanDevicesTxt = ViewBindings.findChildViewById(rootView, id);
      if (scanDevicesTxt == null) {
        break missingId;
      }

      id = R.id.scan_ll;
      RelativeLayout scanLl = ViewBindings.findChildViewById(rootView, id);
      if (scanLl == null) {
        break missingId;
      }

      id = R.id.signInLL;
      RelativeLayout signInLL = ViewBindings.findChildViewById(rootView, id);
      if (signInLL == null) {
        break missingId;
      }

      id = R.id.signUptxt;
      CustomTextView signUptxt = ViewBindings.findChildViewById(rootView, id);
      if (signUptxt == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      CustomButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.to_avail_feature_txt;
      CustomTextView toAvailFeatureTxt = ViewBindings.findChildViewById(rootView, id);
      if (toAvailFeatureTxt == null) {
        break missingId;
      }

      id = R.id.txt_watchList;
      TextView txtWatchList = ViewBindings.findChildViewById(rootView, id);
      if (txtWatchList == null) {
        break missingId;
      }

      // Reached only when all twelve child lookups succeeded; the root is cast to RelativeLayout
      // here, so a layout with another root type throws ClassCastException.
      return new FragmentActivateDeviceBinding((RelativeLayout) rootView, back, barcodeLine,
          cameraView, rlTop, scanDevicell, scanDevicesTxt, scanLl, signInLL, signUptxt, submitBtn,
          toAvailFeatureTxt, txtWatchList);
    }
    // getResourceName turns the numeric id into its full package:id/name form, so a missing back
    // view gives a message ending in id/back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
