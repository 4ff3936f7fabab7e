/*
 * Keeps the deduct fields private and offers only getters, so Gson sets them by reflection while
 * the rest of the app only reads them. Every field defaults to null, so isZeroTrans returns null,
 * not false, when the key is absent.
 */
package com.zennolia.retrocrush.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * What a wallet payment covers: is_zero_trans when the wallet pays it all, otherwise the product
 * to charge for the rest, its price and the amount taken from the wallet in cents.
 */
class _DeductInfo {
    @Expose
    @SerializedName("is_zero_trans")
    private var is_zero_trans: Boolean? = null

    @Expose
    @SerializedName("trans_product_id")
    private var trans_product_id: String? = null

    @Expose
    @SerializedName("price")
    private var price: String? = null

    @Expose
    @SerializedName("deducted_price_cent")
    private var deducted_price_cent: Int? = null

    fun isZeroTrans(): Boolean? = is_zero_trans
    fun getTransProductId(): String? = trans_product_id
    fun getPrice(): String? = price
    fun getDeductedPriceCent(): Int? = deducted_price_cent
}
