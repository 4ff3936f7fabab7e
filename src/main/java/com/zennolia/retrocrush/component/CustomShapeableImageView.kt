/*
 * Extends ShapeableImageView with a shape, a border and image loading. init gives the view a fresh
 * id, turns on adjustViewBounds and installs a shape with base CornerTreatment corners of relative
 * size 0.5. setCornerStyle later rebuilds the whole shape with RoundedCornerTreatment and a size
 * the caller chooses. The String setImageResource picks a loader from the result of
 * checkFileExtension: Coil for still images and Glide for GIFs.
 */
package com.zennolia.retrocrush.component

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView

import coil.imageLoader
import coil.request.ImageRequest

import com.bumptech.glide.Glide
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.utils.checkFileExtension
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerTreatment
import com.google.android.material.shape.EdgeTreatment
import com.google.android.material.shape.RelativeCornerSize
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel

class CustomShapeableImageView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShapeableImageView(context, attrs, defStyleAttr) {
    init {
        id = generateViewId()
        val rootParams = ShapeAppearanceModel.builder().apply {
            setTopLeftCorner(CornerTreatment())
            setTopRightCorner(CornerTreatment())
            setBottomRightCorner(CornerTreatment())
            setBottomLeftCorner(CornerTreatment())
            // RelativeCornerSize scales with the view's bounds, so the same 0.5 fits any view size
            // instead of a fixed pixel radius.
            val rootRadius = RelativeCornerSize(0.5f)
            setTopLeftCornerSize(rootRadius)
            setTopRightCornerSize(rootRadius)
            setBottomRightCornerSize(rootRadius)
            setBottomLeftCornerSize(rootRadius)
            setTopEdge(EdgeTreatment())
            setRightEdge(EdgeTreatment())
            setBottomEdge(EdgeTreatment())
            setLeftEdge(EdgeTreatment())
        }.build()
        shapeAppearanceModel = rootParams
        adjustViewBounds = true
    }

    fun setBorder() {
        strokeWidth = 2f
        strokeColor = ColorStateList.valueOf(Color.WHITE)
    }

    /**
     * With the default 0.5, a 100 by 100 view gets 50 px corners, which draws a circle; 0.1 on the
     * same view gives 10 px corners. The new shape fully replaces the one set in init.
     */
    fun setCornerStyle(allCornerRadius: Float = 0.5f, cornerRadius: Float = 0f) {
        val rootParams = ShapeAppearanceModel.builder().apply {
            val corner = RoundedCornerTreatment()
            setTopLeftCorner(corner)
            setTopRightCorner(corner)
            setBottomRightCorner(corner)
            setBottomLeftCorner(corner)
            val rootRadius = RelativeCornerSize(allCornerRadius)
            setTopLeftCornerSize(rootRadius)
            setTopRightCornerSize(rootRadius)
            setBottomRightCornerSize(rootRadius)
            setBottomLeftCornerSize(rootRadius)

            setTopEdge(EdgeTreatment())
            setRightEdge(EdgeTreatment())
            setBottomEdge(EdgeTreatment())
            setLeftEdge(EdgeTreatment())
        }.build()

        shapeAppearanceModel = rootParams
    }


    fun setImage(img: Int) {
        // This resolves to the platform Int overload, not the String overload below.
        this.setImageResource(img)
    }

    fun setImageResource(
        img: String,
        place: Int = R.drawable.no_thum_portrait,
        err: Int = R.drawable.no_thum_portrait
    ) {
        // png, jpg and jpeg load through Coil with the given placeholder and error drawables, both
        // defaulting to no_thum_portrait. An extension that matches neither this branch nor the
        // gif check leaves the current drawable unchanged.
        if(img.checkFileExtension() == "png" || img.checkFileExtension() == "jpg" || img.checkFileExtension() == "jpeg") {
            val imageLoader = context.imageLoader
            val request = ImageRequest.Builder(context).data(img).target(this).apply {
                placeholder(place)
                error(err)
            }.build()
            imageLoader.enqueue(request)
        }
        if(img.checkFileExtension() == "gif") {
            // Glide's asGif decodes the file as an animated GIF into this view; the placeholder
            // and error arguments are not used on this path.
            Glide
                .with(this)
                .asGif()
                .load(img)
                .into(this)
        }
    }


    fun setScaleTypes(scaleType: ImageView.ScaleType) {
        this.scaleType = scaleType
    }
}
