package com.zennolia.retrocrush.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.RelativeLayout

// Builds RelativeLayout child views with alignment, size and margin/padding rules,
// and holds the URL placeholder replacement helpers.
// Members used here and declared elsewhere in the file:
// calculatedLayoutParamsValue(params: Int, context: Context): Int
// Context.dpToPx(dp: Int): Int
// encodeURIComponent(input: String): String
// getApplicationVersion(): String
// getDeviceAdvertisingId(): String
// getDeviceCategory(): String
// getDeviceCode(): String
// getUserEmail(): String
fun relativeLayoutNoAlign(
    context: Context,
    childView: View,
    layoutWidthParam: Int = WRAP_CONTENT,
    layoutHeightParam: Int = WRAP_CONTENT,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View? {
    // Width and height both pass through calculatedLayoutParamsValue with this context before the
    // params are built.
    val imageParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam, context),
        calculatedLayoutParamsValue(layoutHeightParam, context)
    )
    // setMargins takes left, top, right, bottom, which differs from the parameter order left,
    // right, top, bottom. Every value is given in dp and converted to px first.
    imageParams.setMargins(
        context.dpToPx(leftMargin),
        context.dpToPx(topMargin),
        context.dpToPx(rightMargin),
        context.dpToPx(bottomMargin)
    )
    // This replaces any layout params already on the view. The rules only take effect once the
    // view is added to a RelativeLayout.
    childView.layoutParams = imageParams
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )
    // Always returns the same childView it was given, never null, even though the type allows it.
    return childView
}

fun relativeLayoutNoAlignForCanvas(
    context: Context, childView: View,
    layoutWidthParam: Int = WRAP_CONTENT,
    layoutHeightParam: Int = WRAP_CONTENT,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View? {
    // Unlike the width, the height skips calculatedLayoutParamsValue and goes straight into the
    // params, so callers must pass a pixel value or a MATCH_PARENT/WRAP_CONTENT constant here.
    val imageParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam, context),
        layoutHeightParam
    )
    imageParams.setMargins(
        context.dpToPx(leftMargin),
        context.dpToPx(topMargin),
        context.dpToPx(rightMargin),
        context.dpToPx(bottomMargin)
    )
    childView.layoutParams = imageParams
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )
    return childView
}

fun relativeLayoutParentLeftAlign(
    context: Context,
    childView: View,
    layoutWidthParam: Int = WRAP_CONTENT,
    layoutHeightParam: Int = WRAP_CONTENT,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View? {
    val imageParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam, context),
        calculatedLayoutParamsValue(layoutHeightParam, context)
    )
    imageParams.setMargins(
        context.dpToPx(leftMargin),
        context.dpToPx(topMargin),
        context.dpToPx(rightMargin),
        context.dpToPx(bottomMargin)
    )
    // ALIGN_PARENT_LEFT is an absolute side, so the view stays on the left in right-to-left
    // layouts. It does not follow the start side.
    imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
    childView.layoutParams = imageParams
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )
    return childView
}

fun relativeLayoutCenterVerticalParentLeftAlign(
    context: Context,
    childView: View,
    layoutWidthParam: Int = WRAP_CONTENT,
    layoutHeightParam: Int = WRAP_CONTENT,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View? {
    val imageParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam, context),
        calculatedLayoutParamsValue(layoutHeightParam, context)
    )
    imageParams.setMargins(
        context.dpToPx(leftMargin),
        context.dpToPx(topMargin),
        context.dpToPx(rightMargin),
        context.dpToPx(bottomMargin)
    )
    imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
    imageParams.addRule(RelativeLayout.CENTER_VERTICAL)
    childView.layoutParams = imageParams
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )
    return childView
}

fun relativeLayoutCenterVerticalParentRightAlign(
    context: Context,
    childView: View,
    layoutWidthParam: Int = WRAP_CONTENT,
    layoutHeightParam: Int = WRAP_CONTENT,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View? {
    val imageParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam, context),
        calculatedLayoutParamsValue(layoutHeightParam, context)
    )
    imageParams.setMargins(
        context.dpToPx(leftMargin),
        context.dpToPx(topMargin),
        context.dpToPx(rightMargin),
        context.dpToPx(bottomMargin)
    )
    imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
    imageParams.addRule(RelativeLayout.CENTER_VERTICAL)
    childView.layoutParams = imageParams
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )
    return childView
}

