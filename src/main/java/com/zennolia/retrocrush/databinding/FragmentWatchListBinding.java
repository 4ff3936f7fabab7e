/*
 * Collects the twenty-one named children of the fragment_watch_list layout, plus its
 * RelativeLayout root, into public final fields so callers can reach them through one object.
 * inflate creates the view tree detached, optionally adds it to the given parent, and hands it to
 * bind. bind looks up each child in a fixed order and stops at the first one that is missing. The
 * constructor is only called with every view found, so no field needs a null check once bind or
 * inflate has returned. Several fields use CustomTextView, CustomButton and the Material
 * TabLayout, so the layout must declare those classes at those ids.
 */
package com.zennolia.retrocrush.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.zennolia.retrocrush.R;
import com.zennolia.retrocrush.component.CustomButton;
import com.zennolia.retrocrush.component.CustomTextView;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;

public final class FragmentWatchListBinding implements ViewBinding {

    @NonNull
    public final ImageView back;

    @NonNull
    public final ImageView cancelImg;

    @NonNull
    public final RelativeLayout cancelItem;

    @NonNull
    public final RelativeLayout contentLL;

    @NonNull
    public final ImageView deleteIconImg;

    @NonNull
    public final RelativeLayout deleteItems;

    @NonNull
    public final RelativeLayout deleteLl;

    /**
     * divider is kept as a plain View, so bind accepts whatever view class carries R.id.divider
     * without a cast.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final LinearLayout llTab;

    @NonNull
    public final ImageView noDataImg;

    @NonNull
    public final RecyclerView recContinueWatch;

    @NonNull
    public final RecyclerView recWatchList;

    @NonNull
    public final RelativeLayout rlNoData;

    @NonNull
    public final RelativeLayout rlTop;

    /**
     * rootView is private and reached only through getRoot, which returns it typed as
     * RelativeLayout rather than plain View.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout signInLL;

    /**
     * signUptxt and toAvailFeatureTxt are CustomTextView, not TextView, because bind casts those
     * ids to that class. A plain TextView at either id would make bind fail with
     * ClassCastException.
     */
    @NonNull
    public final CustomTextView signUptxt;

    @NonNull
    public final CustomButton submitBtn;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final CustomTextView toAvailFeatureTxt;

    @NonNull
    public final TextView txtNoData;

    @NonNull
    public final TextView txtWatchList;

