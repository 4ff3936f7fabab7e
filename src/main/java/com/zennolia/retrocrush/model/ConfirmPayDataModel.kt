/*
 * Keeps a price-lookup response and the buyer's choices in one object. The annotated fields come
 * from Gson, which writes the private fields directly, and the rest are set by the pay screen
 * through setters. trans_product_id, price, quality, season and more_info can only be read.
 * purchase_type can be read and written, so a choice made on the screen replaces the parsed value.
 */
package com.zennolia.retrocrush.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The price lookup of a purchase (ItemGetByPriceParser) plus the choices the pay screen adds
 * before it reports the transaction. Fields are read and written through Java-style accessors.
 */
class ConfirmPayDataModel {
    @Expose
    @SerializedName("trans_product_id")
    private var trans_product_id: String? = null

    @Expose
    @SerializedName("price")
    private var price: String? = null

    @Expose
    @SerializedName("quality")
    private var quality: String? = null

    @Expose
    @SerializedName("purchase_type")
    private var purchase_type: String? = null

    @Expose
    @SerializedName("season")
    private var season: Int? = null

    @Expose
    @SerializedName("more_info")
    private var more_info: _MoreInfo? = null

    private var productType: String? = null
    private var productQuality: String? = null
    /**
     * Separate from the parsed season, which stays null when the response has none, while seasonNo
     * starts at 0.
     */
    private var seasonNo: Int = 0
    private var paid_price: String? = null
    private var deductedPrice: Int = 0
    /**
     * False until setWalletSelection(true) is called.
     */
    private var is_wallet_selected: Boolean = false

    fun getTransProductId(): String? = trans_product_id
    fun getPrice(): String? = price
    fun getQuality(): String? = quality
    fun getSeason(): Int? = season
    fun getMoreInfo(): _MoreInfo? = more_info

    fun getPurchase_type(): String? = purchase_type
    /**
     * After this call getPurchase_type returns the screen's choice, not the parsed value.
     */
    fun setPurchaseType(purchaseType: String) {
        purchase_type = purchaseType
    }

    fun getSeasonNo(): Int = seasonNo
    fun setSeasonNo(seasonNo: Int) {
        this.seasonNo = seasonNo
    }

    fun getPaid_price(): String? = paid_price
    fun setPaidPrice(paidPrice: String) {
        paid_price = paidPrice
    }

    fun is_wallet_selected(): Boolean = is_wallet_selected
    fun setWalletSelection(isWalletSelected: Boolean) {
        is_wallet_selected = isWalletSelected
    }

    fun setProductType(productType: String) {
        this.productType = productType
    }

    fun setProductQuality(productQuality: String) {
        this.productQuality = productQuality
    }

    fun setDeductedPrice(deductedPrice: Int) {
        this.deductedPrice = deductedPrice
    }
}
