/*
 * Keeps the purchase in progress and its last billing error for the subscription, buy and rent
 * events. config starts a purchase and clears the error; setError records a failure for the error
 * event that follows. Every amount is a whole number of cents, so a 4.99 price is priceInCents
 * 499.
 */
package com.zennolia.retrocrush.Analytics.CineAnalytics

/**
 * The purchase in progress (subscription, buy or rent) and its last error, for the purchase
 * events.
 */
object Purchase {

    private var id = ""
    private var type = ""
    private var priceInCents = 0
    private var currency = ""
    private var transaction = ""
    private var durationMonths = 0
    private var deductedInCents = 0
    private var totalInCents = 0
    private var errorCode = ""
    private var errorType = ""

    /**
     * deductedInCents is what the wallet paid, totalInCents the full price. A new purchase clears
     * the last error.
     */
    fun config(
        id: String,
        type: String,
        priceInCents: Int,
        currency: String,
        transaction: String,
        durationMonths: Int,
        deductedInCents: Int = 0,
        totalInCents: Int = 0
    ) {
        this.id = id
        this.type = type
        this.priceInCents = priceInCents
        this.currency = currency
        this.transaction = transaction
        this.durationMonths = durationMonths
        this.deductedInCents = deductedInCents
        // Example: a 499 item with 200 taken from the wallet has deductedInCents 200 and
        // totalInCents 499. Either one left out is sent as 0.
        this.totalInCents = totalInCents
        // Because config clears the error, an error event must call setError after config. Calling
        // setError and then config sends empty error fields.
        errorCode = ""
        errorType = ""
    }

    /**
     * errorType names the billing outcome, e.g. "USER_CANCEL" or "NETWORK_ERROR".
     */
    fun setError(errorCode: String, errorType: String) {
        // Kept until the next config, so a later success event for the same purchase still carries
        // this error unless config runs again.
        this.errorCode = errorCode
        this.errorType = errorType
    }

    internal fun properties(): HashMap<String, Any?> = hashMapOf(
        "ProductId" to id,
        "PurchaseType" to type,
        "PriceInCents" to priceInCents,
        "Currency" to currency,
        "Transaction" to transaction,
        "DurationMonths" to durationMonths,
        "DeductedInCents" to deductedInCents,
        "TotalInCents" to totalInCents,
        "ErrorCode" to errorCode,
        "ErrorType" to errorType
    )
}
