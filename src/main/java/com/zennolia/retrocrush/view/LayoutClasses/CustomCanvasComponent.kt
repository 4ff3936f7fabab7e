/*
 * Builds a black card with a full-width image panel on top and, stacked below it, a title, a
 * description and a list of action buttons. Callers fill it through the setters after
 * construction, and the image setters load through Glide. A tap on the image panel hands the data
 * from setDeepLinkData to the BgDeepLinkInterface given at construction. heightParam sets the
 * image height, and both text views start GONE.
 */
package com.zennolia.retrocrush.view.LayoutClasses

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import callback.ClickCallback
import com.bumptech.glide.Glide
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.adapter.CanvasShelfButtonAdapter
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomLargeTextView
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomSmallTextView
import com.zennolia.retrocrush.model.BgDeepLink
import com.zennolia.retrocrush.model.Btn
import com.zennolia.retrocrush.utils.relativeLayoutBelowAlign
import com.zennolia.retrocrush.utils.relativeLayoutNoAlignForCanvas

class CustomCanvasComponent(context: Context, actionButtonClick: CanvasShelfButtonAdapter.CanvasButtonClick, bgDeeplinkInterface : BgDeepLinkInterface,heightParam:Int=426,widthParam:Int =-1) :
    RelativeLayout(context) {

    /**
     * FIT_XY stretches any loaded image to the panel's full size, ignoring its aspect ratio.
     */
    private val customShelfImage: ImageView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.FIT_XY
    }
    private var listener : ClickCallback? = null
    private val customShelfDescription = CustomSmallTextView(context)
    private val customShelfTitle = CustomLargeTextView(context)
    private val actionButtonListLayout = CustomCanvasButtonListLayout(context,actionButtonClick)
    private val imageLayout: RelativeLayout = RelativeLayout(context)
    private var bglinkData: BgDeepLink? =null
    private var shelfName : String? = ""
    /**
     * Does nothing until setDeepLinkData has run, so a tap before that is ignored.
     */
    private fun onImageClick(bgDeeplinkInterface : BgDeepLinkInterface){
        if(bglinkData!=null && shelfName!=null){
            bgDeeplinkInterface.onCanvasDeeplink(bglinkData!!,shelfName!!)
        }
    }

    init {
        setBackgroundColor(Color.BLACK)
        // Ids are made before the below-rules that name them, since a rule holding NO_ID would not
        // anchor to this panel.
        imageLayout.id = View.generateViewId()
        imageLayout.addView(relativeLayoutNoAlignForCanvas(context, customShelfImage,-1,heightParam))

        actionButtonListLayout.id = View.generateViewId()
        addView(imageLayout)
        customShelfDescription.id = View.generateViewId()
        val customShelfTitleId = View.generateViewId()
        customShelfTitle.id = customShelfTitleId
        addView(relativeLayoutBelowAlign(context,imageLayout.id,customShelfTitle,-1,-2, leftMargin = 20,rightMargin=20))
        addView(relativeLayoutBelowAlign(context,customShelfTitle.id,customShelfDescription,-1,-2, leftMargin = 20,rightMargin=20))
        // RelativeLayout resolves a below-rule whose anchor is GONE through that anchor's own
        // rule, so while both texts are hidden the buttons sit right under the image.
        customShelfTitle.visibility = GONE
        customShelfDescription.visibility = GONE
        addView(relativeLayoutBelowAlign(context,customShelfDescription.id,actionButtonListLayout,-1,-2, leftMargin = 20,rightMargin=20, bottomMargin = 15))
        imageLayout.setOnClickListener { onImageClick(bgDeeplinkInterface) }
    }

    fun setDeepLinkData(bgData: BgDeepLink,shelfNames : String){
        bglinkData = bgData
        shelfName = shelfNames
    }

    /**
     * Skips an empty string and the literal text "null"; otherwise Glide shows the placeholder
     * until the image arrives.
     */
    fun setActionImageResource(actionImage: String) {
        if(!actionImage.equals("null") && !actionImage.equals("")) {

            Glide.with(context).load(
                Uri.parse(actionImage)
            ).placeholder(R.drawable.no_thum_portrait).into(customShelfImage)
        }

    }
    /**
     * Non-empty text other than "null" must be a format Color.parseColor accepts, such as
     * "#FF0000", or parseColor throws.
     */
    fun setActionImageBackground(color: String) {
      if(color.length>0){
          if(!color.equals("null")){
              imageLayout.setBackgroundColor(Color.parseColor(color))
          }

      }

    }
    /**
     * Loads into the same ImageView as setActionImageResource, so Glide replaces whichever request
     * was made earlier.
     */
    fun setActionGifResource(actionGif: String) {
        if(!actionGif.equals("null") && !actionGif.equals("")) {
            Glide.with(context).asGif().load(
                actionGif
            ).placeholder(R.drawable.no_thum_portrait).into(
                customShelfImage
            )

        }

    }
    /**
     * An empty title changes nothing; txtColor goes through Color.parseColor and overrides the
     * white passed to setResource.
     */
    fun setActionTitle(textTitle: String = "",txtColor : String) {
        if(textTitle.length>0) {
            customShelfTitle.setResource(textTitle, R.color.white, R.font.open_sans_bold);

            customShelfTitle.setTextColor(Color.parseColor(txtColor))
            customShelfTitle.setTextAlignment(TEXT_ALIGNMENT_TEXT_START)
        }
    }
    fun setActionDescription(textDescription: String = "",txtColor : String) {
        if(textDescription.length>0) {
            customShelfDescription.setResource(textDescription, R.color.white, R.font.open_sans_regular);
            customShelfDescription.setTextColor(Color.parseColor(txtColor))
            customShelfDescription.setTextAlignment(TEXT_ALIGNMENT_TEXT_START)
        }
    }
    /**
     * An empty list is ignored, so buttons from an earlier call stay shown.
     */
    fun setActionButtonData(actionButtonList: ArrayList<Btn>){
        if(actionButtonList.isNotEmpty()){
            actionButtonListLayout.setData(actionButtonList)
        }

    }

    fun setBtnOnClick(onlistener: ClickCallback){
        listener = onlistener
    }

}
