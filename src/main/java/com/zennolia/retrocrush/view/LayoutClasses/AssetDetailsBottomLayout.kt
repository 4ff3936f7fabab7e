/*
 * Builds the lower part of an asset details screen: a tab strip on top and, below it, one content
 * panel per tab, with exactly one panel visible at a time when there are two or three tabs. After
 * construction the caller must invoke addNoOfTabs. That call adds the tabs and panels and installs
 * the listener that swaps panel visibility when a tab is selected. Later refreshes go through
 * updateBottomLayout, updateEpisode and episodeListUpdate. Each of these reaches panels created in
 * that call, so it depends on the matching panels having been built.
 */
package com.zennolia.retrocrush.view.LayoutClasses

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.adapter.CanvasShelfButtonAdapter
import com.zennolia.retrocrush.adapter.CustomShelfButtonAdapter
import com.zennolia.retrocrush.adapter.EpisodeListAdapter
import com.zennolia.retrocrush.adapter.StripViewContinueShelfListAdapter
import com.zennolia.retrocrush.adapter.StripViewShelfListAdapter
import com.zennolia.retrocrush.component.CustomTabComponent.CustomTabComponentLayout
import com.zennolia.retrocrush.component.CustomTabComponent.OnTabSelectedCallback
import com.zennolia.retrocrush.interface_.AppInterface
import com.zennolia.retrocrush.model.AssetDetailsModel
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.linearLayoutNoAlign

import com.google.android.material.tabs.TabLayout

/**
 * The handlers passed here are handed on to the panels that addNoOfTabs creates. Inside that
 * method, its own tab count and model parameters shadow the noOfTabs and assetModel given to the
 * constructor.
 */
