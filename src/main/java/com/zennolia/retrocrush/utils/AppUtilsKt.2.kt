package com.zennolia.retrocrush.utils

import android.content.Context
import android.content.Intent
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.model.CustomGridLayoutModel
import com.google.gson.GsonBuilder
import org.json.JSONArray

/**
 * Replaces any layout params the view already had, so earlier margins or weights are lost. Margins
 * and padding go through dpToPx; width and height go through calculatedLayoutParamsValue. The
 * parameters are declared left, right, bottom, top, but setMargins and setPadding take left, top,
 * right, bottom, so the calls reorder them.
 */
fun linearLayoutVerticalAlign(
    context: Context,
    layout: LinearLayout,
    layoutWidthParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    layoutHeightParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): LinearLayout {
    layout.layoutParams = LinearLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam, context),
        calculatedLayoutParamsValue(layoutHeightParam, context)
    ).also {
        it.setMargins(
            dpToPx(context, leftMargin),
            dpToPx(context, topMargin),
            dpToPx(context, rightMargin),
            dpToPx(context, bottomMargin)
        )
    }
    layout.orientation = LinearLayout.VERTICAL
    layout.setPadding(
        dpToPx(context, leftPadding),
        dpToPx(context, topPadding),
        dpToPx(context, rightPadding),
        dpToPx(context, bottomPadding)
    )
    return layout
}

fun linearLayoutVerticalCenterAlign(
    context: Context,
    layout: LinearLayout,
    layoutWidthParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    layoutHeightParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): LinearLayout {
    layout.layoutParams = LinearLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam, context),
        calculatedLayoutParamsValue(layoutHeightParam, context)
    ).also {
        it.setMargins(
            dpToPx(context, leftMargin),
            dpToPx(context, topMargin),
            dpToPx(context, rightMargin),
            dpToPx(context, bottomMargin)
        )
    }
    layout.orientation = LinearLayout.VERTICAL
    // CENTER centers the children on both axes, not only horizontally.
    layout.gravity = Gravity.CENTER
    layout.setPadding(
        dpToPx(context, leftPadding),
        dpToPx(context, topPadding),
        dpToPx(context, rightPadding),
        dpToPx(context, bottomPadding)
    )
    return layout
}

fun linearLayoutMatchMatch(): LinearLayout.LayoutParams {
    return LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
    )
}

fun linearLayoutMatchWrap(): LinearLayout.LayoutParams {
    return LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
    )
}

/**
 * Gives the child LinearLayout params, so it must be placed in a LinearLayout parent.
 */
fun linearLayoutNoAlign(
    context: Context,
    childView: View,
    layoutWidthParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    layoutHeightParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View {
    childView.layoutParams = LinearLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam, context),
        calculatedLayoutParamsValue(layoutHeightParam, context)
    ).also {
        it.setMargins(
            dpToPx(context, leftMargin),
            dpToPx(context, topMargin),
            dpToPx(context, rightMargin),
            dpToPx(context, bottomMargin)
        )
    }
    childView.setPadding(
        dpToPx(context, leftPadding),
        dpToPx(context, topPadding),
        dpToPx(context, rightPadding),
        dpToPx(context, bottomPadding)
    )
    return childView
}

fun linearLayoutWrapWrap(): LinearLayout.LayoutParams {
    return LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
    )
}

/**
 * No FLAG_ACTIVITY_NEW_TASK is added, so the context should be an Activity. NO_ANIMATION
 * suppresses the transition into the new screen.
 */
fun navigateToActivity(context: Context, activity: Class<*>) {
    Intent(context, activity).apply {
        addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        context.startActivity(this)
    }
}

/**
 * Uri.parse does not check the link. If no installed app handles ACTION_VIEW for it, startActivity
 * throws ActivityNotFoundException.
 */
fun openBrowser(context: Context, link: String) {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
}

/**
 * Stroke width and corner radius are raw pixels, not passed through dpToPx, so they look smaller
 * on denser screens.
 */