fun relativeLayoutRightOfCenterVerticalAlign(
    context: Context,
    parentId: Int,
    childView: View,
    layoutWidthParam: Int = WRAP_CONTENT,
    layoutHeightParam: Int = WRAP_CONTENT,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View? {
    val imageParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam, context),
        calculatedLayoutParamsValue(layoutHeightParam, context)
    )
    imageParams.setMargins(
        context.dpToPx(leftMargin),
        context.dpToPx(topMargin),
        context.dpToPx(rightMargin),
        context.dpToPx(bottomMargin)
    )
    // RIGHT_OF anchors to the view whose id equals parentId. That view must be a sibling in the
    // same RelativeLayout and carry that id.
    imageParams.addRule(RelativeLayout.RIGHT_OF, parentId)
    imageParams.addRule(RelativeLayout.CENTER_VERTICAL)
    childView.layoutParams = imageParams
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )
    return childView
}

fun relativeLayoutRightOfAlignParentBottom(
    context: Context,
    parentId: Int,
    childView: View,
    layoutWidthParam: Int = WRAP_CONTENT,
    layoutHeightParam: Int = WRAP_CONTENT,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View? {
    val imageParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam, context),
        calculatedLayoutParamsValue(layoutHeightParam, context)
    )
    imageParams.setMargins(
        context.dpToPx(leftMargin),
        context.dpToPx(topMargin),
        context.dpToPx(rightMargin),
        context.dpToPx(bottomMargin)
    )
    imageParams.addRule(RelativeLayout.RIGHT_OF, parentId)
    imageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
    childView.layoutParams = imageParams
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )
    return childView
}

/**
 * Each call builds a new instance, so a caller adding rules to it does not affect others.
 */
fun relativeLayoutMatchMatch(): RelativeLayout.LayoutParams {
    return RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
}

fun relativeLayoutWrapWrap(): RelativeLayout.LayoutParams {
    return RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
}

/**
 * Returns plain ViewGroup.LayoutParams, so neither addRule nor margins are available on the
 * result.
 */
fun relativeLayoutWrapMatch(): ViewGroup.LayoutParams {
    return ViewGroup.LayoutParams(WRAP_CONTENT, MATCH_PARENT)
}

fun relativeLayoutMatchWrap(): RelativeLayout.LayoutParams {
    return RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
}

fun relativeLayoutParentRightAlign(
    context: Context,
    childView: View,
    layoutWidthParam: Int = WRAP_CONTENT,
    layoutHeightParam: Int = WRAP_CONTENT,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View? {
    val imageParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam, context),
        calculatedLayoutParamsValue(layoutHeightParam, context)
    )
    imageParams.setMargins(
        context.dpToPx(leftMargin),
        context.dpToPx(topMargin),
        context.dpToPx(rightMargin),
        context.dpToPx(bottomMargin)
    )
    imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
    childView.layoutParams = imageParams
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )
    return childView
}

fun relativeLayoutLeftOfCenterVerticalAlign(
    context: Context,
    parentId: Int,
    childView: View,
    layoutWidthParam: Int = WRAP_CONTENT,
    layoutHeightParam: Int = WRAP_CONTENT,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View? {
    val imageParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam, context),
        calculatedLayoutParamsValue(layoutHeightParam, context)
    )
    imageParams.setMargins(
        context.dpToPx(leftMargin),
        context.dpToPx(topMargin),
        context.dpToPx(rightMargin),
        context.dpToPx(bottomMargin)
    )
    imageParams.addRule(RelativeLayout.LEFT_OF, parentId)
    imageParams.addRule(RelativeLayout.CENTER_VERTICAL)
    // Both LEFT_OF and ALIGN_PARENT_LEFT are kept, so the left edge is pinned to the parent's left
    // and the right edge to the left of the view with parentId.
    imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
    childView.layoutParams = imageParams
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )
    return childView
}

fun replaceCoppaValue(context: Context): Int {
    // Returns 1 only when an email is set and the max kid age is at least the selected profile's
    // age rating, otherwise 0. This needs an AppController instance and a max kid age value to be
    // present.
    if (getUserEmail() != "" && AppController.getInstance()?.getMaxKidAge()!! >= SharedPreferencesUtil().getSelectedProfileAgeRating(context))
        return 1
    else
        return 0
}

