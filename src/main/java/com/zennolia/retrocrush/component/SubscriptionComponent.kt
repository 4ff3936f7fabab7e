/*
 * Builds a selectable subscription-plan card: this RelativeLayout holds an inner parentLayout that
 * stacks, from top to bottom, an optional "most popular" badge, the plan title, a trial line, the
 * price, an optional savings line and a description. The constructor creates every child, assigns
 * view IDs and chains each child BELOW the one before it, so the private layout helpers must run
 * in a fixed order. Callers fill in the text through setData and switch colours with
 * selectedParentView or unselectedParentView. Taps on the card go to the callback stored by
 * parentViewOnClickListener.
 */
package com.zennolia.retrocrush.component

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import callback.ClickCallback
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomLargeTextView
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomMidTextView
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomSmallTextView
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomXSmallTextView
import com.zennolia.retrocrush.utils.AppStyle
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.relativeLayoutMatchMatch
import com.zennolia.retrocrush.utils.relativeLayoutMatchWrap
import com.zennolia.retrocrush.utils.relativeLayoutWrapWrap
import androidx.core.content.ContextCompat
import strings.StringResolver
import fonts.FontUtils

class SubscriptionComponent : RelativeLayout {

    /**
     * Stays null until parentViewOnClickListener is called; the invoke in the click handler is
     * null-safe, so taps before then do nothing.
     */
    private var onClickListener: ClickCallback? = null

    /**
     * Inner container that fills this view; it carries the card background and the click handler,
     * and every content view is added to it rather than to this.
     */
    private val parentLayout: RelativeLayout = RelativeLayout(context)
    /**
     * Badge container sized to its text; it gets its own ID in the constructor so that planTitle
     * can anchor below it.
     */
    private val popularLayout: RelativeLayout = RelativeLayout(context)

