/*
 * Builds a vertical asset-info panel entirely in code: a row of like, dislike and watchlist
 * buttons, a description capped at three lines, and "directed by" and "starring" rows that pair a
 * fixed label with a value. The init block creates every child before adding it, so all lateinit
 * fields are set before any public method runs. Callers register tap callbacks with onLikeClick,
 * onDislikeClick and onAddWatchlistClick, fill the text with setResource, and swap button icons
 * with the set…LayoutDrawable methods. The button click handlers read the callback fields only
 * when tapped, so callbacks can be registered at any time after construction.
 */
package com.zennolia.retrocrush.view.LayoutClasses

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomButtonComponent.AssetButtonComponent
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomSmallTextView
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.linearLayoutHorizontalAlign
import com.zennolia.retrocrush.utils.linearLayoutNoAlign

/**
 * Only a Context constructor exists, so the lint warning about missing standard view constructors
 * is suppressed and this view is meant to be created in code, not inflated from XML.
 */
@SuppressLint("ViewConstructor")
class AssetInfoDetailsLayout(context: Context) : LinearLayout(context) {
    /**
     * Horizontal row that holds the three buttons side by side.
     */
    private lateinit var subParentLayout: LinearLayout
    private lateinit var likeLayout: AssetButtonComponent
    private lateinit var dislikeLayout: AssetButtonComponent
    private lateinit var watchlistLayout: AssetButtonComponent
    private lateinit var descriptionTextView: CustomSmallTextView
    private lateinit var directorNameTextView: CustomSmallTextView
    private lateinit var starringTextView: CustomSmallTextView
    private lateinit var directedLinearLayout: LinearLayout
    private lateinit var starringLinearLayout: LinearLayout

    /**
     * Each callback stays null until its on…Click method is called; a tap with a null callback
     * does nothing because of the safe call.
     */
    private var likeClickListener: (() -> Unit)? = null
    private var dislikeClickListener: (() -> Unit)? = null
    private var watchListClickListener: (() -> Unit)? = null

    init {
        val subParentLayoutParam = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 3f)
        subParentLayout = LinearLayout(context).apply {
            orientation = HORIZONTAL
            layoutParams = subParentLayoutParam
        }

        // Width 0 with weight 1 on each of the three buttons splits the row's width evenly, so a
        // 900 px row gives each button 300 px.
        val subParentLayoutParamLike = LayoutParams(0, LayoutParams.WRAP_CONTENT,1f)
        likeLayout = AssetButtonComponent(context, R.drawable.like, R.string.like_text)
        likeLayout.layoutParams = subParentLayoutParamLike
        val subParentLayoutParamDislike = LayoutParams(0, LayoutParams.WRAP_CONTENT,1f)
        dislikeLayout = AssetButtonComponent(context, R.drawable.unlike, R.string.dislike_text)
        dislikeLayout.layoutParams = subParentLayoutParamDislike
        val subParentLayoutParamWatchlist = LayoutParams(0, LayoutParams.WRAP_CONTENT,1f)
        watchlistLayout = AssetButtonComponent(context, R.drawable.watchlist, R.string.watchlist_text)
        watchlistLayout.layoutParams = subParentLayoutParamWatchlist
        descriptionTextView = CustomSmallTextView(context)
        directorNameTextView = CustomSmallTextView(context)
        starringTextView = CustomSmallTextView(context)
        directedLinearLayout = LinearLayout(context)
        starringLinearLayout = LinearLayout(context)
        // The panel fills its parent's width, takes the height of its children and stacks them top
        // to bottom.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        orientation = VERTICAL

        // The lambda reads likeClickListener at tap time rather than capturing it now, which is
        // why a callback set later still fires.
        likeLayout.setOnClickListener {
            likeClickListener?.invoke()
        }
        dislikeLayout.setOnClickListener {
            dislikeClickListener?.invoke()
        }
        watchlistLayout.setOnClickListener {
            watchListClickListener?.invoke()
        }

