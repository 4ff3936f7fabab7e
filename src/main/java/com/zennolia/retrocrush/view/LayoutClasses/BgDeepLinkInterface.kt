/*
 * Callback for a canvas deep link, given its data and shelf name.
 */
package com.zennolia.retrocrush.view.LayoutClasses

import com.zennolia.retrocrush.model.BgDeepLink

interface BgDeepLinkInterface {
    fun onCanvasDeeplink(data: BgDeepLink, shelfName: String)
}
