/*
 * Extends TabLayout so that each tab shows a TextView label built by CustomTabTextViewComponent.
 * addTab records what the label needs in labels under the given index, then has the component
 * build the label and hand it to a CustomTabLabelAction. The companion's bindTabLabel colours a
 * label and inserts it as a new tab; updateTabLabel colours a label and sets it on an existing
 * tab. On every select or unselect, relabel builds a fresh label from the stored entry. Colours
 * set with setTabSelectedTextColor apply at once to the labels already shown and to every later
 * label.
 */
package com.zennolia.retrocrush.component.CustomTabComponent

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.zennolia.retrocrush.utils.checkTablet

/**
 * A TabLayout whose tabs are text labels built by CustomTabTextViewComponent. Tabs are added
 * with addTab(text, index, isSelected, TAB_FOR, noOfTab); selection is reported through
 * setOnTabSelectedCallback, either to an OnTabSelectedCallback or as the selected position.
 * indicatorHeight is the height of the line under the selected tab, in pixels.
 */
class CustomTabComponentLayout(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    indicatorHeight: Int
) : TabLayout(context, attrs, defStyleAttr) {

    /**
     * Everything needed to rebuild a tab's label later: the text, the TAB_FOR page name and the
     * tab count given to addTab.
     */
    private class TabLabel(val text: String, val pageName: String, val tabCount: Int)

    /**
     * Keyed by the index given to addTab, while relabel looks entries up by tab position. Adding
     * twice at one index keeps only the later entry.
     */
    private val labels = HashMap<Int, TabLabel>()
    /**
     * Both colours stay null until setTabSelectedTextColor; while null, applyLabelColor leaves the
     * label's built colour alone.
     */
    private var selectedTextColor: Int? = null
    private var unselectedTextColor: Int? = null

    init {
        setBackgroundColor(Color.TRANSPARENT)
        // indicatorHeight is in pixels, as given to the constructor.
        setSelectedTabIndicatorHeight(indicatorHeight)
        // The label of a tab is rebuilt whenever its selection changes, so its colour follows.
        addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab) = relabel(tab.position, true)
            override fun onTabUnselected(tab: Tab) = relabel(tab.position, false)
            // A reselected tab keeps its current label.
            override fun onTabReselected(tab: Tab) {}
        })
    }

    fun addTab(tabText: String, index: Int, isSelected: Boolean, TAB_FOR: String, noOfTab: Int) {
        // Stored before the label is built, so relabel can find this entry when inserting the tab
        // as selected fires onTabSelected.
        labels[index] = TabLabel(tabText, TAB_FOR, noOfTab)
        val action = CustomTabLabelAction(this, index, isSelected, 0)
        CustomTabTextViewComponent(context).setProperties(
            tabText, labelTextSize(), isSelected, TAB_FOR, noOfTab
        ) { label -> action.invoke(label) }
    }

    /**
     * Colours of the selected and of the other tab labels; they replace the default white and
     * light grey of the labels.
     */
    fun setTabSelectedTextColor(selectedColor: Int, unselectedColor: Int) {
        selectedTextColor = selectedColor
        unselectedTextColor = unselectedColor
        // Recolours the labels already shown. Missing tabs, and tabs whose customView is not a
        // TextView, are skipped.
        for (i in 0 until tabCount) {
            val tab = getTabAt(i) ?: continue
            (tab.customView as? TextView)?.let { applyLabelColor(it, tab.isSelected) }
        }
    }

    fun setTabIndicatorColor(color: Int) {
        setSelectedTabIndicatorColor(color)
    }

    /**
     * Each call adds another listener next to the earlier ones and the internal relabel listener;
     * none is removed here.
     */
    fun setOnTabSelectedCallback(callback: OnTabSelectedCallback) {
        addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab) = callback.onTabSelected(tab)
            override fun onTabUnselected(tab: Tab) = callback.onTabUnselected(tab)
            override fun onTabReselected(tab: Tab) = callback.onTabReselected(tab)
        })
    }

    /**
     * Reports only selections, as the tab's position; unselect and reselect are ignored.
     */
    fun setOnTabSelectedCallback(callback: (Int) -> Unit) {
        addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab) = callback(tab.position)
            override fun onTabUnselected(tab: Tab) {}
            override fun onTabReselected(tab: Tab) {}
        })
    }

    /**
     * Labels are 20 on tablets and 16 on phones, as checkTablet decides.
     */
    private fun labelTextSize(): Float = if (checkTablet(context)) 20f else 16f

    private fun relabel(index: Int, selected: Boolean) {
        // A tab position with no stored entry keeps its current label.
        val label = labels[index] ?: return
        // Each selection change builds a new label view that replaces the old one instead of
        // editing it.
        val action = CustomTabLabelAction(this, index, selected, 1)
        CustomTabTextViewComponent(context).setProperties(
            label.text, labelTextSize(), selected, label.pageName, label.tabCount
        ) { view -> action.invoke(view) }
    }

    private fun applyLabelColor(label: TextView, selected: Boolean) {
        val color = if (selected) selectedTextColor else unselectedTextColor
        // A null colour means none was set for that state, so the label keeps the colour it was
        // built with.
        if (color != null) label.setTextColor(color)
    }

    companion object {
        /** Adds a new tab at index showing the label, selecting it if asked. */
        @JvmStatic
        fun bindTabLabel(layout: CustomTabComponentLayout, index: Int, selected: Boolean, label: TextView): Any {
            // The colour is applied before the tab exists, so the label is right from its first
            // draw.
            layout.applyLabelColor(label, selected)
            val tab = layout.newTab().setCustomView(label)
            // The position is clamped to tabCount, so an index past the end appends. For example,
            // index 5 with 2 tabs inserts at position 2. Passing selected as true selects the new
            // tab, which fires onTabSelected and so relabel.
            layout.addTab(tab, minOf(index, layout.tabCount), selected)
            return Unit
        }

        /** Puts the label on the tab at index, after its selection changed. */
        @JvmStatic
        fun updateTabLabel(layout: CustomTabComponentLayout, index: Int, selected: Boolean, label: TextView): Any {
            layout.applyLabelColor(label, selected)
            // If there is no tab at index, nothing changes.
            layout.getTabAt(index)?.customView = label
            return Unit
        }
    }
}