        // The order of these addView calls sets the left-to-right order of the buttons.
        subParentLayout.addView(likeLayout)
        subParentLayout.addView(dislikeLayout)
        subParentLayout.addView(watchlistLayout)
        subParentLayout.id = generateViewId()
        addView(subParentLayout)

        descriptionTextView.id = generateViewId()
        // Text longer than three lines is cut and ends with an ellipsis on the third line.
        descriptionTextView.maxLines = 3
        descriptionTextView.ellipsize = TextUtils.TruncateAt.END
        addView(
            linearLayoutNoAlign(
                context,
                descriptionTextView,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                leftMargin = 15,
                rightMargin = 15,
                bottomMargin = 15
            )
        )

        // These run after directorNameTextView and starringTextView are created, because
        // assetTextLayout adds those views to the new rows. They append after the description,
        // giving the final order of buttons, description, directed row, starring row.
        createDirectedLinearLayout()
        createStarringLinearLayout()
    }

    /**
     * Builds a horizontal row with a new title label followed by the caller's value view. The
     * value view is added to this row here, and Android throws IllegalStateException when a view
     * that already has a parent is added again, so each value view must be passed only once.
     */
    private fun assetTextLayout(text: String, commonSecondTextView: CustomSmallTextView): LinearLayout {
        val layoutLinear = linearLayoutHorizontalAlign(
            context,
            LinearLayout(context),
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT,
            bottomMargin = 10
        )
        val firstTitleTextView = CustomSmallTextView(context)
        firstTitleTextView.applyShadowColor()
        // Titles use 13F text in the title colour, while setResource gives the values 15F text in
        // white.
        firstTitleTextView.setResource(text, R.color.asset_info_title_text_clr, R.font.open_sans_regular, 13F)
        layoutLinear.addView(
            linearLayoutNoAlign(
                context,
                firstTitleTextView,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
        )
        commonSecondTextView.applyShadowColor()
        layoutLinear.addView(
            linearLayoutNoAlign(
                context,
                commonSecondTextView,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                leftMargin = 5,
                rightMargin = 10
            )
        )
        return layoutLinear
    }

    /**
     * Builds a standalone vertical cell with an icon above a centred label, sized with width 0 and
     * weight 1 for use in a horizontal row. The panel itself never adds it. The text argument is a
     * string resource id, resolved here through resources.getString.
     */
    fun createItemLayout(imageResource: Int, text: Int): LinearLayout {
        val linearLayout = LinearLayout(context)
        val layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
        linearLayout.layoutParams = layoutParams
        linearLayout.orientation = VERTICAL
        linearLayout.gravity = Gravity.CENTER

        val imageView = ImageView(context)
        // Passing the same dpToPx(25) for width and height makes the icon square, with dpToPx(5)
        // margins on every side.
        val imageLayoutParams = LayoutParams(context.dpToPx(25), context.dpToPx(25))
        imageLayoutParams.setMargins(
            context.dpToPx(5), context.dpToPx(5), context.dpToPx(5), context.dpToPx(5)
        )
        imageView.id = generateViewId()
        imageView.layoutParams = imageLayoutParams
        imageView.setImageResource(imageResource)

        val textView = CustomSmallTextView(context)
        val textLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        textView.gravity = Gravity.CENTER
        textView.layoutParams = textLayoutParams

        textView.setResource(resources.getString(text), R.color.white, R.font.open_sans_medium)

        linearLayout.addView(imageView)
        linearLayout.addView(textView)

        return linearLayout
    }

    /**
     * Replaces the placeholder directedLinearLayout created in init with the row built by
     * assetTextLayout. setResource toggles the visibility of this replacement row.
     */
    private fun createDirectedLinearLayout() {
        val directedText = resources.getString(R.string.directed_by_text)
        directedLinearLayout = assetTextLayout(directedText, directorNameTextView)
        directedLinearLayout.id = generateViewId()
        addView(
            linearLayoutNoAlign(
                context,
                directedLinearLayout,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                leftMargin = 15,
                rightMargin = 15,
                bottomMargin = 10
            )
        )
    }

    /**
     * Same pattern as the directed row, but this row is not given a generated id.
     */
    private fun createStarringLinearLayout() {
        val directedText = resources.getString(R.string.starring_text)
        starringLinearLayout = assetTextLayout(directedText, starringTextView)
        addView(
            linearLayoutNoAlign(
                context,
                starringLinearLayout,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                leftMargin = 15,
                rightMargin = 15,
                bottomMargin = 10
            )
        )
    }

    /**
     * Returns the same square icon view that createItemLayout builds, without attaching it
     * anywhere. The context parameter is nullable, but the !! means a null context throws
     * NullPointerException, so callers must pass a non-null one.
     */
    fun getImageView(context: Context?, imageResource: Int): ImageView {
        val imageView = ImageView(context)
        val imageLayoutParams = LayoutParams(context!!.dpToPx(25), context.dpToPx(25))
        imageLayoutParams.setMargins(
            context.dpToPx(5), context.dpToPx(5), context.dpToPx(5), context.dpToPx(5)
        )
        imageView.id = generateViewId()
        imageView.layoutParams = imageLayoutParams
        imageView.setImageResource(imageResource)
        return imageView
    }

    /**
     * Handles each of the three strings on its own: a non-empty string makes its view or row
     * VISIBLE and applies the text and style, and an empty string sets it to GONE so it takes no
     * space. Because VISIBLE is set again each time, a later call with text restores a row that an
     * earlier call hid. For example, ("", "Name", "") shows only the directed row.
     */
    fun setResource(
        descText: String, directorName: String, starringName: String
    ) {
        if (descText.isNotEmpty()) {
            descriptionTextView.visibility = VISIBLE
            descriptionTextView.setResource(
                descText, R.color.white, R.font.open_sans_light,15F
            )
        } else {
            descriptionTextView.visibility = GONE
        }

        if (directorName.isNotEmpty()) {
            directedLinearLayout.visibility = VISIBLE
            directorNameTextView.setResource(
                directorName, R.color.white, R.font.open_sans_regular,15F
            )
        } else {
            directedLinearLayout.visibility = GONE
        }

        if (starringName.isNotEmpty()) {
            starringLinearLayout.visibility = VISIBLE
            starringTextView.setResource(
                starringName, R.color.white, R.font.open_sans_regular,15F
            )
        } else {
            starringLinearLayout.visibility = GONE
        }
    }

    /**
     * true shows the added-to-watchlist icon and label, and false restores the default icon and
     * label. The panel keeps no state, so the caller decides which to show.
     */
    fun setWatchlistLayoutDrawable(status: Boolean) {
        if (status) {
            watchlistLayout.setImageDrawable(true, R.drawable.watchlishted)
            watchlistLayout.setText(R.string.watchlist_added_text)
        } else {
            watchlistLayout.setImageDrawable(true, R.drawable.watchlist)
            watchlistLayout.setText(R.string.watchlist_text)
        }
    }

    /**
     * Only the icon changes; the like label is left as it is.
     */
    fun setLikeLayoutDrawable(status: Boolean) {
        if (status) {
            likeLayout.setImageDrawable(true, R.drawable.like_orange)
        } else {
            likeLayout.setImageDrawable(true, R.drawable.like)
        }
    }

    fun setDisLikeLayoutDrawable(status: Boolean) {
        if (status) {
            dislikeLayout.setImageDrawable(true, R.drawable.unlike_orange)
        } else {
            dislikeLayout.setImageDrawable(false, R.drawable.unlike)
        }
    }

    /**
     * Stores the callback. A later call replaces the earlier one, so only one like callback is
     * kept at a time.
     */
    fun onLikeClick(listener: () -> Unit) {
        likeClickListener = listener
    }

    fun onDislikeClick(listener: () -> Unit) {
        dislikeClickListener = listener
    }

    fun onAddWatchlistClick(listener: () -> Unit) {
        watchListClickListener = listener
    }
}
