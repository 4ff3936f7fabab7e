/*
 * Lists the selected, unselected and reselected events for a material TabLayout tab.
 */
package com.zennolia.retrocrush.component.CustomTabComponent

import com.google.android.material.tabs.TabLayout.Tab

interface OnTabSelectedCallback
{
    fun onTabSelected(tab: Tab)
    fun onTabUnselected(tab: Tab)
    fun onTabReselected(tab: Tab)
}