fun outlineTransparentBackground(context: Context): GradientDrawable {
    return GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setColor(context.getColor(R.color.transparent))
        setStroke(3, context.getColor(R.color.wallet_outline_color))
        cornerRadius = 20f
    }
}

/**
 * The gradient is centered on the given size, e.g. width 400 and height 300 put it at (200, 150).
 * The radius stays at 250 whatever the size. CLAMP paints everything beyond that radius in the
 * outer color.
 */
fun ovalSolidGradient(
    context: Context, width: Int, height: Int
): Drawable {
    val oval = ShapeDrawable(OvalShape())

    oval.paint.shader = RadialGradient(
        width.toFloat() / 2,
        height.toFloat() / 2,
        250f,
        context.getColor(R.color.appColor),  // middle
        context.getColor(R.color.circle_gradient),  // outside
        Shader.TileMode.CLAMP
    )
    return oval
}

/**
 * A null array and an empty array both give null, never an empty list. Each element goes back to
 * its JSON text and is parsed alone; an element Gson reads as null makes the !! throw.
 */
fun parseJSONToListOfCustomModel(
    it: JSONArray?
): List<CustomGridLayoutModel>? {
    if (it == null) return null
    val gson = GsonBuilder().create()

    val mBooksList = ArrayList<CustomGridLayoutModel>()
    if (it.length() <= 0) {
        return null
    } else {
        val length = it.length()
        for (i in 0 until length) {
            val bookModel =
                gson.fromJson(
                    it.get(i).toString(),
                    CustomGridLayoutModel::class.java
                )
            mBooksList.add(bookModel!!)
        }
    }
    return mBooksList
}

/**
 * Null gives null, but an empty list gives an empty list. Each map is written to JSON and read
 * back, so map keys must match the model's field names.
 */
fun parseToListOfCustomModel(it: List<Map<String, Any>>?): List<CustomGridLayoutModel>? {
    val gson = GsonBuilder().create()
    val list = ArrayList<CustomGridLayoutModel>()
    if (it == null) return null
    it.forEach { map ->
        val jsonTree = gson.toJson(map)
        val product = gson.fromJson(jsonTree, CustomGridLayoutModel::class.java)
        list.add(product!!)
    }
    return list
}

/**
 * No fill color is set, so only the 3 px border is drawn.
 */
fun productBorder(context: Context): GradientDrawable {
    return GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setStroke(3, context.getColor(R.color.product_border_clr))
        cornerRadius = 20f
    }
}

/**
 * All three stops are the same color, so the fill looks solid; the drawable is used for its 8 px
 * rounded corners.
 */
fun programCellContainer(context: Context): Drawable {
    val gd = GradientDrawable(
        GradientDrawable.Orientation.BOTTOM_TOP,
        intArrayOf(
            context.getColor(R.color.program_cell_clr),
            context.getColor(R.color.program_cell_clr),
            context.getColor(R.color.program_cell_clr)
        )
    )

    gd.gradientType = GradientDrawable.LINEAR_GRADIENT
    gd.cornerRadius = 8f
    return gd
}

/**
 * parentId is the id of a sibling in the same RelativeLayout, and the child is placed above it.
 * The WRAP_CONTENT defaults come from LinearLayout.LayoutParams but are the shared ViewGroup
 * values, so they are valid for RelativeLayout too. The view must be added to a RelativeLayout for
 * these rules to apply.
 */
fun relativeLayoutAboveAlign(
    context: Context,
    parentId: Int,
    childView: View,
    layoutWidthParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    layoutHeightParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View {
    childView.layoutParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam, context),
        calculatedLayoutParamsValue(layoutHeightParam, context)
    ).also {
        it.addRule(RelativeLayout.ABOVE, parentId)
        it.setMargins(
            dpToPx(context, leftMargin),
            dpToPx(context, topMargin),
            dpToPx(context, rightMargin),
            dpToPx(context, bottomMargin)
        )
    }
    childView.setPadding(
        dpToPx(context, leftPadding),
        dpToPx(context, topPadding),
        dpToPx(context, rightPadding),
        dpToPx(context, bottomPadding)
    )
    return childView
}

