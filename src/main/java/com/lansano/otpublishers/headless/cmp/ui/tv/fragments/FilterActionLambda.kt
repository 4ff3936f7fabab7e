/*
 * Maps a fixed action index to an action on a TvPreferenceCenterFragment. Indices 0, 1, 2 and any
 * other value pass a numeric code to the fragment's focusListener. Indices 3 and 4 send a named
 * preference event through FilterUiHelper, using the fragment's activity, sdk and eventHandler.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import callback.ClickCallback
import com.lansano.otpublishers.headless.UI.Helper.FilterUiHelper
import com.lansano.otpublishers.headless.UI.TVUI.datautils.TvDataUtils

class FilterActionLambda(
    val fragment: TvPreferenceCenterFragment,
    val actionIndex: Int,
) : ClickCallback {

    /**
     * Returns true for every index, including when focusListener or activity is null and nothing
     * happens.
     */
    override fun invoke(): Any {
        when (actionIndex) {
            0 -> {
                fragment.focusListener?.handleButtonAction(21)
            }

            1 -> {
                fragment.focusListener?.handleButtonAction(22)
            }

            2 -> {
                fragment.focusListener?.handleButtonAction(14)
            }

            3 -> {
                // The event is sent only while the fragment is attached to an activity; otherwise
                // the click does nothing.
                fragment.activity?.let { activity ->
                    FilterUiHelper.sendPreferenceEvent(
                        activity,
                        fragment.sdk,
                        fragment.eventHandler,
                        "PREFERENCE_CENTER_CONTINUE_WITHOUT_ACCEPTING",
                        TvDataUtils.getOtConfig()
                    )
                }
            }

            4 -> {
                fragment.activity?.let { activity ->
                    FilterUiHelper.sendPreferenceEvent(
                        activity,
                        fragment.sdk,
                        fragment.eventHandler,
                        "PREFERENCE_CENTER_CLOSE",
                        TvDataUtils.getOtConfig()
                    )
                }
            }
            else -> {
                fragment.focusListener?.handleButtonAction(23)
            }
        }
        return true
    }
}
