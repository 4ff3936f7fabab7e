/*
 * Binds a LinearLayout-rooted subscription layout to typed references to its buttons, logo, text
 * views, list and inner container. Both inflate overloads inflate the layout and finish in bind;
 * bind can also be given a root that was inflated elsewhere. bind resolves each id in a fixed
 * order. It either builds a holder of the found views or throws, naming the first required id that
 * could not be found. Four text views may be absent and are then held as null; every other field
 * is non-null once construction succeeds.
 */
package com.zennolia.retrocrush.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.zennolia.retrocrush.R;

import androidx.viewbinding.ViewBinding;

public final class ActivitySubscriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is one of four optional views, along with privacyTxt, subscribeThreeTxt and termsTxt.
   * bind never null-checks them, so each may be null and callers must check before use.
   */
  @Nullable
  public final TextView andTxt;

  @NonNull
  public final Button btnNoThanks;

  @NonNull
  public final Button btnSubscribe;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final LinearLayout llView;

  /**
   * This is the same object as rootView, because bind fills it by casting the root rather than
   * searching beneath it.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final TextView premiumText;

  @Nullable
  public final TextView privacyTxt;

  @NonNull
  public final RecyclerView recSubscription;

  @NonNull
  public final TextView selectFrom;

  @NonNull
  public final TextView subscribeOneTxt;

  @Nullable
  public final TextView subscribeThreeTxt;

  @NonNull
  public final TextView subscribeTwoTxt;

  @Nullable
  public final TextView termsTxt;

  @NonNull
  public final TextView txtCancel;

  /**
   * The constructor is private, so instances come only from bind, which has already verified every
   * argument marked NonNull.
   */
  private ActivitySubscriptionBinding(@NonNull LinearLayout rootView, @Nullable TextView andTxt,
      @NonNull Button btnNoThanks, @NonNull Button btnSubscribe, @NonNull ImageView imgLogo,
      @NonNull LinearLayout llView, @NonNull LinearLayout main, @NonNull TextView premiumText,
      @Nullable TextView privacyTxt, @NonNull RecyclerView recSubscription,
      @NonNull TextView selectFrom, @NonNull TextView subscribeOneTxt,
      @Nullable TextView subscribeThreeTxt, @NonNull TextView subscribeTwoTxt,
      @Nullable TextView termsTxt, @NonNull TextView txtCancel) {
    this.rootView = rootView;
    this.andTxt = andTxt;
    this.btnNoThanks = btnNoThanks;
    this.btnSubscribe = btnSubscribe;
    this.imgLogo = imgLogo;
    this.llView = llView;
    this.main = main;
    this.premiumText = premiumText;
    this.privacyTxt = privacyTxt;
    this.recSubscription = recSubscription;
    this.selectFrom = selectFrom;
    this.subscribeOneTxt = subscribeOneTxt;
    this.subscribeThreeTxt = subscribeThreeTxt;
    this.subscribeTwoTxt = subscribeTwoTxt;
    this.termsTxt = termsTxt;
    this.txtCancel = txtCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent, so the root gets no parent-derived layout params and
    // is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching
    // happens by hand below. If attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscriptionBinding bind(@NonNull View rootView) {
    // Looks up each child view; a missing required view breaks out with its id.
    int id;
    // id is reassigned before every lookup. When a break leaves the block, id therefore still
    // holds the id of the view that was missing.
    missingId: {
      // This lookup has no null check, so a layout without andTxt still binds; the same holds for
      // privacyTxt, subscribeThreeTxt and termsTxt below.
      id = R.id.andTxt;
      TextView andTxt = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btnNoThanks;
      Button btnNoThanks = ViewBindings.findChildViewById(rootView, id);
      if (btnNoThanks == null) {
        break missingId;
      }

      id = R.id.btnSubscribe;
      Button btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.ll_view;
      LinearLayout llView = ViewBindings.findChildViewById(rootView, id);
      if (llView == null) {
        break missingId;
      }

      // The root is cast rather than looked up, and a root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.premium_text;
      TextView premiumText = ViewBindings.findChildViewById(rootView, id);
      if (premiumText == null) {
        break missingId;
      }

      id = R.id.privacyTxt;
      TextView privacyTxt = ViewBindings.findChildViewById(rootView, id);

      id = R.id.rec_subscription;
      RecyclerView recSubscription = ViewBindings.findChildViewById(rootView, id);
      if (recSubscription == null) {
        break missingId;
      }

      id = R.id.selectFrom;
      TextView selectFrom = ViewBindings.findChildViewById(rootView, id);
      if (selectFrom == null) {
        break missingId;
      }

      id = R.id.subscribeOneTxt;
      TextView subscribeOneTxt = ViewBindings.findChildViewById(rootView, id);
      if (subscribeOneTxt == null) {
        break missingId;
      }

      id = R.id.subscribeThreeTxt;
      TextView subscribeThreeTxt = ViewBindings.findChildViewById(rootView, id);

      id = R.id.subscribeTwoTxt;
      TextView subscribeTwoTxt = ViewBindings.findChildViewById(rootView, id);
      if (subscribeTwoTxt == null) {
        break missingId;
      }

      id = R.id.termsTxt;
      TextView termsTxt = ViewBindings.findChildViewById(rootView, id);

      id = R.id.txtCancel;
      TextView txtCancel = ViewBindings.findChildViewById(rootView, id);
      if (txtCancel == null) {
        break missingId;
      }

      // This is reached only after all ten required lookups returned non-null.
      return new ActivitySubscriptionBinding((LinearLayout) rootView, andTxt, btnNoThanks,
          btnSubscribe, imgLogo, llView, main, premiumText, privacyTxt, recSubscription, selectFrom,
          subscribeOneTxt, subscribeThreeTxt, subscribeTwoTxt, termsTxt, txtCancel);
    }
    // For example, if btnSubscribe is absent, the break happens with id equal to
    // R.id.btnSubscribe, and the lookups after it are skipped. getResourceName then yields a
    // package:id/btnSubscribe style name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
