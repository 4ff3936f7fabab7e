/*
 * Builds a vertical, centered button with an icon above a label, taking a drawable resource and a
 * string resource id. Each child is wrapped in a container made by linearLayoutNoAlign. The
 * setters later swap the icon or the label without rebuilding the view.
 */
package com.zennolia.retrocrush.component.CustomButtonComponent

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomSmallTextView
import com.zennolia.retrocrush.utils.linearLayoutNoAlign

class AssetButtonComponent : LinearLayout{
    private val imageView: ImageView = ImageView(context)
    private val textView: CustomSmallTextView = CustomSmallTextView(context)

    constructor(context: Context, drawable: Int, text: Int) : super(context) {
        // Weight 1 splits the leftover space in a horizontal LinearLayout row evenly between
        // sibling buttons.
        this.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT,
            1f
        )
        this.orientation = VERTICAL
        this.gravity = Gravity.CENTER

        this.imageView.setImageResource(drawable)
        this.addView(
            this.context.linearLayoutNoAlign(
                this.imageView,
                25, 25, 0, 0, 0, 0, 5, 5, 5, 5
            )
        )

        this.textView.setResource(resources.getString(text), R.color.white, R.font.open_sans_medium)
        this.addView(
            this.context.linearLayoutNoAlign(
                this.textView,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 5, 5, 5, 5
            )
        )
    }

    fun setImageDrawable(isFolder: Boolean, drawable: Int){
        this.imageView.setImageResource(drawable)
    }
    fun setText(text: Int){
        // text is a string resource id that is resolved on each call, the same way the constructor
        // resolves its label.
        this.textView.text = resources.getString(text)
    }
}