class AssetDetailsBottomLayout(
    context: Context,
    private val noOfTabs: Int,
    private val assetModel: AssetDetailsModel,
    private val shelfComponentClick: StripViewShelfListAdapter.ShelfComponentClick,
    private val clickEpisode: EpisodeListAdapter.EpisodeClick,
    private val parentView: View,
    private val appInterface: AppInterface,
    private val actionButtonClick: CustomShelfButtonAdapter.ActionButtonClick,
    private val continueShelfComponentClick: StripViewContinueShelfListAdapter.ContinueShelfComponentClick,
    private val canvasShelfAction: CanvasShelfButtonAdapter.CanvasButtonClick,
    private val bgDeeplinkInterface: BgDeepLinkInterface
) : LinearLayout(context) {

    /**
     * Tab count recorded by addNoOfTabs, which updateBottomLayout branches on. While it is 0
     * (before that call) or any count other than 2 or 3, updates do nothing.
     */
    private var no_ofTabs: Int = 0
    /**
     * Created once in init to hold the tab strip; tabs are appended to it only in addNoOfTabs.
     */
    private val customTabComponentLayout: CustomTabComponentLayout

    init {
        // Full width, with a height that wraps, so the layout grows and shrinks with whichever
        // panel is visible.
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Vertical, so the tab strip added in init sits above every panel that addNoOfTabs adds
        // later.
        orientation = VERTICAL

        // Initialize and setup CustomTabComponentLayout
        customTabComponentLayout = CustomTabComponentLayout(
            context,
            null,
            0,
            dpToPx(context, 5)
        )
        customTabComponentLayout.setTabSelectedTextColor(context.getColor(R.color.white), context.getColor(R.color.light_gray))
        customTabComponentLayout.setTabIndicatorColor(context.getColor(R.color.appColor))

        // Add the tab layout (wrapped in a container) to this LinearLayout
        addView(
            linearLayoutNoAlign(context, customTabComponentLayout,
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 10, 10, 0, 10)
        )
    }

    /**
     * Only the panels matching the tab count and device type get assigned. Reading one that was
     * not created throws UninitializedPropertyAccessException, for example episodeLayout with two
     * tabs or detailsLayout on a tablet.
     */
    lateinit var episodeLayout: EpisodeLayout
    lateinit var moreLikeThisLayout: MoreLikeThisLayout
    lateinit var detailsLayout: DetailsLayout
    lateinit var detailsTabLayout: DetailsTabLayout

    fun addNoOfTabs(noOfTabs: Int, assetModel: AssetDetailsModel) {
        this.no_ofTabs = noOfTabs
        // Only counts of 3 and 2 build anything; any other value adds no tabs or panels, and the
        // listener below then matches no branch.
        when (noOfTabs) {
            3 -> {
                // Episodes is the initially selected tab, so its panel keeps its default
                // visibility while the other two panels start GONE.
                customTabComponentLayout.addTab("Episodes", 0, isSelected = true, TAB_FOR = "Details", noOfTab = 3)
                episodeLayout = EpisodeLayout(
                    this.context,
                    assetModel.itemId.toString(),
                    clickEpisode,
                    parentView,
                    appInterface
                )
                addView(episodeLayout)

                customTabComponentLayout.addTab("More Like This", 1, isSelected = false,TAB_FOR = "Details", noOfTab = 3)
                moreLikeThisLayout = MoreLikeThisLayout(
                    this.context,
                    shelfComponentClick,
                    actionButtonClick,
                    continueShelfComponentClick,
                    canvasShelfAction,
                    bgDeeplinkInterface
                )
                moreLikeThisLayout.visibility = View.GONE
                addView(moreLikeThisLayout)

                customTabComponentLayout.addTab("Details", 2, isSelected = false, TAB_FOR = "Details", noOfTab = 3)
                // Tablets get DetailsTabLayout and other devices DetailsLayout. The tab listener
                // repeats checkTablet, so it toggles the same panel that was built here.
                when {
                    checkTablet(this.context) -> {
                        detailsTabLayout = DetailsTabLayout(this.context, assetModel)
                        detailsTabLayout.visibility = View.GONE
                        addView(detailsTabLayout)
                    }

                    else -> {
                        detailsLayout = DetailsLayout(this.context, assetModel)
                        detailsLayout.visibility = View.GONE
                        addView(detailsLayout)
                    }
                }
            }

            // Two-tab mode has no episode panel: More Like This is the selected first tab and
            // stays visible, while Details starts GONE. Adding panels before tabs has no effect on
            // the pairing, because the listener links tabs to panels only by position.
            2 -> {
                moreLikeThisLayout = MoreLikeThisLayout(
                    this.context,
                    shelfComponentClick,
                    actionButtonClick,
                    continueShelfComponentClick,
                    canvasShelfAction,
                    bgDeeplinkInterface
                )
                addView(moreLikeThisLayout)

                customTabComponentLayout.addTab("More Like This", 0, isSelected = true, TAB_FOR = "Details", noOfTab = 2)
                when {
                    checkTablet(this.context) -> {
                        detailsTabLayout = DetailsTabLayout(this.context, assetModel)
                        detailsTabLayout.visibility = View.GONE
                        addView(detailsTabLayout)
                    }

                    else -> {
                        detailsLayout = DetailsLayout(this.context, assetModel)
                        detailsLayout.visibility = View.GONE
                        addView(detailsLayout)
                    }
                }

                customTabComponentLayout.addTab("Details", 1, isSelected = false, TAB_FOR = "Details", noOfTab = 2)
            }
        }

        // The listener captures the noOfTabs argument and maps tab.position to a panel. With three
        // tabs, 0 is episodes, 1 is more like this and 2 is details; with two tabs, 0 is more like
        // this and 1 is details. For example, with three tabs and position 2, more like this and
        // episodes become GONE and the details panel becomes VISIBLE.
        customTabComponentLayout.setOnTabSelectedCallback(object : OnTabSelectedCallback {
            override fun onTabSelected(tab: TabLayout.Tab) {
                when (noOfTabs) {
                    3 -> {
                        when (tab.position) {
                            0 -> {
                                moreLikeThisLayout.visibility = View.GONE
                                when {
                                    checkTablet(context) -> {
                                        detailsTabLayout.visibility = View.GONE
                                        if (noOfTabs > 2) {
                                            episodeLayout.visibility = View.VISIBLE
                                        }
                                    }

                                    else -> {
                                        detailsLayout.visibility = View.GONE
                                        if (noOfTabs > 2) {
                                            episodeLayout.visibility = View.VISIBLE
                                        }
                                    }
                                }
                            }

                            1 -> {
                                when {
                                    checkTablet(this@AssetDetailsBottomLayout.context) -> {
                                        detailsTabLayout.visibility = View.GONE
                                        if (noOfTabs > 2) {
                                            episodeLayout.visibility = View.GONE
                                        }
                                    }

                                    else -> {
                                        detailsLayout.visibility = View.GONE
                                        if (noOfTabs > 2) {
                                            episodeLayout.visibility = View.GONE
                                        }
                                    }
                                }
                                moreLikeThisLayout.visibility = View.VISIBLE
                            }

                            2 -> {
                                moreLikeThisLayout.visibility = View.GONE
                                when {
                                    checkTablet(this@AssetDetailsBottomLayout.context) -> {
                                        if (noOfTabs > 2) {
                                            episodeLayout.visibility = View.GONE
                                        }
                                        detailsTabLayout.visibility = View.VISIBLE
                                    }

                                    else -> {
                                        if (noOfTabs > 2) {
                                            episodeLayout.visibility = View.GONE
                                        }
                                        detailsLayout.visibility = View.VISIBLE
                                    }
                                }
                            }
                        }
                    }

                    2 -> {
                        when (tab.position) {
                            0 -> {
                                moreLikeThisLayout.visibility = View.VISIBLE
                                when {
                                    checkTablet(this@AssetDetailsBottomLayout.context) -> detailsTabLayout.visibility =
                                        View.GONE

                                    else -> detailsLayout.visibility = View.GONE
                                }
                            }

                            1 -> {
                                moreLikeThisLayout.visibility = View.GONE
                                when {
                                    checkTablet(this@AssetDetailsBottomLayout.context) -> detailsTabLayout.visibility =
                                        View.VISIBLE

                                    else -> detailsLayout.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }
            }


            // Only a new selection switches panels; reselecting the current tab leaves every panel
            // as it is.
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    fun episodeListUpdate(
        position: Int,
        name: String,
    ) {
        // Needs three-tab mode, since episodeLayout exists only then.
        episodeLayout.updateEpisodeAdapter(position, name)
    }

    fun updateBottomLayout(
        item_id: String,
        assetModel: AssetDetailsModel
    ) {
        // With three tabs the episode list reloads from assetModel.itemId while More Like This
        // uses item_id, so the two ids come from different arguments. With two tabs only More Like
        // This is refreshed.
        when (no_ofTabs) {
            3 -> {
                episodeLayout.updateEpisodeLayout(assetModel.itemId.toString())
                moreLikeThisLayout.updateMoreLikeThisTab(item_id)
            }

            2 -> {
                moreLikeThisLayout.updateMoreLikeThisTab(item_id)
            }
        }
    }

    fun updateEpisode(assetId: String) {
        // Needs three-tab mode, since episodeLayout exists only then.
        episodeLayout.updateEpisodeLayout(assetId)
    }
}
