package com.lansano.otpublishers.headless.Internal.authenticatedconsent

/**
 * Holds the consent strings and timestamp of an authenticated consent flow.
 */
data class AuthenticatedConsentFlowStatusData(

    val otConsentStr: String,

    // IABTCF data
    val iabTcString: String,

    // GPP data
    val gppString: String,

    //GAC data
    val gacString: String,

    // Timestamp data
    val timeStamp: Long
)
