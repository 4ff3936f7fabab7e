/*
 * Builds a header bar whose set of children is fixed once in the constructor, based on whether the
 * device is a tablet and on the search/profile flag. On tablets it adds the back button, an
 * optional search icon beside it, a centered logo-and-image group, and then either a profile icon
 * or a share button at the right. On phones it adds the back button, a centered header image, a
 * share button and a poster image. Several children start hidden, and setResource reveals or hides
 * them afterwards. Share, search and profile taps go through nullable listener fields read at
 * click time, while back-button clicks are set on the button.
 */
package com.zennolia.retrocrush.view.LayoutClasses

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import callback.ClickCallback
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomButtonComponent.CustomBackButton
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.relativeLayoutCenterInParentAlign
import com.zennolia.retrocrush.utils.relativeLayoutCenterVerticalAlign
import com.zennolia.retrocrush.utils.relativeLayoutCenterVerticalParentLeftAlign
import com.zennolia.retrocrush.utils.relativeLayoutCenterVerticalParentRightAlign
import com.zennolia.retrocrush.utils.relativeLayoutRightOfCenterVerticalAlign

class HeaderLayoutWithImage(context: Context, isEnableSearch_Profile: Boolean) : RelativeLayout(context) {

    private val headerImage: ImageView

    private val customBackButton: CustomBackButton
    private val shareButton: ImageView
    private val posterImage: ImageView
    private val logoImage: ImageView
    private val searchIcon: ImageView
    private val profileIcon: ImageView
    private var shareClickListener: ClickCallback? = null
    private var searchClickListener: ClickCallback? = null
    private var profileClickListener: ClickCallback? = null
    /**
     * This is cached from checkTablet in init. It decides which build branch runs and sizes the
     * profile icon.
     */
    private var isTablet:Boolean = false

    init {

        headerImage = ImageView(context)
        customBackButton = CustomBackButton(context)
        shareButton = ImageView(context)
        posterImage = ImageView(context)

        logoImage = ImageView(context)
        searchIcon = ImageView(context)
        profileIcon = ImageView(context)
        isTablet = checkTablet(context)


        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        params.setMargins(
            dpToPx(context, 15),
            dpToPx(context, 5),
            dpToPx(context, 15),
            0
        )

        layoutParams = params

        // This must run first, because searchIconDesign anchors the search icon to the id
        // generated here.
        customBackButtonDesign()
        // On a tablet with the flag true, the children after the back button are search icon, logo
        // group, profile icon. With the flag false they are the logo group and the share button.
        if (isTablet){
            if (isEnableSearch_Profile) {
                searchIconDesign()
            }
            headerImageTabDesign()
            if (isEnableSearch_Profile) {
                profileIconDesign()
            } else{
                shareButtonDesign()
            }
        } else {
            headerImageDesign()
            shareButtonDesign()
            posterImageDesign()
        }
    }

    private fun customBackButtonDesign() {
        customBackButton.id = View.generateViewId()
        addView(relativeLayoutCenterVerticalParentLeftAlign(context, customBackButton, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
            0, 0, 0, 0, 0, 0, 0, 0))
        // The back button starts hidden and only setResource with isBack = true shows it.
        customBackButton.visibility = View.GONE
    }

    private fun headerImageDesign() {
        addView(relativeLayoutCenterInParentAlign(context, headerImage, 80, 65, 0, 0, 0, 0, 0, 0, 0, 0))
    }

