@file:JvmName("AppUtilsKt")

package com.zennolia.retrocrush.utils

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

// Helpers that build RelativeLayout params for a child view and apply its margins and padding in dp.

fun relativeLayoutBelowAlign(
    context: Context, parentId: Int, childView: View,
    layoutWidthParam: Int = LAYOUT_PARAM_WRAP_CONTENT, layoutHeightParam: Int = LAYOUT_PARAM_WRAP_CONTENT,
    leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0,
    leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0
): View {

    // Only parentId is captured from the enclosing call and everything else is passed in. A fresh
    // LayoutParams is built on each invocation.
    val lParams = fun(
        context: Context, lWidthParam: Int, lHeightParam: Int,
        leftMargin: Int, rightMargin: Int, topMargin: Int, bottomMargin: Int
    ): RelativeLayout.LayoutParams {

        // Width and height go through calculatedLayoutParamsValue, not dpToPx. A positive size is
        // therefore in a different unit from the margins and padding set below. Only MATCH_PARENT,
        // WRAP_CONTENT and other negative values keep their meaning.
        val params = RelativeLayout.LayoutParams(
            calculatedLayoutParamsValue(lWidthParam, context),
            calculatedLayoutParamsValue(lHeightParam, context)
        )
        // RelativeLayout resolves this id among the child's siblings, so the anchor view must sit
        // in the same RelativeLayout.
        params.addRule(RelativeLayout.BELOW, parentId)
        // setMargins takes left, top, right, bottom, while this function's parameters run left,
        // right, top, bottom. Keep the arguments mapped by name.
        params.setMargins(
            context.dpToPx(leftMargin),
            context.dpToPx(topMargin),
            context.dpToPx(rightMargin),
            context.dpToPx(bottomMargin)
        )

        return params
    }

    val params = lParams.invoke(
        context, layoutWidthParam, layoutHeightParam, leftMargin, rightMargin, topMargin, bottomMargin
    )

    // Assigning new params replaces whatever rules and margins the view already had. Nothing from
    // its earlier layout params carries over.
    childView.layoutParams = params
    // setPadding takes left, top, right, bottom, unlike the parameter list (left, right, bottom,
    // top). Callers should pass padding by name to avoid swapping sides.
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )

    return childView
}
fun relativeLayoutBelowCenterInParentAlign(
    context: Context, parentId: Int, childView: View,
    layoutWidthParam: Int = LAYOUT_PARAM_WRAP_CONTENT, layoutHeightParam: Int = LAYOUT_PARAM_WRAP_CONTENT,
    leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0,
    leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0
): View {

    val lParams = fun(
        context: Context, lWidthParam: Int, lHeightParam: Int,
        leftMargin: Int, rightMargin: Int, topMargin: Int, bottomMargin: Int
    ): RelativeLayout.LayoutParams {

        val params = RelativeLayout.LayoutParams(
            calculatedLayoutParamsValue(lWidthParam, context),
            calculatedLayoutParamsValue(lHeightParam, context)
        )
        params.addRule(RelativeLayout.BELOW, parentId)
        // BELOW and CENTER_IN_PARENT are both set on the same params. Neither call removes the
        // other, because each verb has its own slot.
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        params.setMargins(
            context.dpToPx(leftMargin),
            context.dpToPx(topMargin),
            context.dpToPx(rightMargin),
            context.dpToPx(bottomMargin)
        )

        return params
    }

    val params = lParams.invoke(
        context, layoutWidthParam, layoutHeightParam, leftMargin, rightMargin, topMargin, bottomMargin
    )

    childView.layoutParams = params
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )

    return childView
}
fun relativeLayoutBelowHorizontalCenterAlign(
    context: Context, parentId: Int, childView: View,
    layoutWidthParam: Int = LAYOUT_PARAM_WRAP_CONTENT, layoutHeightParam: Int = LAYOUT_PARAM_WRAP_CONTENT,
    leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0,
    leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0
): View {

    val lParams = fun(
        context: Context, lWidthParam: Int, lHeightParam: Int,
        leftMargin: Int, rightMargin: Int, topMargin: Int, bottomMargin: Int
    ): RelativeLayout.LayoutParams {

        val params = RelativeLayout.LayoutParams(
            calculatedLayoutParamsValue(lWidthParam, context),
            calculatedLayoutParamsValue(lHeightParam, context)
        )
        params.addRule(RelativeLayout.BELOW, parentId)
        // CENTER_HORIZONTAL only affects the horizontal position, while BELOW sets the vertical
        // one, so the two rules act on separate axes.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        params.setMargins(
            context.dpToPx(leftMargin),
            context.dpToPx(topMargin),
            context.dpToPx(rightMargin),
            context.dpToPx(bottomMargin)
        )

        return params
    }

    val params = lParams.invoke(
        context, layoutWidthParam, layoutHeightParam, leftMargin, rightMargin, topMargin, bottomMargin
    )

    childView.layoutParams = params
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )

    return childView
}

