/*
 * Shows a looping, auto-advancing image carousel of HomeShelfResponse items with dot indicators
 * and previous/next arrows. setSliderData keeps the real items in item and gives the adapter a
 * padded copy, with the last item cloned in front and the first cloned at the end, so the
 * ViewPager2 can always swipe one page further. A page-change callback maps padded pages back to
 * real indices for the dots and arrows, and when a scroll settles on a clone it jumps without
 * animation to the matching real page. A main-thread Handler advances one page per interval; the
 * interval restarts after each settle and stops on detach.
 */
package com.zennolia.retrocrush.component.ExternalPromoSlider

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.model.HomeShelfResponse
import com.zennolia.retrocrush.utils.dpToPx

class ExternalCarausalComponent : RelativeLayout {
    var rootView: FrameLayout
    var sliderAdapter: ExternalSliderAdapter? = null
    /**
     * One dot per real item, rebuilt by setupIndicators; dot i stands for real position i.
     */
    private val indicators = mutableListOf<ImageView>()
    private var linearLayout: LinearLayout
    private var indicatorLayout: LinearLayout
    var viewPager: ViewPager2

    /**
     * Count of real items, without the two clones; it stays 0 until setSliderData runs, and while
     * it is below 2 the auto-scroll runnable does nothing.
     */
    private var totalPageCount = 0
    /**
     * Real items from the last setSliderData call; its size is also the padded index of the real
     * last page, used when wrapping from the front clone.
     */
    var item = ArrayList<HomeShelfResponse>()

    /**
     * Shows the right-arrow drawable and moves forward when tapped; made invisible on the last
     * real item.
     */
    var leftImageView: ImageView? = null
    /**
     * Shows the left-arrow drawable and moves back when tapped; made invisible on the first real
     * item.
     */
    var rightImageView: ImageView? = null

    private val autoScrollHandler = Handler(Looper.getMainLooper())
    private val autoScrollDelay = 4000L // 4 seconds

