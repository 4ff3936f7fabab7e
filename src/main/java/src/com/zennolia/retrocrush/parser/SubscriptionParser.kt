/*
 * Wraps the subscription endpoints read from the DMS config: one call refreshes the stored user's
 * plan, the other posts a subscription token and reports whether the server accepted it. Both
 * build their URL by running a config template through the shared macro-replacement helpers, then
 * do the network work on an IO coroutine. callSubscriptionApi bridges the callback-style
 * PostMethodParser into a suspend function so subscriptionParse can retry it and catch its
 * failures. Results go back through caller-supplied callbacks.
 */
package com.zennolia.retrocrush.parser

import android.content.Context
import com.zennolia.retrocrush.model.SubscriptionDetailsModel
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.convertJSONObjectToModel
import com.zennolia.retrocrush.utils.getUserEmail
import com.zennolia.retrocrush.utils.replaceDeviceNumber
import com.zennolia.retrocrush.utils.replaceExternalPartner
import com.zennolia.retrocrush.utils.replaceExternalUserToken
import com.zennolia.retrocrush.utils.replaceJTVStoreType
import com.zennolia.retrocrush.utils.replaceSubProfileMacro
import com.zennolia.retrocrush.utils.replaceSubscriberID
import com.zennolia.retrocrush.utils.retryIO
import com.zennolia.retrocrush.utils.SharedPreferencesUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SubscriptionParser {



    /**
     * Suspends until PostMethodParser answers. A null response or an empty JSON object becomes an
     * exception, so callers see it as a failure rather than as a successful empty result. The
     * isActive checks stop a resume on a continuation that has already been cancelled.
     */
    suspend fun callSubscriptionApi(url: String, map: HashMap<String, Any>): JSONObject = suspendCancellableCoroutine { cont ->
        PostMethodParser.httpPostObject(
            url,
            map
        ) { response ->
            try {
                if (response == null || response.length() <= 0) {
                    if (cont.isActive) {
                        cont.resumeWithException(Exception("Null or empty response"))
                    }
                } else {
                    if (cont.isActive) {
                        cont.resume(response)
                    }

                }
            } catch (e: Exception) {
                cont.resumeWithException(e)
            }
        }
    }


    fun getUserPlanDetails(context: Context, myCallback: (Boolean) -> Unit) {
        var planStatusURL =
            AppController.getInstance()?.getDmsConfigData("planStatusURL").toString()
        try {
            // A missing config only skips the refresh. It still reports true, as every branch of
            // onUserPlanResponse also does.
            if (planStatusURL == "" || planStatusURL == "null") {
                myCallback.invoke(true)
                return
            }
            // The macros are replaced in sequence, each helper taking the result of the previous
            // one.
            planStatusURL=replaceDeviceNumber(planStatusURL)
            planStatusURL=replaceSubscriberID(planStatusURL)
            planStatusURL=replaceSubProfileMacro(planStatusURL)
            planStatusURL=replaceExternalUserToken(planStatusURL)


            CoroutineScope(Dispatchers.IO).launch {
                GetMethodParser.httpGetMethodExternalUserObject(planStatusURL) { response ->
                    onUserPlanResponse(context, myCallback, response)
                }

            }
        } catch (e: Exception) {
            myCallback.invoke(true)
            e.printStackTrace()
        }

    }

    /**
     * A response without "code" is ignored. Otherwise the stored user is updated and then pushed
     * to AppController before the callback fires.
     */
    private fun onUserPlanResponse(context: Context, myCallback: (Boolean) -> Unit, response: JSONObject?) {
        if (response != null) {
            if (response.has("code")) {
                val planDetailsModel = response.convertJSONObjectToModel(
                    SubscriptionDetailsModel::class.java
                )
                val user = SharedPreferencesUtil().getUser(context)
                // The response's plan is stored only when getIsSubscriptionExpire() returns true;
                // otherwise the user gets the fixed value "PLAN_A".
                if(AppController.getInstance()?.getIsSubscriptionExpire() == true){
                    user?.put("plan", planDetailsModel.plan)
                }else{
                    user?.put("plan", "PLAN_A")
                }

                // A missing stored user skips both persistence and the push, but the callback
                // still runs.
                if (user != null) {
                    SharedPreferencesUtil().setUser(
                        user,
                        context
                    )
                }
                if (user != null) {
                    AppController.getInstance()?.pushUserData(user)
                }
                myCallback.invoke(true)
            } else {
                myCallback.invoke(true)
            }
        } else {
            myCallback.invoke(true)
        }
    }

    fun subscriptionParse( param:String,myCallback: (Any?) -> Unit) {

        var subscriptionURL =
            AppController.getInstance()?.getDmsConfigData("subscriptionAPI").toString()
        val userEmail = getUserEmail()
        try {
            // Failures found before any request (missing URL or email) call back synchronously on
            // the caller's thread; results from the request are delivered on Main.
            if (subscriptionURL == "" || subscriptionURL == "null" || userEmail == "" || userEmail.isEmpty()) {
                myCallback.invoke(false)
                return
            }
            subscriptionURL= replaceJTVStoreType(subscriptionURL)
            subscriptionURL= replaceSubscriberID(subscriptionURL)
            subscriptionURL= replaceSubProfileMacro(subscriptionURL)
            subscriptionURL= replaceExternalPartner(subscriptionURL)
            val map = hashMapOf<String, Any>()
            map["subToken"] = param




            CoroutineScope(Dispatchers.IO).launch {

                try {
                    // Thrown errors, including the empty-response exception from
                    // callSubscriptionApi, go through retryIO with 2 before the catch below
                    // reports false.
                    val response = retryIO(2){
                        callSubscriptionApi(subscriptionURL,map)
                    }

                    // Both fields must say "success", ignoring case. For example,
                    // {"result":"SUCCESS","status":"failed"} gives false, and so does a response
                    // missing either key.
                    val success = response.has("result") && response.getString("result").equals("success",true)
                            && response.has("status") && response.getString("status").equals("success",true)

                    withContext(Dispatchers.Main) {
                            myCallback.invoke(success)

                        }



                } catch (e: Exception) {
                    e.printStackTrace()
                    withContext(Dispatchers.Main) {
                        myCallback.invoke(false)
                    }
                }
            }



        } catch (e: Exception) {
            myCallback.invoke(false)
            e.printStackTrace()
        }

    }

}
