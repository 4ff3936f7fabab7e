/*
 * Plain holder with no parsing of its own. Every field starts null and stays null until it is set,
 * so readers must expect null for any link the setting object lacks.
 */
package com.zennolia.retrocrush.model

import org.json.JSONObject

/**
 * The channel config (ChannelConfigParser fills it by hand): the config and setting objects and the
 * policy links taken from setting.
 */
class DeviceConfigModel {
    var config: JSONObject? = null
    var setting: JSONObject? = null
    var privacyPolicy: String? = null
    var aboutUs: String? = null
    var termsAndCondition: String? = null
    var webPrivacyPolicy: String? = null
    var webAboutUs: String? = null
    var webTermsAndCondition: String? = null
    var cookiePolicy: String? = null
}