    /**
     * Private, so that instances come only from bind, which passes a non-null view for every
     * parameter. The argument order must match the call in bind exactly, since many parameters
     * share a type and a swapped pair would still compile.
     */
    private FragmentWatchListBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back, @NonNull ImageView cancelImg, @NonNull RelativeLayout cancelItem, @NonNull RelativeLayout contentLL, @NonNull ImageView deleteIconImg, @NonNull RelativeLayout deleteItems, @NonNull RelativeLayout deleteLl, @NonNull View divider, @NonNull LinearLayout llTab, @NonNull ImageView noDataImg, @NonNull RecyclerView recContinueWatch, @NonNull RecyclerView recWatchList, @NonNull RelativeLayout rlNoData, @NonNull RelativeLayout rlTop, @NonNull RelativeLayout signInLL, @NonNull CustomTextView signUptxt, @NonNull CustomButton submitBtn, @NonNull TabLayout tabLayout, @NonNull CustomTextView toAvailFeatureTxt, @NonNull TextView txtNoData, @NonNull TextView txtWatchList) {
        this.rootView = rootView;
        this.back = back;
        this.cancelImg = cancelImg;
        this.cancelItem = cancelItem;
        this.contentLL = contentLL;
        this.deleteIconImg = deleteIconImg;
        this.deleteItems = deleteItems;
        this.deleteLl = deleteLl;
        this.divider = divider;
        this.llTab = llTab;
        this.noDataImg = noDataImg;
        this.recContinueWatch = recContinueWatch;
        this.recWatchList = recWatchList;
        this.rlNoData = rlNoData;
        this.rlTop = rlTop;
        this.signInLL = signInLL;
        this.signUptxt = signUptxt;
        this.submitBtn = submitBtn;
        this.tabLayout = tabLayout;
        this.toAvailFeatureTxt = toAvailFeatureTxt;
        this.txtNoData = txtNoData;
        this.txtWatchList = txtWatchList;
    }

    /**
     * Performs twenty-one lookups nested one inside another. Each success opens the next level,
     * and any null falls straight through to the throw at the end.
     */
    @NonNull
    public static FragmentWatchListBinding bind(@NonNull View view) {
        // divider is declared up front because it is assigned inside the combined if condition
        // below, not in its own statement.
        View divider;
        // id is reassigned before each lookup and left alone after a successful one, so at the
        // throw it holds the first id that was not found.
        int id = R.id.back;
        ImageView back = (ImageView) ViewBindings.findChildViewById(view, id);
        if (back != null) {
            id = R.id.cancel_img;
            ImageView cancelImg = (ImageView) ViewBindings.findChildViewById(view, id);
            if (cancelImg != null) {
                id = R.id.cancelItem;
                RelativeLayout cancelItem = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                if (cancelItem != null) {
                    id = R.id.contentLL;
                    RelativeLayout contentLL = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                    if (contentLL != null) {
                        id = R.id.delete_icon_img;
                        ImageView deleteIconImg = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (deleteIconImg != null) {
                            id = R.id.deleteItems;
                            RelativeLayout deleteItems = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                            if (deleteItems != null) {
                                id = R.id.delete_ll;
                                RelativeLayout deleteLl = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                // deleteLl and divider are checked in one condition, with the id
                                // assignment nested in the expression so that id already points at
                                // R.id.divider if that lookup is the one that fails. Example: if
                                // deleteLl is found and divider is missing, id equals R.id.divider
                                // and the message names it. If deleteLl is missing,
                                // short-circuiting skips the divider lookup and id still names
                                // delete_ll.
                                if (deleteLl != null && (divider = ViewBindings.findChildViewById(view, (id = R.id.divider))) != null) {
                                    id = R.id.ll_tab;
                                    LinearLayout llTab = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                    if (llTab != null) {
                                        id = R.id.no_data_img;
                                        ImageView noDataImg = (ImageView) ViewBindings.findChildViewById(view, id);
                                        if (noDataImg != null) {
                                            id = R.id.rec_continue_watch;
                                            RecyclerView recContinueWatch = (RecyclerView) ViewBindings.findChildViewById(view, id);
                                            if (recContinueWatch != null) {
                                                id = R.id.rec_watchList;
                                                RecyclerView recWatchList = (RecyclerView) ViewBindings.findChildViewById(view, id);
                                                if (recWatchList != null) {
                                                    id = R.id.rl_no_data;
                                                    RelativeLayout rlNoData = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                                    if (rlNoData != null) {
                                                        id = R.id.rl_top;
                                                        RelativeLayout rlTop = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                                        if (rlTop != null) {
                                                            id = R.id.signInLL;
                                                            RelativeLayout signInLL = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                                            if (signInLL != null) {
                                                                id = R.id.signUptxt;
                                                                CustomTextView signUptxt = (CustomTextView) ViewBindings.findChildViewById(view, id);
                                                                if (signUptxt != null) {
                                                                    id = R.id.submitBtn;
                                                                    CustomButton submitBtn = (CustomButton) ViewBindings.findChildViewById(view, id);
                                                                    if (submitBtn != null) {
                                                                        id = R.id.tabLayout;
                                                                        TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(view, id);
                                                                        if (tabLayout != null) {
                                                                            id = R.id.to_avail_feature_txt;
                                                                            CustomTextView toAvailFeatureTxt = (CustomTextView) ViewBindings.findChildViewById(view, id);
                                                                            if (toAvailFeatureTxt != null) {
                                                                                id = R.id.txt_no_data;
                                                                                TextView txtNoData = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                if (txtNoData != null) {
                                                                                    id = R.id.txt_watchList;
                                                                                    TextView txtWatchList = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                    if (txtWatchList != null) {
                                                                                        // The root is cast to RelativeLayout last, after all
                                                                                        // children are found. A wrong root type therefore
                                                                                        // shows up as ClassCastException only when every
                                                                                        // child is present.
                                                                                        return new FragmentWatchListBinding((RelativeLayout) view, back, cancelImg, cancelItem, contentLL, deleteIconImg, deleteItems, deleteLl, divider, llTab, noDataImg, recContinueWatch, recWatchList, rlNoData, rlTop, signInLL, signUptxt, submitBtn, tabLayout, toAvailFeatureTxt, txtNoData, txtWatchList);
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
        // getResourceName turns the numeric id into its resource name for the message, so a
        // missing rec_watchList is reported by name rather than as a bare integer. Only the first
        // missing view is reported; later lookups are not run in that call.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static FragmentWatchListBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Forwards with a null parent and attaching off, so the caller must add getRoot() to a
        // container itself if the layout is to be shown.
        return inflate(layoutInflater, null, false);
    }

    /**
     * Narrows the ViewBinding return type from View to RelativeLayout; this is the same view that
     * was passed to bind.
     */
    @Override // binding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentWatchListBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // false is always passed so that inflate returns the layout's own root rather than the
        // parent, which bind needs as its starting view. Attaching is done separately below.
        View view = layoutInflater.inflate(R.layout.fragment_watch_list, viewGroup, false);
        // A true attachToParent with a null viewGroup throws NullPointerException at addView.
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }
}