fun relativeLayoutBelowParentLeftAlign(
    context: Context, parentId: Int, childView: View,
    layoutWidthParam: Int = LAYOUT_PARAM_WRAP_CONTENT, layoutHeightParam: Int = LAYOUT_PARAM_WRAP_CONTENT,
    leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0,
    leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0
): View {

    val lParams = fun(
        context: Context, lWidthParam: Int, lHeightParam: Int,
        leftMargin: Int, rightMargin: Int, topMargin: Int, bottomMargin: Int
    ): RelativeLayout.LayoutParams {

        val params = RelativeLayout.LayoutParams(
            calculatedLayoutParamsValue(lWidthParam, context),
            calculatedLayoutParamsValue(lHeightParam, context)
        )
        // ALIGN_PARENT_LEFT fixes the horizontal position at the parent's left edge, and the left
        // margin converted below is applied from that edge.
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        params.addRule(RelativeLayout.BELOW, parentId)
        params.setMargins(
            context.dpToPx(leftMargin),
            context.dpToPx(topMargin),
            context.dpToPx(rightMargin),
            context.dpToPx(bottomMargin)
        )

        return params
    }

    val params = lParams.invoke(
        context, layoutWidthParam, layoutHeightParam, leftMargin, rightMargin, topMargin, bottomMargin
    )

    childView.layoutParams = params
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )

    return childView
}
fun relativeLayoutBelowRightOfAlign(
    context: Context, belowParentId: Int, rightOfId: Int, childView: View,
    layoutWidthParam: Int = LAYOUT_PARAM_WRAP_CONTENT, layoutHeightParam: Int = LAYOUT_PARAM_WRAP_CONTENT,
    leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0,
    leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0
): View {

    val lParams = fun(
        context: Context, lWidthParam: Int, lHeightParam: Int,
        leftMargin: Int, rightMargin: Int, topMargin: Int, bottomMargin: Int
    ): RelativeLayout.LayoutParams {

        val params = RelativeLayout.LayoutParams(
            calculatedLayoutParamsValue(lWidthParam, context),
            calculatedLayoutParamsValue(lHeightParam, context)
        )
        params.addRule(RelativeLayout.BELOW, belowParentId)
        // The vertical position comes from belowParentId and the horizontal position from
        // rightOfId. Both anchors must be siblings of the child in the same RelativeLayout.
        params.addRule(RelativeLayout.RIGHT_OF, rightOfId)
        params.setMargins(
            context.dpToPx(leftMargin),
            context.dpToPx(topMargin),
            context.dpToPx(rightMargin),
            context.dpToPx(bottomMargin)
        )

        return params
    }

    val params = lParams.invoke(
        context, layoutWidthParam, layoutHeightParam, leftMargin, rightMargin, topMargin, bottomMargin
    )

    childView.layoutParams = params
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )

    return childView
}
fun relativeLayoutBelowVerticalCenterAlign(
    context: Context, parentId: Int, childView: View,
    layoutWidthParam: Int = LAYOUT_PARAM_WRAP_CONTENT, layoutHeightParam: Int = LAYOUT_PARAM_WRAP_CONTENT,
    leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0,
    leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0
): View {

    val lParams = fun(
        context: Context, lWidthParam: Int, lHeightParam: Int,
        leftMargin: Int, rightMargin: Int, topMargin: Int, bottomMargin: Int
    ): RelativeLayout.LayoutParams {

        val params = RelativeLayout.LayoutParams(
            calculatedLayoutParamsValue(lWidthParam, context),
            calculatedLayoutParamsValue(lHeightParam, context)
        )
        params.addRule(RelativeLayout.BELOW, parentId)
        // CENTER_VERTICAL is added alongside BELOW on the same params, and each rule keeps its own
        // slot.
        params.addRule(RelativeLayout.CENTER_VERTICAL)
        params.setMargins(
            context.dpToPx(leftMargin),
            context.dpToPx(topMargin),
            context.dpToPx(rightMargin),
            context.dpToPx(bottomMargin)
        )

        return params
    }

    val params = lParams.invoke(
        context, layoutWidthParam, layoutHeightParam, leftMargin, rightMargin, topMargin, bottomMargin
    )

    childView.layoutParams = params
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )

    return childView
}
fun relativeLayoutCenterAlignParentBottom(
    context: Context, childView: View,
    layoutWidthParam: Int = LAYOUT_PARAM_WRAP_CONTENT, layoutHeightParam: Int = LAYOUT_PARAM_WRAP_CONTENT,
    leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0,
    leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0
): View {

    val lParams = fun(
        context: Context, lWidthParam: Int, lHeightParam: Int,
        leftMargin: Int, rightMargin: Int, topMargin: Int, bottomMargin: Int
    ): RelativeLayout.LayoutParams {

        val params = RelativeLayout.LayoutParams(
            calculatedLayoutParamsValue(lWidthParam, context),
            calculatedLayoutParamsValue(lHeightParam, context)
        )
        params.setMargins(
            context.dpToPx(leftMargin),
            context.dpToPx(topMargin),
            context.dpToPx(rightMargin),
            context.dpToPx(bottomMargin)
        )
        // addRule stores each verb in its own slot, so adding rules after setMargins gives the
        // same params as adding them before. This function and
        // relativeLayoutCenterHorizontalAlignParentBottom build identical params.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)

        return params
    }

    val params = lParams.invoke(
        context, layoutWidthParam, layoutHeightParam, leftMargin, rightMargin, topMargin, bottomMargin
    )

    childView.layoutParams = params
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )

    return childView
}
fun relativeLayoutCenterHorizontalAlign(
    context: Context, childView: View,
    layoutWidthParam: Int = LAYOUT_PARAM_WRAP_CONTENT, layoutHeightParam: Int = LAYOUT_PARAM_WRAP_CONTENT,
    leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0,
    leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0
): View {

    val lParams = fun(
        context: Context, lWidthParam: Int, lHeightParam: Int,
        leftMargin: Int, rightMargin: Int, topMargin: Int, bottomMargin: Int
    ): RelativeLayout.LayoutParams {

        val params = RelativeLayout.LayoutParams(
            calculatedLayoutParamsValue(lWidthParam, context),
            calculatedLayoutParamsValue(lHeightParam, context)
        )
        params.setMargins(
            context.dpToPx(leftMargin),
            context.dpToPx(topMargin),
            context.dpToPx(rightMargin),
            context.dpToPx(bottomMargin)
        )
        // Only the horizontal position is set, so vertically the child keeps RelativeLayout's
        // default placement at the top.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)

        return params
    }

    val params = lParams.invoke(
        context, layoutWidthParam, layoutHeightParam, leftMargin, rightMargin, topMargin, bottomMargin
    )

    childView.layoutParams = params
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )

    return childView
}
fun relativeLayoutCenterHorizontalAlignParentBottom(
    context: Context, childView: View,
    layoutWidthParam: Int = LAYOUT_PARAM_WRAP_CONTENT, layoutHeightParam: Int = LAYOUT_PARAM_WRAP_CONTENT,
    leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0,
    leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0
): View {

    val lParams = fun(
        context: Context, lWidthParam: Int, lHeightParam: Int,
        leftMargin: Int, rightMargin: Int, topMargin: Int, bottomMargin: Int
    ): RelativeLayout.LayoutParams {

        val params = RelativeLayout.LayoutParams(
            calculatedLayoutParamsValue(lWidthParam, context),
            calculatedLayoutParamsValue(lHeightParam, context)
        )
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        params.setMargins(
            context.dpToPx(leftMargin),
            context.dpToPx(topMargin),
            context.dpToPx(rightMargin),
            context.dpToPx(bottomMargin)
        )

        return params
    }

    val params = lParams.invoke(
        context, layoutWidthParam, layoutHeightParam, leftMargin, rightMargin, topMargin, bottomMargin
    )

    childView.layoutParams = params
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )

    return childView
}
fun relativeLayoutCenterInParentAlign(
    context: Context, childView: View,
    layoutWidthParam: Int = LAYOUT_PARAM_WRAP_CONTENT, layoutHeightParam: Int = LAYOUT_PARAM_WRAP_CONTENT,
    leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0,
    leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0
): View {

    val lParams = fun(
        context: Context, lWidthParam: Int, lHeightParam: Int,
        leftMargin: Int, rightMargin: Int, topMargin: Int, bottomMargin: Int
    ): RelativeLayout.LayoutParams {

        val params = RelativeLayout.LayoutParams(
            calculatedLayoutParamsValue(lWidthParam, context),
            calculatedLayoutParamsValue(lHeightParam, context)
        )
        params.setMargins(
            context.dpToPx(leftMargin),
            context.dpToPx(topMargin),
            context.dpToPx(rightMargin),
            context.dpToPx(bottomMargin)
        )
        // CENTER_IN_PARENT centres on both axes. With the default zero margins, dpToPx returns 0,
        // so no offset is added.
        params.addRule(RelativeLayout.CENTER_IN_PARENT)

        return params
    }

    val params = lParams.invoke(
        context, layoutWidthParam, layoutHeightParam, leftMargin, rightMargin, topMargin, bottomMargin
    )

    childView.layoutParams = params
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )

    return childView
}
fun relativeLayoutCenterVerticalAboveAlign(
    context: Context, parentId: Int, childView: View,
    layoutWidthParam: Int = LAYOUT_PARAM_WRAP_CONTENT, layoutHeightParam: Int = LAYOUT_PARAM_WRAP_CONTENT,
    leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0,
    leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0
): View {

    val lParams = fun(
        context: Context, lWidthParam: Int, lHeightParam: Int,
        leftMargin: Int, rightMargin: Int, topMargin: Int, bottomMargin: Int
    ): RelativeLayout.LayoutParams {

        val params = RelativeLayout.LayoutParams(
            calculatedLayoutParamsValue(lWidthParam, context),
            calculatedLayoutParamsValue(lHeightParam, context)
        )
        params.setMargins(
            context.dpToPx(leftMargin),
            context.dpToPx(topMargin),
            context.dpToPx(rightMargin),
            context.dpToPx(bottomMargin)
        )
        params.addRule(RelativeLayout.CENTER_VERTICAL)
        // The child's bottom edge is placed above the view whose id is parentId, with
        // CENTER_VERTICAL added as well.
        params.addRule(RelativeLayout.ABOVE, parentId)

        return params
    }

    val params = lParams.invoke(
        context, layoutWidthParam, layoutHeightParam, leftMargin, rightMargin, topMargin, bottomMargin
    )

    childView.layoutParams = params
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )

    return childView
}
fun relativeLayoutCenterVerticalAlign(
    context: Context, childView: View,
    layoutWidthParam: Int = LAYOUT_PARAM_WRAP_CONTENT, layoutHeightParam: Int = LAYOUT_PARAM_WRAP_CONTENT,
    leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0,
    leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0
): View {

    val lParams = fun(
        context: Context, lWidthParam: Int, lHeightParam: Int,
        leftMargin: Int, rightMargin: Int, topMargin: Int, bottomMargin: Int
    ): RelativeLayout.LayoutParams {

        val params = RelativeLayout.LayoutParams(
            calculatedLayoutParamsValue(lWidthParam, context),
            calculatedLayoutParamsValue(lHeightParam, context)
        )
        params.setMargins(
            context.dpToPx(leftMargin),
            context.dpToPx(topMargin),
            context.dpToPx(rightMargin),
            context.dpToPx(bottomMargin)
        )
        // Only the vertical position is set, so horizontally the child keeps RelativeLayout's
        // default placement at the left.
        params.addRule(RelativeLayout.CENTER_VERTICAL)

        return params
    }

    val params = lParams.invoke(
            context, layoutWidthParam, layoutHeightParam,
            leftMargin, rightMargin, topMargin, bottomMargin
    )

    childView.layoutParams = params
    childView.setPadding(
            context.dpToPx(leftPadding),
            context.dpToPx(topPadding),
            context.dpToPx(rightPadding),
            context.dpToPx(bottomPadding)
    )

    return childView
}