    /**
     * The logo and header image sit in their own wrap-content layout, which is centered as one
     * unit. The header image is placed to the right of the logo using the logo's generated id, so
     * that id must be set before the second addView.
     */
    private fun headerImageTabDesign(){

        val logoScreen = RelativeLayout(context)
        addView(relativeLayoutCenterInParentAlign(context, logoScreen, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

        logoImage.id = View.generateViewId()
        logoImage.setImageResource(R.drawable.cineverse_tab_icon)
        logoScreen.addView(relativeLayoutCenterVerticalAlign(context, logoImage, 100, 70, 0, 0, 0, 0, 0, 0, 0, 0))

        logoScreen.addView(relativeLayoutRightOfCenterVerticalAlign(context, logoImage.id, headerImage, 80, 65, 0, 0, 0, 0, 20, 0, 0, 0))
    }

    private fun posterImageDesign(){
        posterImage.setImageResource(R.drawable.cineverse_tab_icon)
        addView(relativeLayoutCenterVerticalParentRightAlign(context, posterImage, 80, 40, 0, 0, 0, 0, 0, 0, 0, 0))
        // The poster image starts hidden until setResource is called with isPoster = true.
        posterImage.visibility = View.GONE
    }

    private fun profileIconDesign() {
        profileIcon.setImageResource(R.drawable.profile_tab_icon)
        profileIcon.setOnClickListener { onProfileClick(this, it) }
        // The size arguments are 55 on tablets and 40 otherwise. searchIconDesign derives the same
        // values by calling checkTablet again.
        val width = if (isTablet) 55 else 40
        val height = if (isTablet) 55 else 40
        addView(relativeLayoutCenterVerticalParentRightAlign(context, profileIcon, width, height, 0, 0, 0, 0, 0, 0, 0, 0))
    }

    private fun searchIconDesign(){
        searchIcon.setImageResource(R.drawable.search_tab_icon)
        searchIcon.setOnClickListener { onSearchClick(this, it) }
        val width = if (checkTablet(context)) 55 else 40
        val height = if (checkTablet(context)) 55 else 40
        addView(relativeLayoutRightOfCenterVerticalAlign(context, customBackButton.id, searchIcon, width, height, 0, 0, 0, 0, 20, 0, 0, 0))
    }

    private fun shareButtonDesign(){
        shareButton.setImageResource(R.drawable.share)
        addView(relativeLayoutCenterVerticalParentRightAlign(context, shareButton, 30, 30, 0, 0, 0, 0, 0, 0, 0, 0))
        shareButton.setOnClickListener { onShareClick(this, it) }
        // The share button starts hidden until setResource receives isShare = true. Its tap goes
        // to shareClickListener through the companion forwarder.
        shareButton.visibility = View.GONE
    }

    /**
     * The flags only push one way. isShare, isBack and isPoster can only make views visible, and
     * isSearch and isProfile can only hide them. For example, setResource(isBack = true) followed
     * by setResource() leaves the back button showing.
     */
    fun setResource(
        imageType: String = "",
        rightTxt: String = "Done",
        leftTxt: String = "Cancel",
        isBack: Boolean = false,
        isPoster: Boolean = false,
        isShare:Boolean = false,
        isSearch: Boolean = true,
        isProfile: Boolean = true
    ) {
        var type: String = imageType
        // An empty type leaves the header image as it was. A type other than row8, vod or episodic
        // makes the image visible but keeps its current drawable.
        if (type.isNotEmpty()) {
            headerImage.visibility = RelativeLayout.VISIBLE
            when(type){
                "row8" -> {
                    headerImage.setImageResource(R.drawable.row8_small)
                }
                "vod" -> {
                    headerImage.setImageResource(R.drawable.movies)
                }
                "episodic" -> {
                    headerImage.setImageResource(R.drawable.shows_icon_text)
                }
            }
        }

        if (isShare)
            shareButton.visibility = View.VISIBLE

        if (isBack){
            customBackButton.visibility = View.VISIBLE
        }

        if (isPoster)
            posterImage.visibility = View.VISIBLE

        // On phones the profile and search icons are never added, so these two checks only change
        // what a tablet layout shows.
        if (!isProfile)
            profileIcon.visibility = View.GONE

        if (!isSearch)
            searchIcon.visibility = View.GONE
    }

    /**
     * The listener is set directly on the button, so a later call replaces the earlier one.
     */
    fun backBtnClick(listener: ClickCallback) {
        customBackButton.setOnClickListener(listener)
    }
    /**
     * This only stores the callback. The share button's click lambda reads it at tap time, and a
     * null field makes the tap do nothing.
     */
    fun shareOnClick(listener: ClickCallback) {
        shareClickListener = listener;
    }

    fun searchOnClick(listener: ClickCallback) {
        searchClickListener = listener;
    }

    fun profileOnClick(listener: ClickCallback) {
        profileClickListener = listener;
    }

    companion object{

        /**
         * These forwarders ignore the clicked view and invoke the layout's current listener, if
         * one is set.
         */
        private fun onShareClick(layout: HeaderLayoutWithImage, param: View) {
            layout.shareClickListener?.invoke()
        }
        private fun onSearchClick(layout: HeaderLayoutWithImage, param: View) {
            layout.searchClickListener?.invoke()
        }
        private fun onProfileClick(layout: HeaderLayoutWithImage, param: View) {
            layout.profileClickListener?.invoke()
        }

    }
}
