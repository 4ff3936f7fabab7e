/*
 * Wallet data that Gson fills from the JSON keys currency, balance and balance_cent. Currency is
 * typed Any, so it keeps whatever JSON type arrives.
 */
package com.zennolia.retrocrush.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WalletInfo {
    @SerializedName("currency")
    @Expose
    var currency: Any? = ""

    @SerializedName("balance")
    @Expose
    var balance: Double? = 0.0

    @SerializedName("balance_cent")
    @Expose
    var balanceCent: Int? = 0
}
