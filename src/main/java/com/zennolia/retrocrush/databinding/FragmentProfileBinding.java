/*
 * Wraps an inflated profile layout, whose root is a RelativeLayout, in an object whose public
 * final fields hold direct references to its child views, so callers reach them without repeated
 * id lookups. Both inflate overloads inflate the layout and pass the root to bind, which looks up
 * each child by id in a fixed order and hands the results to the private constructor. Every child
 * except viewSubscription is required, and the first missing one aborts binding with a
 * NullPointerException naming its resource. The binding keeps no state beyond these references,
 * which are set once at construction.
 */
package com.zennolia.retrocrush.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

import com.zennolia.retrocrush.R;
import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding for {@link android.widget.RelativeLayout RelativeLayout}
 * XML resources named {@code fragment_profile.xml}.
 */
public final class FragmentProfileBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to RelativeLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout aboutUs;

  @NonNull
  public final RelativeLayout accountLL;

  @NonNull
  public final View accountLine;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Button commonButton;

  @NonNull
  public final ShapeableImageView imgSrc;

  @NonNull
  public final RelativeLayout manageprofileLL;

  @NonNull
  public final RelativeLayout notificationLL;

  @NonNull
  public final RelativeLayout privacyPolicy;

  @NonNull
  public final LinearLayout rewardLL;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final RelativeLayout rlUserEmail;

  @NonNull
  public final RelativeLayout rlUserWallet;

  @NonNull
  public final RelativeLayout rlWallet;

  @NonNull
  public final TextView signInAs;

  @NonNull
  public final TextView subscribeTxt;

  @NonNull
  public final RelativeLayout subscriptionLL;

  @NonNull
  public final RelativeLayout termsService;

  @NonNull
  public final TextView txtMyWallet;

  @NonNull
  public final TextView txtRewardPoint;

  @NonNull
  public final TextView txtWalletBalance;

  @NonNull
  public final TextView userEmail;

  @NonNull
  public final TextView userName;

  @NonNull
  public final View viewLL;

  @NonNull
  public final View viewMprofile;

  /**
   * The only field that may be null, because bind never checks its lookup. Callers must test it
   * before use.
   */
  @Nullable
  public final View viewSubscription;

  @NonNull
  public final LinearLayout watchLL;

  /**
   * Private, so bind is the only way to build an instance. It only stores the references and does
   * no lookups or checks of its own.
   */
  private FragmentProfileBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout aboutUs,
      @NonNull RelativeLayout accountLL, @NonNull View accountLine, @NonNull ImageView back,
      @NonNull Button commonButton, @NonNull ShapeableImageView imgSrc,
      @NonNull RelativeLayout manageprofileLL, @NonNull RelativeLayout notificationLL,
      @NonNull RelativeLayout privacyPolicy, @NonNull LinearLayout rewardLL,
      @NonNull RelativeLayout rlHeader, @NonNull RelativeLayout rlUserEmail,
      @NonNull RelativeLayout rlUserWallet, @NonNull RelativeLayout rlWallet,
      @NonNull TextView signInAs, @NonNull TextView subscribeTxt,
      @NonNull RelativeLayout subscriptionLL, @NonNull RelativeLayout termsService,
      @NonNull TextView txtMyWallet, @NonNull TextView txtRewardPoint,
      @NonNull TextView txtWalletBalance, @NonNull TextView userEmail, @NonNull TextView userName,
      @NonNull View viewLL, @NonNull View viewMprofile, @Nullable View viewSubscription,
      @NonNull LinearLayout watchLL) {
    this.rootView = rootView;
    this.aboutUs = aboutUs;
    this.accountLL = accountLL;
    this.accountLine = accountLine;
    this.back = back;
    this.commonButton = commonButton;
    this.imgSrc = imgSrc;
    this.manageprofileLL = manageprofileLL;
    this.notificationLL = notificationLL;
    this.privacyPolicy = privacyPolicy;
    this.rewardLL = rewardLL;
    this.rlHeader = rlHeader;
    this.rlUserEmail = rlUserEmail;
    this.rlUserWallet = rlUserWallet;
    this.rlWallet = rlWallet;
    this.signInAs = signInAs;
    this.subscribeTxt = subscribeTxt;
    this.subscriptionLL = subscriptionLL;
    this.termsService = termsService;
    this.txtMyWallet = txtMyWallet;
    this.txtRewardPoint = txtRewardPoint;
    this.txtWalletBalance = txtWalletBalance;
    this.userEmail = userEmail;
    this.userName = userName;
    this.viewLL = viewLL;
    this.viewMprofile = viewMprofile;
    this.viewSubscription = viewSubscription;
    this.watchLL = watchLL;
  }

  /**
   * Bind a view hierarchy with an instance of {@link FragmentProfileBinding}.
   *
   * @param rootView {@code res/layout/fragment_profile.xml} root view.
   * @return An instance of {@link FragmentProfileBinding} for the provided layout resources.
   * @throws NullPointerException if one or more required views are missing.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed and can be turned into the error message.
    int id;
    // Breaking out of this block skips the constructor call and falls through to the throw below.
    // The block ends normally only by returning a complete binding.
    missingId: {
      id = R.id.about_us;
      // Each lookup casts to the type the field expects. If a view with this id exists but has
      // another class, the cast throws ClassCastException rather than the missing-view error.
      RelativeLayout aboutUs = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (aboutUs == null) {
        break missingId;
      }

      id = R.id.accountLL;
      RelativeLayout accountLL = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (accountLL == null) {
        break missingId;
      }

      id = R.id.account_line;
      // There is no cast here, so any View subclass with this id is accepted. The same holds for
      // viewLL and viewMprofile.
      View accountLine = ViewBindings.findChildViewById(rootView, id);
      if (accountLine == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.commonButton;
      Button commonButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (commonButton == null) {
        break missingId;
      }

      id = R.id.imgSrc;
      // Here the cast is to the Material ShapeableImageView, so a plain ImageView with this id
      // fails the cast.
      ShapeableImageView imgSrc = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgSrc == null) {
        break missingId;
      }

      id = R.id.manageprofileLL;
      RelativeLayout manageprofileLL = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (manageprofileLL == null) {
        break missingId;
      }

      id = R.id.notificationLL;
      RelativeLayout notificationLL = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (notificationLL == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      RelativeLayout privacyPolicy = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.rewardLL;
      LinearLayout rewardLL = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rewardLL == null) {
        break missingId;
      }

      id = R.id.rl_header;
      RelativeLayout rlHeader = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.rl_user_email;
      RelativeLayout rlUserEmail = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlUserEmail == null) {
        break missingId;
      }

      id = R.id.rl_user_wallet;
      RelativeLayout rlUserWallet = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlUserWallet == null) {
        break missingId;
      }

      id = R.id.rl_wallet;
      RelativeLayout rlWallet = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlWallet == null) {
        break missingId;
      }

      id = R.id.sign_in_as;
      TextView signInAs = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (signInAs == null) {
        break missingId;
      }

      id = R.id.subscribeTxt;
      TextView subscribeTxt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subscribeTxt == null) {
        break missingId;
      }

      id = R.id.subscriptionLL;
      RelativeLayout subscriptionLL = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (subscriptionLL == null) {
        break missingId;
      }

      id = R.id.terms_service;
      RelativeLayout termsService = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (termsService == null) {
        break missingId;
      }

      id = R.id.txt_my_wallet;
      TextView txtMyWallet = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtMyWallet == null) {
        break missingId;
      }

      id = R.id.txt_reward_point;
      TextView txtRewardPoint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtRewardPoint == null) {
        break missingId;
      }

      id = R.id.txt_wallet_balance;
      TextView txtWalletBalance = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtWalletBalance == null) {
        break missingId;
      }

      id = R.id.user_email;
      TextView userEmail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userEmail == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.viewLL;
      View viewLL = ViewBindings.findChildViewById(rootView, id);
      if (viewLL == null) {
        break missingId;
      }

      id = R.id.viewMprofile;
      View viewMprofile = ViewBindings.findChildViewById(rootView, id);
      if (viewMprofile == null) {
        break missingId;
      }

      // Optional: absent in some layout configurations.
      View viewSubscription = ViewBindings.findChildViewById(rootView, R.id.viewSubscription);

      // This is the last required view. If everything before it was found, a missing watchLL is
      // the only case that can still break out of the block.
      id = R.id.watchLL;
      LinearLayout watchLL = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (watchLL == null) {
        break missingId;
      }

      // This cast assumes the root passed in is itself a RelativeLayout. Children are found by id
      // anywhere under it, but the root's own type is not checked before this point.
      return new FragmentProfileBinding((RelativeLayout) rootView, aboutUs, accountLL, accountLine,
          back, commonButton, imgSrc, manageprofileLL, notificationLL, privacyPolicy, rewardLL,
          rlHeader, rlUserEmail, rlUserWallet, rlWallet, signInAs, subscribeTxt, subscriptionLL,
          termsService, txtMyWallet, txtRewardPoint, txtWalletBalance, userEmail, userName, viewLL,
          viewMprofile, viewSubscription, watchLL);
    }
    // The NullPointerException is raised by hand, with a readable message. getResourceName turns
    // the numeric id into its full package:type/entry name. For example, a layout without the back
    // view produces a message ending in that id's resource name, because id was set to R.id.back
    // just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates {@code res/layout/fragment_profile.xml} without a parent. Equivalent to
   * calling {@code inflate(inflater, null, false)}.
   *
   * @param inflater LayoutInflater used to inflate the resource.
   * @return An instance of {@link FragmentProfileBinding} for the provided layout resources.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout parameters from a parent and is
    // never attached. The caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  /** Returns the root view for {@code fragment_profile.xml}. */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates {@code res/layout/fragment_profile.xml} and binds an instance of
   * {@link FragmentProfileBinding} to it.
   *
   * <p>The root is added to {@code parent} only when {@code attachToParent} is {@code true};
   * otherwise, addition to the view hierarchy is up to the caller.
   *
   * @param inflater LayoutInflater used to inflate the resource.
   * @param parent The parent that this fragment's UI should be attached to.
   * @param attachToParent true to attach to the parent, false otherwise.
   * @return An instance of {@link FragmentProfileBinding} for the provided layout resources.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when a parent is given. The parent only supplies
    // layout parameters for the root, and attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true. If parent is null, this call
      // fails before any binding is made.
      parent.addView(root);
    }
    // Binding runs after the root has already been attached. If a required view is missing, the
    // exception is thrown while the inflated root stays inside parent.
    return bind(root);
  }
}
