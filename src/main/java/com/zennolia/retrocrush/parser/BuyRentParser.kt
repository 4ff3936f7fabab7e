/*
 * Sends purchase data as a JSON POST to one of two configured endpoints and passes the server's
 * JSON reply, or null, to a callback. Both methods read their URL through getDmsConfigData, add a
 * cb parameter holding the current time in milliseconds, and fill in placeholders. They then post
 * through PostMethodParser on Dispatchers.IO and return before the reply arrives. The callback
 * gets null when the URL is empty or 'null', when the reply is null, or when building the request
 * throws.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.replaceExternalPartner
import com.zennolia.retrocrush.utils.replaceSubProfileMacro
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class BuyRentParser {

    /**
     * Posts purchaseObject unchanged to the grant-title endpoint. Only the sub-profile placeholder
     * is replaced here, while sendPurchaseTransactionData also replaces the external partner.
     */
    fun grantPurchasedTitle(purchaseObject: JSONObject, myCallBack : (JSONObject?) -> Unit) {
        var grantTitleUrl = AppController.getInstance()?.getDmsConfigData("grantTitleUrl").toString()

        try {
            if(!grantTitleUrl.equals("") && !grantTitleUrl.equals("null")) {

                // Date().time is the current epoch time in milliseconds, so two calls made a
                // moment apart produce different URLs. It is added before substitution, so the
                // template's placeholders are still replaced afterward.
                grantTitleUrl = grantTitleUrl + "&cb=" + Date().time
                grantTitleUrl = grantTitleUrl.replaceSubProfileMacro()

                CoroutineScope(Dispatchers.IO).launch {
                    PostMethodParser.httpPostApplicationJsonObject(grantTitleUrl, purchaseObject, myCallback = {
                        when(it != null) {
                            true -> {
                                myCallBack.invoke(it)
                            }
                            false -> {
                                myCallBack.invoke(null)
                            }
                        }
                    })
                }
            } else {
                myCallBack.invoke(null)
            }
        } catch (e: Exception) {
            // The caller may get null either synchronously from here or later from the coroutine,
            // so it must handle both timings.
            myCallBack.invoke(null)
            e.printStackTrace()
        }
    }

    fun sendPurchaseTransactionData(purchaseObject: JSONObject, myCallBack : (JSONObject?) -> Unit) {
        var purchaseTransactionUrl = AppController.getInstance()?.getDmsConfigData("purchaseTransactionUrl").toString()

        try {
            if(!purchaseTransactionUrl.equals("") && !purchaseTransactionUrl.equals("null")) {

                purchaseTransactionUrl = purchaseTransactionUrl + "&cb=" + Date().time
                purchaseTransactionUrl = purchaseTransactionUrl.replaceSubProfileMacro()
                purchaseTransactionUrl = purchaseTransactionUrl.replaceExternalPartner()

                CoroutineScope(Dispatchers.IO).launch {
                    PostMethodParser.httpPostApplicationJsonObject(purchaseTransactionUrl, purchaseObject, myCallback = {
                        when(it != null) {
                            true -> {
                                myCallBack.invoke(it)
                            }
                            false -> {
                                myCallBack.invoke(null)
                            }
                        }
                    })
                }
            } else {
                myCallBack.invoke(null)
            }
        } catch (e: Exception) {
            myCallBack.invoke(null)
            e.printStackTrace()
        }
    }
}