    private val popularText: CustomSmallTextView =
        CustomSmallTextView(context)
    private val planTitle: CustomMidTextView =
        CustomMidTextView(context)
    private val freeTrial: CustomXSmallTextView =
        CustomXSmallTextView(context)
    private val subscriptionPrice: CustomLargeTextView =
        CustomLargeTextView(context)
    private val saveText: CustomSmallTextView =
        CustomSmallTextView(context)
    private val descriptionText: CustomSmallTextView =
        CustomSmallTextView(context)

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Both shorter constructors delegate here, so this body builds the card however the view is
     * created.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
        {
            parentLayout.setLayoutParams(relativeLayoutMatchMatch())
            popularLayout.setLayoutParams(relativeLayoutWrapWrap())
            // The ID has to exist before setTitleLayout reads popularLayout.getId() for its BELOW
            // rule.
            popularLayout.setId(View.generateViewId())
            popularLayout.setBackground(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.most_popular_background
                ))
            parentLayout.addView(popularLayout)
        // Order matters: each helper gives its own view a fresh ID, and the next helper anchors
        // BELOW that ID, so calling a helper before its anchor has an ID would pass View.NO_ID to
        // addRule.
        setPopularLayout()
        setTitleLayout()
        setFreeTrialLayout()
        subscriptionPriceLayout()
        savePriceLayout()
        descriptionTextLayout()
        // The listener sits on parentLayout, which fills the whole component, so a tap anywhere on
        // the card reaches it.
        parentLayout.setOnClickListener() {
            onClickListener?.invoke()
        }
        addView(parentLayout)
    }

    private fun descriptionTextLayout() {
        val relativeLayoutMatchMatch = relativeLayoutMatchWrap()
        // descriptionText gets no ID because nothing anchors to it; while saveText is GONE,
        // RelativeLayout follows saveText's own BELOW rule, so the description sits directly under
        // the price.
        relativeLayoutMatchMatch.addRule(BELOW, saveText.getId())
        relativeLayoutMatchMatch.setMargins(
            dpToPx(getContext(), 0),
            dpToPx(getContext(), 10),
            dpToPx(getContext(), 0),
            dpToPx(getContext(), 15)
        )
        descriptionText.setLayoutParams(relativeLayoutMatchMatch)
        descriptionText.setGravity(Gravity.CENTER)
        descriptionText.setTypeface(
            FontUtils.getTypeface(
                AppStyle.openSansRegular,
                descriptionText.getContext()
            ))
        parentLayout.addView(descriptionText)
    }

    private fun savePriceLayout() {
        val relativeLayoutMatchWrap = relativeLayoutMatchWrap()
        relativeLayoutMatchWrap.addRule(BELOW, subscriptionPrice.getId())
        saveText.setId(View.generateViewId())
        saveText.setLayoutParams(relativeLayoutMatchWrap)
        saveText.setGravity(Gravity.CENTER)
        saveText.setTypeface(FontUtils.getTypeface(AppStyle.openSansRegular, saveText.getContext()))
        // Hidden by default; only setData makes it visible, and only when it receives a non-empty
        // save string.
        saveText.setVisibility(View.GONE)
        parentLayout.addView(saveText)
    }

    private fun setFreeTrialLayout() {
        val relativeLayoutMatchWrap = relativeLayoutMatchWrap()
        relativeLayoutMatchWrap.addRule(BELOW, planTitle.getId())
        relativeLayoutMatchWrap.setMargins(
            dpToPx(getContext(), 0),
            dpToPx(getContext(), 20),
            dpToPx(getContext(), 0),
            dpToPx(getContext(), 0)
        )
        freeTrial.setId(View.generateViewId())
        freeTrial.setLayoutParams(relativeLayoutMatchWrap)
        freeTrial.setGravity(Gravity.CENTER)
        freeTrial.setTypeface(FontUtils.getTypeface(AppStyle.openSansRegular, freeTrial.getContext()))
        parentLayout.addView(freeTrial)
    }

    private fun setPopularLayout() {
        // These margins sit inside popularLayout, so they leave 10dp of horizontal and 2dp of
        // vertical space between the badge text and the badge background.
        val relativeLayoutWrapWrap = relativeLayoutWrapWrap()
        relativeLayoutWrapWrap.setMargins(
            dpToPx(getContext(), 10),
            dpToPx(getContext(), 2),
            dpToPx(getContext(), 10),
            dpToPx(getContext(), 2)
        )
        // This is the only text set while the card is built; its black colour is fixed here, and
        // the selected and unselected methods never change it.
        popularText.setText(StringResolver.getString(R.string.MOST_POPULAR, popularText.getContext()))
        popularText.setTextColor(popularText.getContext().getColor(R.color.black))
        popularText.setLayoutParams(relativeLayoutWrapWrap)
        popularText.setGravity(Gravity.CENTER)
        popularText.setTypeface(
            FontUtils.getTypeface(
                AppStyle.openSansRegular,
                popularText.getContext()
            ))
        popularLayout.addView(popularText)
    }

    private fun setTitleLayout() {
        val relativeLayoutMatchWrap = relativeLayoutMatchWrap()
        // When popularLayout is GONE it has no anchor of its own to follow, so the title moves to
        // the top of the card and keeps its 10dp top margin.
        relativeLayoutMatchWrap.addRule(BELOW, popularLayout.getId())
        relativeLayoutMatchWrap.setMargins(
            dpToPx(getContext(), 0),
            dpToPx(getContext(), 10),
            dpToPx(getContext(), 0),
            dpToPx(getContext(), 0)
        )
        planTitle.setId(View.generateViewId())
        planTitle.setLayoutParams(relativeLayoutMatchWrap)
        planTitle.setGravity(Gravity.CENTER)
        planTitle.setTypeface(FontUtils.getTypeface(AppStyle.openSansBold, planTitle.getContext()))
        parentLayout.addView(planTitle)
    }

    private fun subscriptionPriceLayout() {
        val relativeLayoutMatchWrap = relativeLayoutMatchWrap()
        relativeLayoutMatchWrap.addRule(BELOW, freeTrial.getId())
        subscriptionPrice.setId(View.generateViewId())
        subscriptionPrice.setLayoutParams(relativeLayoutMatchWrap)
        subscriptionPrice.setGravity(Gravity.CENTER)
        subscriptionPrice.setTypeface(
            FontUtils.getTypeface(
                AppStyle.openSansBold,
                subscriptionPrice.getContext()
            ))
        parentLayout.addView(subscriptionPrice)
    }

    /**
     * Holds a single callback; a later call replaces the earlier one.
     */
    fun parentViewOnClickListener(listener: ClickCallback) {
        this.onClickListener = listener
    }

    /**
     * Uses the selected box drawable and black text on the five content views. The constructor
     * applies neither state, so a caller has to invoke this or unselectedParentView before the
     * card gets a background.
     */
    fun selectedParentView() {
        parentLayout.setBackground(getContext().getDrawable(R.drawable.subscription_box_selected))
        planTitle.setTextColor(getContext().getColor(R.color.black))
        freeTrial.setTextColor(getContext().getColor(R.color.black))
        subscriptionPrice.setTextColor(getContext().getColor(R.color.black))
        saveText.setTextColor(getContext().getColor(R.color.black))
        descriptionText.setTextColor(getContext().getColor(R.color.black))
    }

    /**
     * Mirrors selectedParentView with the unselected drawable and appColor text; popularText stays
     * black in both states.
     */
    fun unselectedParentView() {
        parentLayout.setBackground(getContext().getDrawable(R.drawable.subscription_box_unselected))
        planTitle.setTextColor(getContext().getColor(R.color.appColor))
        freeTrial.setTextColor(getContext().getColor(R.color.appColor))
        subscriptionPrice.setTextColor(getContext().getColor(R.color.appColor))
        saveText.setTextColor(getContext().getColor(R.color.appColor))
        descriptionText.setTextColor(getContext().getColor(R.color.appColor))
    }



    fun setData(
        isPopular: Boolean?,
        title: String?,
        trial: String?,
        price: String?,
        save: String?,
        description: String?
    ) {
        // A null isPopular counts as not popular, so both null and false hide the badge.
        if (isPopular == true) {
            popularLayout.setVisibility(View.VISIBLE)
        } else {
            popularLayout.setVisibility(View.GONE)
        }
        // Null title, trial, price or description values go straight to setText.
        planTitle.setText(title)
        this.freeTrial.setText(trial)
        this.subscriptionPrice.setText(price)
        // Both null and "" skip this branch, which leaves saveText's text and visibility as they
        // were.
        if (save != null && save != "") {
            this.saveText.setText(save)
            this.saveText.setVisibility(View.VISIBLE)
        }
        this.descriptionText.setText(description)
    }
}
