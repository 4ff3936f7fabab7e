/*
 * Shows one profile as a circular avatar with the profile name beneath it. Inside a centred
 * container, a white circle, the Glide-loaded profile image and a semi-transparent dark overlay
 * are stacked in the order init adds them, so the overlay is drawn on top. setData chooses from
 * the secure and editable flags which overlay icon appears, or whether the overlay is hidden. It
 * also picks whether the overlay or the image receives taps, which go to the lambda set through
 * profileClickListener. Tablets get larger dimensions throughout.
 */
package com.zennolia.retrocrush.component

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomMidTextView
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.dpToPx

class ProfileComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {

    private val circularImageComponent: CircularImageComponent = CircularImageComponent(context)
    private val profileNameText: CustomMidTextView = CustomMidTextView(context)
    private val overlayImageView: ImageView = ImageView(context)
    private val overlayLayer: RelativeLayout = RelativeLayout(context)

    private val backgroundLayer: RelativeLayout = RelativeLayout(context)

    private var onClickListener: (() -> Unit)? = null


    /**
     * The container is given a generated id so that createProfileName can place the name BELOW it.
     * As a property initializer declared above init, it already exists when init runs.
     */
    private val childLayout: RelativeLayout = RelativeLayout(context).apply {
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        params.addRule(CENTER_HORIZONTAL)
        layoutParams = params
        id = generateViewId()
    }

    init {

        // The add order fixes the z-order: background circle first, profile image above it,
        // overlay last and on top.
        createBackGroundLayer()
        childLayout.addView(backgroundLayer)

        createProfilePicture()
        childLayout.addView(circularImageComponent)

        createOverLay()
        // The overlay stays hidden until setData decides whether it is needed.
        overlayLayer.visibility = View.GONE
        childLayout.addView(overlayLayer)

        addView(childLayout)

        createProfileName()
        addView(profileNameText)
    }


    private fun createBackGroundLayer() {


        // The white circle is 10dp wider and taller than the image (110 against 100 on phones),
        // leaving about a 5dp rim around the picture when it is visible.
        val height = if (context.checkTablet()) 140 else 110
        val width = if (context.checkTablet()) 140 else 110

        val params =
            LayoutParams(dpToPx(context, width), dpToPx(context, height))
        params.addRule(CENTER_IN_PARENT)
        backgroundLayer.layoutParams = params

        backgroundLayer.setPadding(0, 0, 0, dpToPx(context, 15))

        backgroundLayer.background = createCircleEdgeDrawable(
            Color.WHITE,
            height,
            width
        )


    }


    /**
     * An opaque oval whose intrinsic size is set in dp converted to pixels.
     */
    private fun createCircleEdgeDrawable(color: Int, height: Int, width: Int): Drawable {
        val shapeDrawable = ShapeDrawable(OvalShape())
        shapeDrawable.paint.color = color
        shapeDrawable.intrinsicHeight = dpToPx(context, height)
        shapeDrawable.intrinsicWidth = dpToPx(context, width)
        return shapeDrawable
    }

    private fun createOverLay() {
        // Matches the image size so that the dark circle covers the picture exactly.
        val height = if (context.checkTablet()) 130 else 100
        val width = if (context.checkTablet()) 130 else 100

        val params =
            LayoutParams(dpToPx(context, width), dpToPx(context, height))
        params.addRule(CENTER_IN_PARENT)
        overlayLayer.layoutParams = params
        overlayLayer.background = createSolidCircleDrawable(
            Color.DKGRAY
        )

        // The icon is centred in the overlay at 30dp on phones and 40dp on tablets.
        val height2 = if (context.checkTablet()) 40 else 30
        val width2 = if (context.checkTablet()) 40 else 30
        val params2 =
            LayoutParams(dpToPx(context, width2), dpToPx(context, height2))
        params2.addRule(CENTER_IN_PARENT)
        overlayImageView.layoutParams = params2

        overlayLayer.addView(overlayImageView)
    }

    private fun createProfileName() {
        // Set layout parameters for profileNameText
        val textParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        // The name sits 15dp below the image container and is centred.
        textParams.setMargins(0, dpToPx(context, 15), 0, 0)
        textParams.addRule(BELOW, childLayout.id)
        textParams.addRule(CENTER_IN_PARENT)
        profileNameText.layoutParams = textParams
        profileNameText.textAlignment = TEXT_ALIGNMENT_CENTER
    }

    private fun createProfilePicture() {
        val height = if (context.checkTablet()) 130 else 100
        val width = if (context.checkTablet()) 130 else 100
        val params =
            LayoutParams(dpToPx(context, width), dpToPx(context, height))
        params.addRule(CENTER_IN_PARENT)
        // The overlay briefly receives this same params object, but createOverLay runs afterwards
        // in init and replaces it with its own params of equal size.
        overlayLayer.layoutParams = params
        circularImageComponent.layoutParams = params
        circularImageComponent.id = generateViewId()
    }

    private fun createSolidCircleDrawable(color: Int): Drawable {
        val shapeDrawable = ShapeDrawable(OvalShape())
        shapeDrawable.paint.color = color
        // An alpha of 200 out of 255 lets the profile image show faintly through the grey.
        shapeDrawable.alpha = 200
        return shapeDrawable
    }

    fun profileClickListener(listener: () -> Unit) {
        this.onClickListener = listener
    }

    fun setData(
        imageUrl: String,
        textString: String,
        isSecure: Boolean,
        isEditable: Boolean,
        isSelected: Boolean
    ) {
        // The URL string is parsed to a Uri and loaded by Glide into the circular image.
        Glide.with(context).load(Uri.parse(imageUrl)).into(circularImageComponent)
        profileNameText.text = textString

        // The overlay and icon are made visible again on every call, so rebinding after a hidden
        // case restores them.
        overlayLayer.visibility = View.VISIBLE
        overlayImageView.visibility = View.VISIBLE
        when (isSelected) {
            // The white ring is shown only for the selected profile.
            true -> backgroundLayer.visibility = View.VISIBLE
            false -> backgroundLayer.visibility = View.GONE
        }

        // A secure and editable profile shows lock_edit, a secure one shows profile_lock_icon, and
        // an editable one shows edit_profile_icon, with taps taken by the overlay in each case.
        // When neither flag is set, the overlay is hidden and the profile image takes the taps
        // instead.
        if (isSecure) {

            if (isEditable) {
                overlayImageView.setImageResource(R.drawable.lock_edit)
                overlayLayer.setOnClickListener { onClickListener?.invoke() }
            } else {
                overlayImageView.setImageResource(R.drawable.profile_lock_icon)
                overlayLayer.setOnClickListener { onClickListener?.invoke() }
            }

        } else {
            if (isEditable) {
                overlayImageView.setImageResource(R.drawable.edit_profile_icon)
                overlayLayer.setOnClickListener { onClickListener?.invoke() }
            } else {
                overlayImageView.visibility = View.GONE
                overlayLayer.visibility = View.GONE
                circularImageComponent.setOnClickListener { onClickListener?.invoke() }
            }
        }
    }
}
