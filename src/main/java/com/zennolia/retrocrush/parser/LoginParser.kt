/*
 * Logs a user in by email and password and stores the returned profile. The "loginUrl" template
 * from the DMS config gets macros for device type, subscriber (the email), app version,
 * sub-profile and partner. PostMethodParser then POSTs the credentials, signature and device
 * details on an IO coroutine. On success the user fields are copied into a string map, which goes
 * to AppController and SharedPreferencesUtil before the callback fires. The callback's Boolean is
 * true on success and false on a server "failure" result. It is null when no request is made or no
 * response comes back.
 */
package com.zennolia.retrocrush.parser

import android.content.Context
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.SharedPreferencesUtil
import com.zennolia.retrocrush.utils.replaceAppVersion
import com.zennolia.retrocrush.utils.replaceDeviceType
import com.zennolia.retrocrush.utils.replaceExternalPartner
import com.zennolia.retrocrush.utils.replaceSubID
import com.zennolia.retrocrush.utils.replaceSubProfileMacro
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.HashMap

class LoginParser {

    fun loginUser(context:Context, email: String,password: String, ver: String, time:String, signature: String, deviceNumber: String, deviceName: String, myCallback: (result : Boolean?, result2: String?, jsonObject: JSONObject?) -> Unit){
        var loginUrl :String? = null
        val appController = AppController.getInstance()
        // Calling toString() on a null config value, or on a null AppController result, yields the
        // text "null", so the check below needs no separate null test.
        loginUrl = appController?.getDmsConfigData("loginUrl").toString()
        try {
            if (loginUrl != "" && loginUrl != "null") {
                loginUrl = replaceDeviceType(loginUrl)
                // The email fills the subscriber ID macro in the URL, while the password travels
                // only in the POST body.
                loginUrl = replaceSubID(loginUrl, email)
                loginUrl = replaceAppVersion(loginUrl)
                loginUrl = replaceSubProfileMacro(loginUrl)
                loginUrl = replaceExternalPartner(loginUrl)
                val map = HashMap<String, Any>()
                map["password"] = password
                map["ver"] = ver
                map["time"] = time
                map["sig"] = signature
                map["device_num"] = deviceNumber
                map["device_name"] = deviceName
                CoroutineScope(Dispatchers.IO).launch {
                    PostMethodParser.httpPostObject(loginUrl, map) { result ->
                        if (result != null) {
                            if(result.has("result") && result.getString("result").equals("failure",true)){
                                // On failure the third argument is the whole response, while on
                                // success it is only the "user" object.
                                myCallback.invoke(false, result.opt("message")?.toString(), result)
                            } else {
                                // getJSONObject and the index lookups throw JSONException on a
                                // missing key, so "user" and these fields are required. Only the
                                // has()-guarded fields below and "message" are optional.
                                var jsonObject = result.getJSONObject("user")
                                // This map is separate from the request body map of the same name,
                                // which it shadows inside the handler.
                                val map = HashMap<String,String>()
                                map["UId"] = jsonObject["UId"].toString()
                                map["id"] = jsonObject["id"].toString()
                                map["username"] = jsonObject["username"].toString()
                                map["uname"] = jsonObject["uname"].toString()
                                map["email"] = jsonObject["email"].toString()
                                map["createDate"] = jsonObject["createDate"].toString()
                                map["status"] = jsonObject["status"].toString()
                                map["reg_time"] = jsonObject["reg_time"].toString()
                                map["fname"] = jsonObject["fname"].toString()
                                map["lname"] = jsonObject["lname"].toString()
                                map["reg_device"] = jsonObject["reg_device"].toString()
                                map["is_blocked"] = jsonObject["is_blocked"].toString()
                                // These four fields are copied only when present, so the stored
                                // map may lack them, and "profiles" is stored under the singular
                                // key "profile".
                                if (jsonObject.has("sub_device")){
                                    map["sub_device"] = jsonObject["sub_device"].toString()
                                }
                                if (jsonObject.has("profiles")) {
                                    map["profile"] = jsonObject["profiles"].toString()
                                }
                                if (jsonObject.has("wallet_info")) {
                                    map["wallet_info"] = jsonObject["wallet_info"].toString()
                                }
                                if (jsonObject.has("likelive_id")) {
                                    map["likelive_id"] = jsonObject["likelive_id"].toString()
                                }
                                // The user data has already gone to AppController and shared
                                // preferences by the time the callback reports success.
                                val appController = AppController.getInstance()
                                appController?.pushUserData(map)
                                SharedPreferencesUtil().setUser(map, context)
                                myCallback.invoke(true, result.opt("message")?.toString(), jsonObject)
                            }
                        } else {
                            myCallback.invoke(null, null, null)
                        }
                    }
                }
            } else {
                myCallback.invoke(null, null, null)
            }
        }catch (e: Exception){
            myCallback.invoke(null, null, null)
            e.printStackTrace()
        }
    }
}
