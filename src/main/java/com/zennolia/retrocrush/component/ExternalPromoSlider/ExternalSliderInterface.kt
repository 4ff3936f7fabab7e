/*
 * Callback through which the promo carousel reports a play click on one of its pages.
 */
package com.zennolia.retrocrush.component.ExternalPromoSlider

import com.zennolia.retrocrush.model.HomeShelfResponse
import org.json.JSONObject

interface ExternalSliderInterface {
    fun onExternalPromoPlayClick(homehelfResponse: HomeShelfResponse, jsonObject: JSONObject?, name:String)

}
