/*
 * Wraps the deduct_info object; getDeductInfo returns null when the response omits it.
 */
package com.zennolia.retrocrush.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class _MoreInfo {
    @Expose
    @SerializedName("deduct_info")
    private var deduct_info: _DeductInfo? = null

    fun getDeductInfo(): _DeductInfo? = deduct_info
}
