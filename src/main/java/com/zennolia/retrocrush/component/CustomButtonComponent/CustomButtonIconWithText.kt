/*
 * Builds a rounded button with an icon to the left of a label, both held in an inner
 * RelativeLayout that is centered in this one. Several background styles are built as
 * GradientDrawables. Clicks anywhere on the outer view go to the ClickCallback set with
 * onButtonClick. setResourceForSolidButton and setResourceForOutlineButton each set a background,
 * font and icon in one call, while the smaller setters change single properties. The solid setup
 * leaves the label text to a separate setText call.
 */
package com.zennolia.retrocrush.component.CustomButtonComponent

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import callback.ClickCallback
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.utils.AppStyle
import com.zennolia.retrocrush.utils.dpToPx
import com.lansano.otpublishers.headless.Internal.Helper.f_2
import fonts.FontUtils

class CustomButtonIconWithText : RelativeLayout {
    private val imageView = ImageView(context)
    private val textView = TextView(context)
    private var onClickListener: ClickCallback? = null
    private val parentView = RelativeLayout(context)
    /**
     * Sets a flat appColor with no rounding; any style method called later replaces it, because
     * they all assign the background.
     */
    fun setBackgroundColor() {
        setBackgroundColor(context.getColor(R.color.appColor))
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        this.setOnClickListener {
            onClickListener?.invoke()
        }
        // Create parentView and set it in the center

        val parentLayoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Centering the inner layout centers the icon and label as one group, whatever the label's
        // width.
        parentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)



        parentView.layoutParams = parentLayoutParams
        // Set Image
        this.imageView.id = View.generateViewId()
        val lpImage = LayoutParams(
            context.dpToPx(25),
            context.dpToPx(25)
        )

        lpImage.addRule(RelativeLayout.CENTER_VERTICAL)
        // Leaves a 10 dp gap between the icon and the label.
        lpImage.rightMargin = context.dpToPx(10)

        this.imageView.layoutParams = lpImage
        parentView.addView(this.imageView)

        // Set Text
        this.textView.id = View.generateViewId()
        val lpText = f_2.f(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT,
            RelativeLayout.CENTER_VERTICAL
        )
        // Puts the label to the right of the icon, with both vertically centered in the inner
        // layout.
        lpText.addRule(RelativeLayout.RIGHT_OF, this.imageView.id)
        this.textView.layoutParams = lpText
        this.textView.isAllCaps = false
        // Defaults to 22 sp until setButtonTextSize changes it.
        this.textView.textSize = 22f
        this.textView.setTextColor(Color.BLACK)
        parentView.addView(this.textView)


        this.addView(parentView)
    }

    private fun applyOutlineBackground() {
        val shape = GradientDrawable().apply {
            // For GradientDrawable, the stroke width of 2 and the corner radius of 20 are pixel
            // values, so they do not scale with density.
            this.shape = GradientDrawable.RECTANGLE
            setColor(context.getColor(R.color.transparent)) // Background inside border
            setStroke(2, context.getColor(R.color.info_border)) // Outline
            cornerRadius = 20f
        }
        background = shape
    }

    private fun applySolidBackground() {
        // Vertical gradient running from appColor at the top to appColor_gradient at the bottom,
        // with the same 20-pixel rounding as the other styles.
        val drawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(
                context.getColor(R.color.appColor),
                context.getColor(R.color.appColor_gradient)
            )
        )

        drawable.cornerRadius = 20f
        background = drawable
    }

    private fun applySolidRow8Background() {
        val drawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(
                context.getColor(R.color.row8_button_start_color),
                context.getColor(R.color.row8_button_end_color)
            )
        )

        drawable.cornerRadius = 20f
        background = drawable
    }

    private fun applySolidTrailerBackground() {
        val drawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(
                context.getColor(R.color.gray_top),
                context.getColor(R.color.gray_bottom)
            )
        )

        drawable.cornerRadius = 20f
        background = drawable
    }

    fun showImage() {
        this.imageView.visibility = View.VISIBLE
    }

    fun hideImage() {
        this.imageView.visibility = View.GONE
    }

    fun onButtonClick(listener: ClickCallback) {
        this.onClickListener = listener
    }

    /**
     * A non-null size is taken in sp, but null falls back to 20 pixels, a different unit; on
     * screens scaled above 1 this fallback looks smaller than passing 20f.
     */
    fun setButtonTextSize(size: Float?) {
        if (size != null) {
            textView.textSize = size
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f)
        }
    }

    fun getTextView(): TextView {
        return this.textView
    }

    fun setText(text: String) {
        textView.text = text
    }

    fun setButtonDrawable(drawable: Drawable?) {
        // A null drawable selects the button_with_border drawable resource.
        background = drawable ?: this.context.getDrawable(R.drawable.button_with_border)
    }

    fun setTextFont(context: Context, fontPath: Int?) {

        // A null font resource falls back to AppStyle.openSansBold.
        if (fontPath != null) {
            val textTypeface: Typeface? = FontUtils.getFont(fontPath, context)
            textView.typeface = textTypeface
        } else {
            val textTypeface: Typeface? =
                FontUtils.getFont(AppStyle.openSansBold, context)
            textView.typeface = textTypeface
        }

    }

    /**
     * textColor must be a color resource id, which is resolved here; a raw color value will not
     * work.
     */
    fun setTextColor(textColor: Int) {
        textView.setTextColor(context.getColor(textColor))
    }

    fun setImageResource(resId: Int) {
        imageView.setImageResource(resId)
    }

    fun setResourceForSolidButton(
        fontPath: Int?,
        btnTxtSize: Float?,
        btnImage: Int,
        isRow8: Boolean = false,
        isTrailer: Boolean = false
    ) {

        // When isTrailer is true, the gray trailer gradient is applied after this choice and
        // replaces it, and the label turns white.
        if (isRow8) {
            applySolidRow8Background()
        } else {
            applySolidBackground()
        }

        if (isTrailer) {
            textView.setTextColor(Color.WHITE)
            // Create gradient background resource
            applySolidTrailerBackground()
        }
        setTextFont(context, fontPath)
        setImageResource(btnImage)

    }

    fun setResourceForOutlineButton(
        btnTxt: String,
        fontPath: Int?,
        btnTxtSize: Float?,
        btnImage: Int,
        textColor: Int
    ) {

        // Unlike the solid setup, this one also sets the label text and its color; textColor is a
        // color resource id.
        applyOutlineBackground()
        setTextFont(context, fontPath)
        setText(btnTxt)
        setTextColor(textColor)
        setImageResource(btnImage)
    }

}
