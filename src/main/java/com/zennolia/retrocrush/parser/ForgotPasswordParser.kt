/*
 * Requests a password reset for an email address by calling the configured forgot-password GET
 * URL. The email fills the subscriber id macro, then the device type, profile and partner macros
 * are filled in. The raw JSON reply goes to the callback without inspection, so callers must read
 * any status in it themselves. A missing URL, a null reply or an exception before launch yields
 * null.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.replaceDeviceType
import com.zennolia.retrocrush.utils.replaceExternalPartner
import com.zennolia.retrocrush.utils.replaceSubID
import com.zennolia.retrocrush.utils.replaceSubProfileMacro
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class ForgotPasswordParser {

  fun forgotUserEmail(emailAddress: String, myCallback: (JSONObject?) -> Unit) {

    // A null config value becomes the text "null" here, and the check below rejects it.
    var forgotURL = AppController.getInstance()?.getDmsConfigData("forgotPasswordRequestURL").toString()
    try {

      if (forgotURL != "" && forgotURL != "null") {
        forgotURL = forgotURL.replaceSubID(emailAddress)
        forgotURL = forgotURL.replaceDeviceType()
        forgotURL = forgotURL.replaceSubProfileMacro()
        forgotURL = forgotURL.replaceExternalPartner()

        CoroutineScope(Dispatchers.IO).launch {
            GetMethodParser.httpGetMethodObject(forgotURL) { result: JSONObject? ->
              if (result != null) {
                myCallback(result)
              } else {
                myCallback(null)
              }
            }
          }
      } else {
        myCallback(null)
      }
    } catch (e: Exception) {
      myCallback(null)
      e.printStackTrace()
    }
  }


}
