/*
 * Typed view holder for the activity_account layout. inflate creates the view tree and bind finds
 * 32 child views by id, casts each to its widget class, and passes them with the root, given
 * twice, to a private constructor. The root RelativeLayout is kept both as rootView, which getRoot
 * returns, and as the public main field. Lookups run in a fixed order and stop at the first id
 * that finds nothing, which ends in a NullPointerException naming that id. All fields are final,
 * so a new set of views needs a new binding.
 */
package com.zennolia.retrocrush.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.zennolia.retrocrush.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityAccountBinding implements ViewBinding {
    /**
     * The child view fields are non-null after construction, because bind calls the private
     * constructor only after all 32 lookups have succeeded.
     */
    public final ImageView back;
    public final TextView cPwdError;
    public final ImageView cPwdImg;
    public final ImageView cameraImg;
    public final ImageView cfPwdImg;
    public final LinearLayout changePasswordLl;
    public final Button changePwdSubmitBtn;
    public final TextView cnfError;
    public final EditText confirmPwdEditText;
    public final TextView confirmPwdTv;
    public final EditText currentPwdEditText;
    public final TextView currentPwdTv;
    public final TextView deleteAccountTv;
    /**
     * Declared as plain View, so bind applies no cast and a view of any class carrying the divider
     * id is accepted.
     */
    public final View divider;
    public final LinearLayout editProfileLl;
    public final Button editProfileSubmitBtn;
    public final EditText emailEditText;
    public final TextView emailError;
    public final TextView emailTv;
    /**
     * Holds the same RelativeLayout object as rootView, not a child found by id, because bind
     * passes the root for both parameters.
     */
    public final RelativeLayout main;
    public final TextView nPwdError;
    public final ImageView nPwdImg;
    public final TextView name;
    public final EditText nameEditText;
    public final TextView nameError;
    public final TextView nameTv;
    public final EditText newPwdEditText;
    public final TextView newPwdTv;
    public final RelativeLayout rlHeader;
    /**
     * The view bind was called on; getRoot returns it to the caller.
     */
    private final RelativeLayout rootView;
    /**
     * Cast to the Material Components ShapeableImageView, so a plain ImageView under user_img
     * fails in bind with ClassCastException rather than the missing-view exception.
     */
    public final ShapeableImageView userImg;
    public final RelativeLayout userImgRl;
    public final TextView userNameTxt;
    public final TabLayout userProfileTab;

    /**
     * Private, so bind is the only way to build one. Parameters are positional and many share a
     * type, so swapping two TextView arguments in bind still compiles but binds the wrong views.
     * Parameter names also differ from bind's locals: this constructor's relativeLayout2 receives
     * bind's root and becomes main.
     */
    private ActivityAccountBinding(RelativeLayout relativeLayout, ImageView imageView, TextView textView, ImageView imageView2, ImageView imageView3, ImageView imageView4, LinearLayout linearLayout, Button button, TextView textView2, EditText editText, TextView textView3, EditText editText2, TextView textView4, TextView textView5, View view, LinearLayout linearLayout2, Button button2, EditText editText3, TextView textView6, TextView textView7, RelativeLayout relativeLayout2, TextView textView8, ImageView imageView5, TextView textView9, EditText editText4, TextView textView10, TextView textView11, EditText editText5, TextView textView12, RelativeLayout relativeLayout3, ShapeableImageView shapeableImageView, RelativeLayout relativeLayout4, TextView textView13, TabLayout tabLayout) {
        this.rootView = relativeLayout;
        this.back = imageView;
        this.cPwdError = textView;
        this.cPwdImg = imageView2;
        this.cameraImg = imageView3;
        this.cfPwdImg = imageView4;
        this.changePasswordLl = linearLayout;
        this.changePwdSubmitBtn = button;
        this.cnfError = textView2;
        this.confirmPwdEditText = editText;
        this.confirmPwdTv = textView3;
        this.currentPwdEditText = editText2;
        this.currentPwdTv = textView4;
        this.deleteAccountTv = textView5;
        this.divider = view;
        this.editProfileLl = linearLayout2;
        this.editProfileSubmitBtn = button2;
        this.emailEditText = editText3;
        this.emailError = textView6;
        this.emailTv = textView7;
        // relativeLayout2 here is the root view passed a second time by bind, not the rl_header
        // view.
        this.main = relativeLayout2;
        this.nPwdError = textView8;
        this.nPwdImg = imageView5;
        this.name = textView9;
        this.nameEditText = editText4;
        this.nameError = textView10;
        this.nameTv = textView11;
        this.newPwdEditText = editText5;
        this.newPwdTv = textView12;
        // relativeLayout3 here is bind's rl_header lookup, which bind holds in its own local named
        // relativeLayout2.
        this.rlHeader = relativeLayout3;
        this.userImg = shapeableImageView;
        this.userImgRl = relativeLayout4;
        this.userNameTxt = textView13;
        this.userProfileTab = tabLayout;
    }

    /**
     * Inflates with no parent, so the layout root's layout_ attributes have no parent to resolve
     * against and the new view is not attached anywhere.
     */
    public static ActivityAccountBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates with attachToRoot false and adds the view by itself only when z is true, so a true
     * z with a null viewGroup throws NullPointerException at addView. A non-null viewGroup with z
     * false still supplies layout parameters during inflation without attaching the view.
     */
    public static ActivityAccountBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // inflate is tied to R.layout.activity_account; bind alone can wrap a view from elsewhere,
        // provided it has all 32 ids with matching classes and a RelativeLayout root.
        View inflate = layoutInflater.inflate(R.layout.activity_account, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        // bind runs after any addView and searches only under the inflated view, so attaching does
        // not change which views are found.
        return bind(inflate);
    }

    /**
     * Each step stores the id in i before searching, so when a lookup returns null the nested ifs
     * fall through to the throw with i still naming that id. For example, if back through email_tv
     * are found but nPwdError is not, i equals R.id.nPwdError at the throw.
     */
    public static ActivityAccountBinding bind(View view) {
        int i = R.id.back;
        // findChildViewById searches the descendants of view for the id, and the cast applies to
        // its result, so a view of another class under the right id throws ClassCastException
        // here.
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.cPwdError;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                i = R.id.cPwdImg;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                if (imageView2 != null) {
                    // Resource ids mix camelCase and snake_case, and each R.id constant must match
                    // the layout's id exactly; field names such as cameraImg for camera_img are
                    // chosen separately.
                    i = R.id.camera_img;
                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, i);
                    if (imageView3 != null) {
                        i = R.id.cfPwdImg;
                        ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(view, i);
                        if (imageView4 != null) {
                            i = R.id.change_password_ll;
                            // Both change_password_ll and edit_profile_ll are cast to
                            // LinearLayout, so changing either container's type in the layout also
                            // needs the cast and the field type changed here.
                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                            if (linearLayout != null) {
                                i = R.id.change_pwd_submit_btn;
                                Button button = (Button) ViewBindings.findChildViewById(view, i);
                                if (button != null) {
                                    i = R.id.cnfError;
                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (textView2 != null) {
                                        // EditText extends TextView, so a plain TextView under an
                                        // edit-text id fails this cast, while an EditText under a
                                        // TextView id would pass the TextView casts.
                                        i = R.id.confirm_pwd_edit_text;
                                        EditText editText = (EditText) ViewBindings.findChildViewById(view, i);
                                        if (editText != null) {
                                            i = R.id.confirm_pwd_tv;
                                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                                            if (textView3 != null) {
                                                i = R.id.current_pwd_edit_text;
                                                EditText editText2 = (EditText) ViewBindings.findChildViewById(view, i);
                                                if (editText2 != null) {
                                                    i = R.id.current_pwd_tv;
                                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                                                    if (textView4 != null) {
                                                        i = R.id.delete_account_tv;
                                                        TextView textView5 = (TextView) ViewBindings.findChildViewById(view, i);
                                                        if (textView5 != null) {
                                                            i = R.id.divider;
                                                            View dividerView = ViewBindings.findChildViewById(view, i);
                                                            if (dividerView != null) {
                                                                i = R.id.edit_profile_ll;
                                                                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                if (linearLayout2 != null) {
                                                                    i = R.id.edit_profile_submit_btn;
                                                                    Button button2 = (Button) ViewBindings.findChildViewById(view, i);
                                                                    if (button2 != null) {
                                                                        i = R.id.email_edit_text;
                                                                        EditText editText3 = (EditText) ViewBindings.findChildViewById(view, i);
                                                                        if (editText3 != null) {
                                                                            i = R.id.emailError;
                                                                            TextView textView6 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                            if (textView6 != null) {
                                                                                i = R.id.email_tv;
                                                                                TextView textView7 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                if (textView7 != null) {
                                                                                    // The root is cast, not looked up, since it is the
                                                                                    // view passed in. If the layout's root is not a
                                                                                    // RelativeLayout, this throws ClassCastException
                                                                                    // after the first 19 lookups have succeeded.
                                                                                    RelativeLayout relativeLayout = (RelativeLayout) view;
                                                                                    i = R.id.nPwdError;
                                                                                    TextView textView8 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                    if (textView8 != null) {
                                                                                        i = R.id.nPwdImg;
                                                                                        ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(view, i);
                                                                                        if (imageView5 != null) {
                                                                                            i = R.id.name;
                                                                                            TextView textView9 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                            if (textView9 != null) {
                                                                                                i = R.id.name_edit_text;
                                                                                                EditText editText4 = (EditText) ViewBindings.findChildViewById(view, i);
                                                                                                if (editText4 != null) {
                                                                                                    i = R.id.nameError;
                                                                                                    TextView textView10 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                    if (textView10 != null) {
                                                                                                        i = R.id.name_tv;
                                                                                                        TextView textView11 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                        if (textView11 != null) {
                                                                                                            i = R.id.new_pwd_edit_text;
                                                                                                            EditText editText5 = (EditText) ViewBindings.findChildViewById(view, i);
                                                                                                            if (editText5 != null) {
                                                                                                                i = R.id.new_pwd_tv;
                                                                                                                TextView textView12 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                if (textView12 != null) {
                                                                                                                    // rl_header is stored in a local named
                                                                                                                    // relativeLayout2 and becomes rlHeader as the 30th
                                                                                                                    // constructor argument; the constructor call matches
                                                                                                                    // values by position, not by name.
                                                                                                                    i = R.id.rl_header;
                                                                                                                    RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                                                                                                                    if (relativeLayout2 != null) {
                                                                                                                        i = R.id.user_img;
                                                                                                                        ShapeableImageView shapeableImageView = (ShapeableImageView) ViewBindings.findChildViewById(view, i);
                                                                                                                        if (shapeableImageView != null) {
                                                                                                                            i = R.id.user_img_rl;
                                                                                                                            // user_img_rl is a RelativeLayout child distinct
                                                                                                                            // from the root and is stored as userImgRl, the 32nd
                                                                                                                            // constructor argument.
                                                                                                                            RelativeLayout relativeLayout3 = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                                                                                                                            if (relativeLayout3 != null) {
                                                                                                                                i = R.id.user_name_txt;
                                                                                                                                TextView textView13 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                                                if (textView13 != null) {
                                                                                                                                    i = R.id.user_profile_tab;
                                                                                                                                    // Last of the 32 id lookups; construction happens
                                                                                                                                    // only when this one is non-null as well.
                                                                                                                                    TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(view, i);
                                                                                                                                    if (tabLayout != null) {
                                                                                                                                        // The root appears twice, first as rootView and at
                                                                                                                                        // position 21 as main. Arguments must keep the
                                                                                                                                        // constructor's positional order, because types
                                                                                                                                        // alone do not catch a swap between two views of the
                                                                                                                                        // same class.
                                                                                                                                        return new ActivityAccountBinding(relativeLayout, imageView, textView, imageView2, imageView3, imageView4, linearLayout, button, textView2, editText, textView3, editText2, textView4, textView5, dividerView, linearLayout2, button2, editText3, textView6, textView7, relativeLayout, textView8, imageView5, textView9, editText4, textView10, textView11, editText5, textView12, relativeLayout2, shapeableImageView, relativeLayout3, textView13, tabLayout);
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the id into a readable
        // package:type/entry name. For example, a missing back view gives "Missing required view
        // with ID: com.zennolia.retrocrush:id/back".
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Returns the view bind received, which inflate may or may not have attached to viewGroup
     * depending on z.
     */
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
