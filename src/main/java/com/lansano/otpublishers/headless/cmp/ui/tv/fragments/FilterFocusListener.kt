/*
 * Watches global focus changes and, when a filter row with id vlModel gains focus, scrolls the
 * fragment's filterList so that row is shown. Index 0 casts the owner to VendorListFilterFragment
 * and any other index to TvVendorListFilter, and both then run the same steps.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import com.lansano.otpublishers.headless.R

/**
 * Keeps the focused filter item scrolled into view; [index] selects the filter fragment type.
 */
class FilterFocusListener(private val owner: k9.f_2, private val index: Int) : ViewTreeObserver.OnGlobalFocusChangeListener {
    override fun onGlobalFocusChanged(oldView: View?, newView: View?) {
        when (index) {
            0 -> {
                val frag = owner as VendorListFilterFragment
                if (newView != null && newView.id == R.id.vlModel) {
                    val pos = frag.filterList.getChildAdapterPosition(newView)
                    // -1 means the view is not a bound child of filterList, e.g. a detached row,
                    // and then no scroll is done.
                    if (pos != -1) {
                        // The cast throws if filterList uses a layout manager that is not a
                        // LinearLayoutManager.
                        val lm = frag.filterList.layoutManager as LinearLayoutManager
                        // Stopping a running scroll first keeps a fling from carrying the list
                        // past the focused row.
                        frag.filterList.stopScroll()
                        lm.scrollToPosition(pos)
                    }
                }
            }
            else -> {
                val frag = owner as TvVendorListFilter
                if (newView != null && newView.id == R.id.vlModel) {
                    val pos = frag.filterList.getChildAdapterPosition(newView)
                    if (pos != -1) {
                        val lm = frag.filterList.layoutManager as LinearLayoutManager
                        frag.filterList.stopScroll()
                        lm.scrollToPosition(pos)
                    }
                }
            }
        }
    }
}