    /**
     * Moves one page forward with animation and reposts itself, so it keeps ticking until removed;
     * with fewer than two items it neither moves nor reposts, which ends the loop. Landing on the
     * end clone is fine because the idle callback wraps it back.
     */
    private val autoScrollRunnable = object : Runnable {
        override fun run() {
            if (totalPageCount > 1) {
                val next = viewPager.currentItem + 1
                viewPager.setCurrentItem(next, true)
                autoScrollHandler.postDelayed(this, autoScrollDelay)
            }
        }
    }
    constructor(context : Context, externalSliderInterface: ExternalSliderInterface): super(context){
        rootView = FrameLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,

                )

        }

        // Built before the pager, which takes it as its adapter below.
        sliderAdapter = ExternalSliderAdapter(context, externalSliderInterface)

        // Dot row sits over the pager at bottom centre; the elevation keeps it drawn above the
        // pages.
        indicatorLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            ).apply {
                bottomMargin = dpToPx(context,5)
            }
            elevation = 10f
            setBackgroundColor(Color.TRANSPARENT)
        }

        viewPager = ViewPager2(context).apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            adapter = sliderAdapter
            isUserInputEnabled = true
        }

        // Keeps one page laid out on each side of the current one, so the clone next to an edge
        // page is ready when swiping onto it.
        viewPager.setOffscreenPageLimit(1)
        viewPager.setOverScrollMode(ViewPager2.OVER_SCROLL_NEVER)

        linearLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams =  FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
            )

        }

        // Fixed 120 px strip holding the back arrow at the start of the horizontal row.
        val layoutParams2:RelativeLayout.LayoutParams =  RelativeLayout.LayoutParams(120
            ,
            RecyclerView.LayoutParams.MATCH_PARENT).apply {
            addRule(RelativeLayout.CENTER_VERTICAL)
        };

        layoutParams2.setMargins(15,15,15,0)

        val leftRelativeLayout = RelativeLayout(context).apply {
            layoutParams = layoutParams2
        }

        // rightImageView carries the left-arrow drawable and sits in the left container; its click
        // handler below steps back.
        rightImageView = ImageView(context).apply {
            id = View.generateViewId()

            alpha = 0.6f
            visibility = View.GONE
            setImageDrawable(context.getDrawable(R.drawable.slider_arrow_left))

            layoutParams = RelativeLayout.LayoutParams(60, 60).apply {
                addRule(RelativeLayout.CENTER_VERTICAL)
            }
        }
        leftRelativeLayout.visibility = View.GONE
        leftRelativeLayout.addView(rightImageView)

        val layoutParams3:RelativeLayout.LayoutParams =  RelativeLayout.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.MATCH_PARENT,
        );

        layoutParams3.apply {
            addRule(RelativeLayout.CENTER_VERTICAL)
            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            setMargins(15,15,15,0)
        }
        val rightRelativeLayout = RelativeLayout(context).apply {
            layoutParams = layoutParams3;
        }

        // leftImageView carries the right-arrow drawable and sits in the right-aligned container;
        // its click handler below steps forward.
        leftImageView = ImageView(context).apply {
            id = View.generateViewId()
            visibility = View.GONE

            alpha = 0.6f
            setImageDrawable(context.getDrawable(R.drawable.slider_arrow_right))

            layoutParams = RelativeLayout.LayoutParams(60, 60).apply {
                addRule(RelativeLayout.CENTER_VERTICAL)
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            }
        }
        rightRelativeLayout.visibility = View.GONE
        rightRelativeLayout.addView(leftImageView)

        // Add views to FrameLayout
        rootView.addView(viewPager)
        // Children added later draw over earlier ones, so the dots and the arrow row sit on top of
        // the pager.
        rootView.addView(indicatorLayout)
        linearLayout.addView(leftRelativeLayout);
        linearLayout.addView(rightRelativeLayout);
        rootView.addView(linearLayout);



        // rootView is the only direct child of this RelativeLayout and holds every other view.
        addView(rootView)


        rightImageView?.setOnClickListener {
            goToPreviousSlide()
        }

        leftImageView?.setOnClickListener {
            goToNextSlide()
        }


        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                // Wrapping waits until the scroll has settled so the unanimated jump does not cut
                // a swipe short. With 3 items the pages are [C,A,B,C,A]: settling on 0 jumps to 3
                // (the real C), settling on 4 jumps to 1 (the real A).
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    val currentItem  = viewPager.currentItem
                    if (currentItem == 0) {
                        viewPager.setCurrentItem(item.size, false)
                    } else if (currentItem == sliderAdapter!!.itemCount - 1) {
                        viewPager.setCurrentItem(1, false)

                    }
                    // Each settle restarts the timer, so after a manual swipe the next automatic
                    // move waits a full interval.
                    startAutoScroll()
                }

            }

            override fun onPageSelected(position: Int) {
                // With 3 items, page 0 maps to 2, page 4 to 0, and pages 1 to 3 to 0 to 2. Clone
                // pages report the index they copy, so the later silent jump leaves the dots and
                // arrows unchanged.
                val actualPosition = when (position) {
                    0 -> item.size - 1
                    sliderAdapter!!.itemCount - 1 -> 0
                    else -> position - 1
                }
                updateIndicators(actualPosition)
                updateArrowVisibility(actualPosition)
            }
        })

    }

    private fun goToNextSlide() {
        // currentItem is a padded-page index, not a real one.
        val currentItem = viewPager.currentItem
        if (currentItem < totalPageCount-1) {
            viewPager.setCurrentItem(currentItem + 1, true)
        }

    }

    private fun goToPreviousSlide() {
        val currentItem = viewPager.currentItem
        if (currentItem > 0) {
            viewPager.setCurrentItem(currentItem - 1, true)
        }

    }


    /**
     * Clears first so repeated setSliderData calls do not stack dots; dot 0 starts active to match
     * the initial jump to page 1.
     */
    private fun setupIndicators(count: Int) {
        indicatorLayout.removeAllViews()
        indicators.clear()

        for (i in 0 until count) {
            val dot = ImageView(context).apply {
                layoutParams = LinearLayout.LayoutParams(20, 20).apply {
                    setMargins(8, 0, 8, 0)
                }
                setImageDrawable(
                    context.getDrawable(
                        if (i == 0) R.drawable.dot_active else R.drawable.dot_inactive
                    )
                )
            }
            indicators.add(dot)
            indicatorLayout.addView(dot)
        }
    }

    private fun startAutoScroll() {
        // Removing first keeps at most one pending runnable, so the many calls from settles do not
        // speed up the ticking.
        stopAutoScroll()
        autoScrollHandler.postDelayed(autoScrollRunnable, autoScrollDelay)
    }

    private fun stopAutoScroll() {
        autoScrollHandler.removeCallbacks(autoScrollRunnable)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the main-thread Handler from keeping and scrolling this view after it leaves the
        // window.
        stopAutoScroll()
    }

    /**
     * Takes a real index; INVISIBLE rather than GONE keeps each arrow's space in the layout.
     */
    private fun updateArrowVisibility(currentPosition: Int) {
        leftImageView?.visibility =
            if (currentPosition == totalPageCount - 1) View.INVISIBLE else View.VISIBLE

        rightImageView?.visibility =
            if (currentPosition == 0) View.INVISIBLE else View.VISIBLE
    }


    /**
     * Only the dot whose index equals the real position gets the active drawable; an out-of-range
     * position leaves every dot inactive.
     */
    private fun updateIndicators(position: Int) {
        for (i in indicators.indices) {
            indicators[i].setImageDrawable(
                context.getDrawable(
                    if (i == position) R.drawable.dot_active else R.drawable.dot_inactive
                )
            )
        }
    }


    fun setSliderData(list: ArrayList<HomeShelfResponse>) {
        this.item.clear()
        this.item.addAll(list)

        // With items [A,B,C] the padded list is [C,A,B,C,A]; an empty input stays empty, giving no
        // pages and no dots.
        val _list = ArrayList<HomeShelfResponse>()

        if (list.isNotEmpty()) {
            _list.add(list.last()) // Add last image at the beginning
            _list.addAll(list)
            _list.add(list.first()) // Add first image at the end
        }
        sliderAdapter?.updateList(_list)
        totalPageCount = list.size
        setupIndicators(totalPageCount)

        // Page 1 is the first real item, so a backward swipe from the start lands on the front
        // clone and wraps.
        viewPager.setCurrentItem(1, false)
        updateIndicators(0)
        updateArrowVisibility(0)

        startAutoScroll()
    }



}
