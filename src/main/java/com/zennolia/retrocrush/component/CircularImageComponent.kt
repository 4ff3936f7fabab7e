/*
 * Shows its image centre-cropped and clipped to an ellipse whose bounds are the view itself, which
 * gives a circle when the view is square.
 */
package com.zennolia.retrocrush.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

class CircularImageComponent(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs, 0) {

    /**
     * The path is reused and reset on every draw, rather than allocated each time.
     */
    private val clipPath = Path()

    init {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    override fun onDraw(canvas: Canvas) {
        // Make the view circular
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.reset()
        // The radii are half the width and half the height, so a 100 by 100 view is clipped to a
        // circle and a 100 by 60 view to an ellipse. The clip must be applied before super.onDraw
        // so that the image is drawn inside it.
        clipPath.addRoundRect(rect, width / 2f, height / 2f, Path.Direction.CW)
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
    }
}