//__JTV__DEVICE__IDFA__		Device IDFA
fun replaceDeviceIDFA(url: String): String {
    // replace swaps every occurrence of the token. A url without the token is returned unchanged.
    // The advertising id is read at each call.
    return url.replace("__JTV__DEVICE__IDFA__", encodeURIComponent(getDeviceAdvertisingId()))
}

//__JTV__DEVICE__CAT__		Device category
fun replaceDeviceCategory(url: String): String {
    return url.replace("__JTV__DEVICE__CAT__", encodeURIComponent(getDeviceCategory()))
}

//__JTV__DEVICE__CODE__		Device code
fun replaceDeviceCode(url: String): String {
    return url.replace("__JTV__DEVICE__CODE__", encodeURIComponent(getDeviceCode()))
}

//__JTV__DEVICE__CUST__ID__		Customer ID
fun replaceDeviceCustId(url: String): String {
    // The customer id placeholder is always removed and replaced with an empty string, whatever
    // the device state.
    return url.replace("__JTV__DEVICE__CUST__ID__", "")
}

//__JTV__UI__DESIGN__TYPE__		UI design type
fun replaceDesignType(url: String, type: String): String {
    return url.replace("__JTV__UI__DESIGN__TYPE__", encodeURIComponent(type))
}

//__JTV__CHANNEL__NAME__		Channel name
fun replaceChannelName(url: String): String {
    // The channel name is a fixed value here, not read from any setting.
    return url.replace("__JTV__CHANNEL__NAME__", encodeURIComponent("retrocrush"))
}

//__JTV__CHANNEL__ID__		Channel id
fun replaceChannelID(url: String, channel_id: String): String {
    // The id goes through encodeURIComponent twice, so whatever the first pass emits is escaped
    // again by the second. Every other placeholder here is encoded once.
    return url.replace("__JTV__CHANNEL__ID__", encodeURIComponent(encodeURIComponent(channel_id)))
}

//__JTV__APP__VERSION__		Application version
fun replaceApplicationVersion(url: String): String {
    return url.replace("__JTV__APP__VERSION__", encodeURIComponent(getApplicationVersion()))
}

//__JTV__APP__VER__		Application version
fun replaceAppVersion(url: String): String {
    // "__JTV__APP__VER__" never occurs inside "__JTV__APP__VERSION__", because "VER" is followed
    // by "SION" there. This and the longer token can be replaced in either order.
    return url.replace("__JTV__APP__VER__", encodeURIComponent(getApplicationVersion()))
}

//__JTV__CUST__TYPE__		Customer type
fun replaceAssetCustType(url: String, type: String): String {
    return url.replace("__JTV__CUST__TYPE__", encodeURIComponent(type))
}

//__JTV__ASSET__TYPE__		Asset type
fun replaceAssetType(url: String, assetType : String): String {
    return url.replace("__JTV__ASSET__TYPE__", encodeURIComponent(assetType))
}

//__JTV__RATE__VALUE__		Rating value
fun replaceAssetRatingValue(url: String, rating : String): String {
    return url.replace("__JTV__RATE__VALUE__", encodeURIComponent(rating))
}

//__JTV__ASSET__ID__		Asset ID
fun replaceAssetID(url: String, item_id : String): String {
    return url.replace("__JTV__ASSET__ID__", encodeURIComponent(item_id))
}

//__JTV__ACTIVATION__CODE__		Activation Code
fun replaceActivationCode(url: String, code: String): String {
    return url.replace("__JTV__ACTIVATION__CODE__", encodeURIComponent(code))
}

//__JTV__MEDIA__CUEPOINTS__		CuePoints
fun replaceCuePoints(cuePoints: String, url: String): String {
    // Cue points are inserted without encoding. If either string is empty or the literal text
    // "null", the url comes back unchanged and the placeholder stays in it.
    return if (url.isNotEmpty() && url != "null" && cuePoints.isNotEmpty() && cuePoints != "null") {
        url.replace("__JTV__MEDIA__CUEPOINTS__", cuePoints)
    } else url
}

// Do-not-track flag: 0 when tracking is allowed, otherwise 1
fun replaceDNTValue(): Int {
    // A missing AppController instance or a null tracking flag counts as not allowed, so it yields
    // 1.
    return if (AppController.getInstance()?.getAllowTracking() == true) 0 else 1
}