fun relativeLayoutAboveHorizontalCenterAlign(
    context: Context,
    parentId: Int,
    childView: View,
    layoutWidthParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    layoutHeightParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View {
    childView.layoutParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam, context),
        calculatedLayoutParamsValue(layoutHeightParam, context)
    ).also {
        it.addRule(RelativeLayout.ABOVE, parentId)
        // Combined with ABOVE, the child sits above the sibling and is centered across the whole
        // parent's width.
        it.addRule(RelativeLayout.CENTER_HORIZONTAL)
        it.setMargins(
            dpToPx(context, leftMargin),
            dpToPx(context, topMargin),
            dpToPx(context, rightMargin),
            dpToPx(context, bottomMargin)
        )
    }
    childView.setPadding(
        dpToPx(context, leftPadding),
        dpToPx(context, topPadding),
        dpToPx(context, rightPadding),
        dpToPx(context, bottomPadding)
    )
    return childView
}

fun relativeLayoutAlignParentBottom(
    context: Context,
    childView: View,
    layoutWidthParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    layoutHeightParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View {
    childView.layoutParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam, context),
        calculatedLayoutParamsValue(layoutHeightParam, context)
    ).also {
        it.setMargins(
            dpToPx(context, leftMargin),
            dpToPx(context, topMargin),
            dpToPx(context, rightMargin),
            dpToPx(context, bottomMargin)
        )
        // Rules may be added before or after the margins; the bottom margin then lifts the child
        // off the parent's bottom edge.
        it.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
    }
    childView.setPadding(
        dpToPx(context, leftPadding),
        dpToPx(context, topPadding),
        dpToPx(context, rightPadding),
        dpToPx(context, bottomPadding)
    )
    return childView
}

fun relativeLayoutAlignParentBottomCenterHorizontal(
    context: Context,
    childView: View,
    layoutWidthParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    layoutHeightParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View {
    childView.layoutParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam, context),
        calculatedLayoutParamsValue(layoutHeightParam, context)
    ).also {
        it.setMargins(
            dpToPx(context, leftMargin),
            dpToPx(context, topMargin),
            dpToPx(context, rightMargin),
            dpToPx(context, bottomMargin)
        )
        it.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        // Horizontal centering ignores the left and right margins only when they are equal;
        // unequal margins shift the child off center.
        it.addRule(RelativeLayout.CENTER_HORIZONTAL)
    }
    childView.setPadding(
        dpToPx(context, leftPadding),
        dpToPx(context, topPadding),
        dpToPx(context, rightPadding),
        dpToPx(context, bottomPadding)
    )
    return childView
}

fun relativeLayoutAlignParentBottomLeft(
    context: Context,
    childView: View,
    layoutWidthParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    layoutHeightParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View {
    childView.layoutParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam, context),
        calculatedLayoutParamsValue(layoutHeightParam, context)
    ).also {
        it.setMargins(
            dpToPx(context, leftMargin),
            dpToPx(context, topMargin),
            dpToPx(context, rightMargin),
            dpToPx(context, bottomMargin)
        )
        it.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        // Uses LEFT, not START, so the child stays on the left in right-to-left layouts.
        it.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
    }
    childView.setPadding(
        dpToPx(context, leftPadding),
        dpToPx(context, topPadding),
        dpToPx(context, rightPadding),
        dpToPx(context, bottomPadding)
    )
    return childView
}

fun relativeLayoutAlignParentRight(
    context: Context,
    childView: View,
    layoutWidthParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    layoutHeightParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View {
    childView.layoutParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam, context),
        calculatedLayoutParamsValue(layoutHeightParam, context)
    ).also {
        it.setMargins(
            dpToPx(context, leftMargin),
            dpToPx(context, topMargin),
            dpToPx(context, rightMargin),
            dpToPx(context, bottomMargin)
        )
        // The right margin is measured inward from the parent's right edge.
        it.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
    }
    childView.setPadding(
        dpToPx(context, leftPadding),
        dpToPx(context, topPadding),
        dpToPx(context, rightPadding),
        dpToPx(context, bottomPadding)
    )
    return childView
}
