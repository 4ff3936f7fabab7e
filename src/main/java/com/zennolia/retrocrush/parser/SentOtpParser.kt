/*
 * Asks the server to send an OTP to an email: the sentOtpURL template gets device number and
 * device code macros, the email is posted as user_email from a coroutine on Dispatchers.IO, and
 * the raw JSON reply reaches the callback.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.model.OtpModel
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.convertJSONObjectToModel
import com.zennolia.retrocrush.utils.replaceDeviceCode
import com.zennolia.retrocrush.utils.replaceDeviceNumber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.HashMap

class SentOtpParser {
    fun getOtp(email:String,myCallback: (JSONObject?) -> Unit){

        var configURL = AppController.getInstance()?.getDmsConfigData(
            "sentOtpURL"
        ).toString()
        try {
            if (configURL == null || configURL == "" || configURL == "null") {
                myCallback.invoke(null)
                return
            }
            configURL = replaceDeviceNumber(configURL)
            configURL = replaceDeviceCode(configURL)
            var params = HashMap<String, Any>()
            params["user_email"] = email
            CoroutineScope(Dispatchers.IO).launch {
                PostMethodParser.httpPostObject(configURL,params) { resp ->
                    handleResponse(myCallback, resp)
                }
            }
        } catch (ex: Exception) {
            myCallback.invoke(null)
            ex.printStackTrace()
        }

    }


    private fun handleResponse(myCallback: (JSONObject?) -> Unit, obj: JSONObject?) {
        // A null reply and an empty object such as {} both yield null; any object with at least
        // one key is passed on unchanged, whatever its content.
        if (obj != null && obj.length()>0) {
            val otp = convertJSONObjectToModel(obj,OtpModel::class.java)
            myCallback.invoke(obj)
        } else {
            myCallback.invoke(null)
        }
    }
}
