/*
 * Builds a read-only panel that summarises the stored subscription: a heading, the subscription
 * time formatted as a date, the subscription device and a "Subscription from" row, each read from
 * SharedPreferencesUtil while the view is constructed. The rows are stacked with BELOW rules
 * inside a container that has a background. A row whose stored value is an empty string is set to
 * GONE, so the rows after it move up. The preferences are read only once, so the panel does not
 * update if they change after construction.
 */
package com.zennolia.retrocrush.component

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomSmallTextView
import com.zennolia.retrocrush.utils.AppStyle
import com.zennolia.retrocrush.utils.formatTimestampToDate
import com.zennolia.retrocrush.utils.relativeLayoutMatchWrap
import com.zennolia.retrocrush.utils.relativeLayoutWrapWrap
import com.zennolia.retrocrush.utils.SharedPreferencesUtil

class SubscriptionInfoLayout : RelativeLayout {

    /**
     * The init block runs before the constructor body, so the panel matches its parent's width and
     * wraps its height before any children are added.
     */
    init {
        setLayoutParams(relativeLayoutMatchWrap())
    }

    var parentLayout: RelativeLayout = RelativeLayout(context)

    constructor(context: Context) : super(context) {
        val parentParams = relativeLayoutMatchWrap()

        // This container holds the background and every row; it is attached to this view as the
        // last step of the constructor.
        val parentLayout = RelativeLayout(context)
        parentLayout.setId(View.generateViewId())
        parentLayout.setBackground(context.getDrawable(R.drawable.subscription_background))
        parentLayout.setLayoutParams(parentParams)

        val subscriptionTitleLayoutParams = relativeLayoutMatchWrap()
        subscriptionTitleLayoutParams.setMargins(
            getResources().getDimensionPixelSize(R.dimen.dimen_10dp),
            getResources().getDimensionPixelSize(R.dimen.dimen_10dp),
            getResources().getDimensionPixelSize(R.dimen.dimen_10dp),
            getResources().getDimensionPixelSize(R.dimen.dimen_5dp)
        )
        val subscriptionTitleTextView = CustomSmallTextView(context)
        subscriptionTitleTextView.setId(View.generateViewId())
        // The heading is a fixed white, bold literal and is always visible; every other row hangs
        // below it.
        subscriptionTitleTextView.setResource("Subscription Info", R.color.white, AppStyle.openSansBold)
        subscriptionTitleTextView.setLayoutParams(subscriptionTitleLayoutParams)
        parentLayout.addView(subscriptionTitleTextView)

        val subscriptionLayoutParams = relativeLayoutMatchWrap()
        subscriptionLayoutParams.addRule(BELOW, subscriptionTitleTextView.getId())
        subscriptionLayoutParams.setMargins(
            getResources().getDimensionPixelSize(R.dimen.dimen_10dp),
            getResources().getDimensionPixelSize(R.dimen.dimen_5dp),
            getResources().getDimensionPixelSize(R.dimen.dimen_10dp),
            getResources().getDimensionPixelSize(R.dimen.dimen_5dp)
        )
        val subscriptionTextView = CustomSmallTextView(context)
        subscriptionTextView.setId(View.generateViewId())
        subscriptionTextView.setLayoutParams(subscriptionLayoutParams)
        parentLayout.addView(subscriptionTextView)


        // Only a non-empty stored time is shown. The value is cast to String and parsed with
        // toLong, so a stored value that is not a whole number throws NumberFormatException here.
        // formatTimestampToDate turns the parsed number into the displayed text.
        if (SharedPreferencesUtil().getSubscriptionTime(context) != "") {
            subscriptionTextView.setResource(
                formatTimestampToDate((SharedPreferencesUtil().getSubscriptionTime(context) as String).toLong()),
                R.color.white,
                AppStyle.openSansRegular
            )
            subscriptionTextView.setVisibility(View.VISIBLE)
        } else {
            subscriptionTextView.setVisibility(View.GONE)
        }


        val subscriptionDeviceLayoutParams = relativeLayoutMatchWrap()
        // When the time row is GONE, RelativeLayout follows that row's own BELOW rule, so the
        // device row sits directly under the heading.
        subscriptionDeviceLayoutParams.addRule(BELOW, subscriptionTextView.getId())
        subscriptionDeviceLayoutParams.setMargins(
            getResources().getDimensionPixelSize(R.dimen.dimen_10dp),
            getResources().getDimensionPixelSize(R.dimen.dimen_5dp),
            getResources().getDimensionPixelSize(R.dimen.dimen_10dp),
            0
        )
        val subscriptionDeviceTextView = CustomSmallTextView(context)
        subscriptionDeviceTextView.setId(View.generateViewId())
        subscriptionDeviceTextView.setLayoutParams(subscriptionDeviceLayoutParams)
        parentLayout.addView(subscriptionDeviceTextView)

        // The stored value is prefixed with a label; for a stored value X, the row reads
        // "Subscription device : X".
        if ((SharedPreferencesUtil().getSubscriptionDevice(context) != "")) {
            subscriptionDeviceTextView.setResource(
                "Subscription device : " + SharedPreferencesUtil().getSubscriptionDevice(
                    context
                ), R.color.white, AppStyle.openSansRegular
            )
            subscriptionDeviceTextView.setVisibility(View.VISIBLE)
        } else {
            subscriptionDeviceTextView.setVisibility(View.GONE)
        }


        val subscriptionImageLayoutParams = relativeLayoutMatchWrap()
        subscriptionImageLayoutParams.addRule(BELOW, subscriptionDeviceTextView.getId())
        // The top margin is 0 and the bottom margin is 10dp; as the last row, this one provides
        // the panel's bottom spacing.
        subscriptionImageLayoutParams.setMargins(
            (getResources().getDimensionPixelSize(R.dimen.dimen_10dp)),
            0,
            (getResources().getDimensionPixelSize(R.dimen.dimen_10dp)),
            (getResources().getDimensionPixelSize(R.dimen.dimen_10dp))
        )
        // This row container places a fixed label and the stored value side by side.
        val deviceImageLayout = RelativeLayout(context)
        deviceImageLayout.setLayoutParams(subscriptionImageLayoutParams)

        val subscriptionImageTextParams = relativeLayoutWrapWrap()
        // The label is vertically centred within the row, next to the value it introduces.
        subscriptionImageTextParams.addRule(CENTER_VERTICAL)
        val deviceImageText = CustomSmallTextView(context)
        deviceImageText.setId(View.generateViewId())
        deviceImageText.setResource(
            "Subscription from : ",
            R.color.white,
            AppStyle.openSansRegular
        )
        deviceImageText.setLayoutParams(subscriptionImageTextParams)
        deviceImageLayout.addView(deviceImageText)

        val subscriptionImageTextViewParams = relativeLayoutWrapWrap()
        // The value view needs no ID of its own; it only sits to the right of the label.
        subscriptionImageTextViewParams.addRule(RIGHT_OF, deviceImageText.getId())
        val deviceImageTextView = CustomSmallTextView(context)
        deviceImageTextView.setLayoutParams(subscriptionImageTextViewParams)
        deviceImageLayout.addView(deviceImageTextView)

        // An empty stored value hides the whole row, label included, not just the value text.
        if ((SharedPreferencesUtil().getSubscriptionImage(context) != "")) {
            deviceImageTextView.setResource(
                SharedPreferencesUtil().getSubscriptionImage(context), R.color.white,
                AppStyle.openSansRegular
            )
            deviceImageLayout.setVisibility(View.VISIBLE)
        } else {
            deviceImageLayout.setVisibility(View.GONE)
        }
        parentLayout.addView(deviceImageLayout)
        // parentLayout is attached only after every row and its visibility are set up.
        addView(parentLayout)
    }

}
