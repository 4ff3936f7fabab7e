/*
 * Reads the channel UI config URL from AppController, fills in its macros and fetches it on an IO
 * coroutine without waiting for the result. If the response has config.setting, seven text fields
 * are copied into a DeviceConfigModel, and four of them are written onto the shared AppController
 * instance. The call returns before the fetch finishes, so code that reads those AppController
 * values right after getChannelConfig may find them still unset.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.model.DeviceConfigModel
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.replaceChannelName
import com.zennolia.retrocrush.utils.replaceExternalPartner
import com.zennolia.retrocrush.utils.replaceSubProfileMacro
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChannelConfigParser {
    fun getChannelConfig() {
        // A null instance or a missing key makes toString() yield the text "null", so the check
        // below compares against that string as well as against empty.
        var channelUIConfigURL = AppController.instance?.getDmsConfigData("channelUIConfigURL").toString()

        lateinit var model: DeviceConfigModel

        try {
            if (channelUIConfigURL != "" && channelUIConfigURL != "null") {
                // The three replacements run in sequence on the same string, and each one works on
                // the result of the one before.
                channelUIConfigURL =
                    replaceChannelName(channelUIConfigURL)
                channelUIConfigURL =
                    replaceSubProfileMacro(channelUIConfigURL)
                channelUIConfigURL =
                    replaceExternalPartner(channelUIConfigURL)

                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(channelUIConfigURL) { jsonObject ->
                        if (jsonObject != null) {

                            // Unlike "setting", "config" is required here, because getJSONObject
                            // throws when the key is absent.
                            val configObject = jsonObject.getJSONObject("config")

                            if (configObject.has("setting")) {
                                val settingObject =configObject.getJSONObject("setting")
                                // All seven keys must be present, because getString throws on a
                                // missing key, and a single absent key stops the block before the
                                // model is built.
                                val privacyPolicy =settingObject.getString("privacy_policy")
                                val termsAndCondition =settingObject.getString("terms_and_condition")
                                val aboutUs =settingObject.getString("about_us")
                                val webAboutUs =settingObject.getString("web_about_us")
                                val webPrivacyPolicy =settingObject.getString("web_privacy_policy")
                                val webTermsAndCondition =settingObject.getString("web_terms_and_condition")
                                val cookiePolicy =settingObject.getString("cookie_policy")
                                model = DeviceConfigModel()
                                model.config=configObject
                                model.setting=settingObject
                                model.privacyPolicy=privacyPolicy
                                model.aboutUs=aboutUs
                                model.termsAndCondition=termsAndCondition
                                model.webPrivacyPolicy=webPrivacyPolicy
                                model.webAboutUs=webAboutUs
                                model.webTermsAndCondition=webTermsAndCondition
                                model.cookiePolicy=cookiePolicy

                                // AppController gets the web_ variants for the privacy policy and
                                // the terms, but the plain about_us rather than web_about_us; the
                                // other values stay only on the model.
                                model.webPrivacyPolicy?.let {
                                    AppController.instance?.privacyPolicy= it
                                }
                                model.webTermsAndCondition?.let {
                                    AppController.instance?.termsCondition= it
                                }
                                model.aboutUs?.let {
                                    AppController.instance?.aboutUs= it
                                }
                                model.cookiePolicy?.let {
                                    AppController.instance?.cookiePolicy= it
                                }
                            }

                        }
                    }
                }
            }
        }catch (ex:Exception){
            // Only failures while preparing the URL and launching the coroutine reach this
            // handler.
            ex.printStackTrace()
        }
    }
}
