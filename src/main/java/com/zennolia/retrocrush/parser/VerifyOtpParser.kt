/*
 * Verifies a one-time code by filling the configured verify URL with device, subscriber and code
 * values and issuing a GET on an IO coroutine. The reply goes to the companion's handleResponse.
 * That method turns it into a success flag, a message and the raw JSON for a three-argument
 * callback.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.replaceDeviceCode
import com.zennolia.retrocrush.utils.replaceDeviceNumber
import com.zennolia.retrocrush.utils.replaceOTPNew
import com.zennolia.retrocrush.utils.replaceSubscriberID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class VerifyOtpParser {
    fun otpVerify(email:String,otp:String,myCallback: (Any?, Any?, Any?)->Unit){
        val instance = AppController.getInstance()
        // A null controller or config value becomes the text "null" here, which the check below
        // rejects.
        var  verifyOtpURL= instance?.getDmsConfigData("verifyOtpURL").toString()
        try {
            if (!verifyOtpURL.equals("") && !verifyOtpURL.equals("null")) {
                verifyOtpURL=verifyOtpURL.replaceDeviceNumber()
                verifyOtpURL=verifyOtpURL.replaceDeviceCode()
                verifyOtpURL=verifyOtpURL.replaceSubscriberID(email)
                verifyOtpURL=verifyOtpURL.replaceOTPNew(otp)

                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(verifyOtpURL) { handleResponse(myCallback, it) }
                }
            }else{
                myCallback(null,null,null)
            }
        }catch (e:Exception){
            myCallback(null,null,null)
            e.printStackTrace()
        }
    }

        companion object {
            /**
             * An empty object is treated like no reply and yields three nulls. Only a result equal
             * to failure, in any letter case, gives false. For example,
             * {"result":"Failure","message":"bad"} gives (false, "bad", object), while a reply
             * with no result key gives true.
             */
            fun handleResponse(myCallback: (Any?, Any?, Any?) -> Unit, `object`: JSONObject?) {
                if (`object` != null && `object`.length() > 0) {
                    if (`object`.has("result") && `object`.getString("result").equals("failure",ignoreCase = true)) {
                        // opt("message") gives a null message when the key is absent, in either
                        // branch.
                        myCallback(false,`object`.opt("message")?.toString(),`object`)
                    } else {
                        myCallback(true,`object`.opt("message")?.toString(),`object`)
                    }
                } else {
                    myCallback(null,null,null)
                }
            }
        }

}