const val FRAME_LAYOUT = 0
const val LINEAR_LAYOUT = 1
const val RELATIVE_LAYOUT = 2
const val PERCENT_LAYOUT = 3
const val CONSTRAINT_LAYOUT = 4
const val SCROLL_VIEW = 5

/**
 * These equal the platform values, which calculatedLayoutParamsValue relies on to pass them
 * through unscaled.
 */
const val LAYOUT_PARAM_MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT
const val LAYOUT_PARAM_WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT


fun <T : View?> T.makeView(view: View): T {
    val parentLayout = view.parent

    // This throws NullPointerException when view has no parent yet, and ClassCastException when
    // the parent is not a ViewGroup. Call it only after the view has been added to a layout.
    val group = parentLayout!! as ViewGroup

    // The receiver is not used, and the result is view itself. The cast to T is unchecked, so a
    // mismatched T fails where the result is used, not here.
    return view as T
}

fun <T : View?> T.makeView(
    view: View,
    context: Context,
    layoutWidthParam: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    layoutHeightParam: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0

): T {


    val parentLayout = view.parent

    // The same precondition as the one-argument overload applies: view must already have a
    // ViewGroup parent, or this line throws.
    val group = parentLayout!! as ViewGroup

    return view as T
}

//Calculate a given px distance as a dp dimension on the given screen
fun Context.getDimen(px: Int): Int {
    // The px argument is divided down by the horizontal dpi factor, so on screens with xdpi above
    // 160 the result is smaller than the input. A screen at exactly 160 returns px unchanged.
    val displayMetrics = this.resources.displayMetrics
    // This divides by xdpi over the 160 baseline, not by density, so the result follows the
    // screen's horizontal physical dpi. For example, px 100 with xdpi 480 gives 100 / 3 = 33.3,
    // which rounds to 33. Math.round on a Float already yields an Int.
    return Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT)).toInt()
}


// Layout constants and negative values pass through; other values are scaled by 20 and converted with getDimen
fun calculatedLayoutParamsValue(params: Int, context: Context): Int {
    // Both layout constants are negative (MATCH_PARENT is -1, WRAP_CONTENT is -2), so the `params
    // < 0` test alone already lets them through, and every negative value comes back unchanged.
    // Zero and positive values are multiplied by 20 and then passed to getDimen. For example, 5
    // becomes 100, and on a screen with xdpi 480 that becomes about 33. Values above Int.MAX_VALUE
    // / 20 overflow in the multiplication.
    return if ((params == LAYOUT_PARAM_MATCH_PARENT ||
                params == LAYOUT_PARAM_WRAP_CONTENT) || params < 0) {
        params
    } else context.getDimen((params * 20))
}

fun Context.dpToPx(dp: Int): Int {
    val scale = this.resources.displayMetrics.density
    // Adding 0.5 before truncating rounds positive results to the nearest pixel. For example, 10
    // dp at density 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26. Zero stays 0. Negative
    // values truncate toward zero, so -10 dp gives -25, not -26.
    return (dp * scale + 0.5f).toInt()
}
