/*
 * Builds the home screen's top bar as a RelativeLayout whose children are chosen once, during
 * construction, from the checkTablet result. Phones get a menu icon and a header image; tablets
 * get a menu icon, a search icon, a centered header image and a profile icon. Taps on the icons
 * are forwarded to optional lambdas that callers register through the three OnClick setters, and a
 * tap does nothing until its setter has been called. The listeners are read when a tap happens, so
 * the setters may be called before or after the view is shown.
 */
package com.zennolia.retrocrush.view.LayoutClasses

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.relativeLayoutCenterInParentAlign
import com.zennolia.retrocrush.utils.relativeLayoutCenterVerticalParentLeftAlign
import com.zennolia.retrocrush.utils.relativeLayoutCenterVerticalParentRightAlign
import com.zennolia.retrocrush.utils.relativeLayoutRightOfCenterVerticalAlign

class HomeHeaderLayout(context: Context): RelativeLayout(context) {
    private val headerImage = ImageView(context)
    private val menuView = ImageView(context)
    private val searchIcon = ImageView(context)
    private val profileIcon = ImageView(context)
    /**
     * Evaluated once at construction; init and the Design methods branch on this value, and the
     * children are never rebuilt afterwards.
     */
    private var isTablet = checkTablet(context)
    private var menuClickListener: (() -> Unit)? = null
    private var profileClickListener: (() -> Unit)? = null
    private var searchClickListener: (() -> Unit)? = null

    init {
        val params = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT).apply {
            // Left and right margins of 15 and a top margin of 5 go through dpToPx; the bottom
            // margin stays 0.
            setMargins(dpToPx(context, 15),dpToPx(context, 5),dpToPx(context, 15),0)
        }
        layoutParams = params
        // The menu icon is added first because menuDesign assigns the generated id that
        // searchIconDesign uses as its anchor.
        menuDesign()
        if (isTablet){
            searchIconDesign()
            headerImageTabDesign()
            profileIconDesign()
        }else{
            headerImageDesign()
        }

    }
    private fun headerImageDesign(){
        headerImage.setImageResource(R.drawable.cineverse_tab_icon)
        addView(relativeLayoutCenterVerticalParentRightAlign(context,headerImage,80,40,0,0,0,0,0,15,0,0))
    }
    private fun headerImageTabDesign(){
        headerImage.setImageResource(R.drawable.cineverse_tab_icon)
        addView(relativeLayoutCenterInParentAlign(context,headerImage,100,70,0,0,0,0,0,0,0,0))
    }
    private fun menuDesign(){
        menuView.id = View.generateViewId()
        if (isTablet){
            menuView.setImageResource(R.drawable.menu_tab_icon)
        }else{
            menuView.setImageResource(R.drawable.menu)
        }
        // menuClickListener is read on each tap, so a lambda set later through menuOnClick still
        // takes effect; while it is null, taps are ignored.
        menuView.setOnClickListener {
            menuClickListener?.invoke()
        }
        // Tablets get a 55 by 55 icon and phones get 40 by 40.
        addView(relativeLayoutCenterVerticalParentLeftAlign(context,menuView, layoutHeightParam = if (isTablet) 55 else 40, layoutWidthParam =if (isTablet) 55 else 40))
    }
    private fun profileIconDesign(){
        profileIcon.setImageResource(R.drawable.profile_tab_icon)
        profileIcon.setOnClickListener {
            profileClickListener?.invoke()
        }
        addView(relativeLayoutCenterVerticalParentRightAlign(context,profileIcon, layoutHeightParam = if (isTablet) 55 else 40, layoutWidthParam =if (isTablet) 55 else 40))
    }
    private fun searchIconDesign(){
        searchIcon.setImageResource(R.drawable.search_tab_icon)
        searchIcon.setOnClickListener {
            searchClickListener?.invoke()
        }
        // Placed right of menuView with a left margin of 20, which works only because menuDesign
        // has already given menuView its id.
        addView(relativeLayoutRightOfCenterVerticalAlign(context,menuView.id,searchIcon,layoutHeightParam = if (isTablet) 55 else 40, layoutWidthParam =if (isTablet) 55 else 40, leftMargin = 20))

    }
    /**
     * Replaces any earlier lambda, so only the most recently registered one is called.
     */
    fun menuOnClick(listener: () -> Unit) {
        menuClickListener = listener
    }

    fun profileOnClick(listener: () -> Unit) {
        profileClickListener = listener
    }

    fun searchOnClick(listener: () -> Unit) {
        searchClickListener = listener
    }
}
