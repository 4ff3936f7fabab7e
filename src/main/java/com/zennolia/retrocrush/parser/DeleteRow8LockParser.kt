/*
 * Removes a lock entry for one item on the server. The "Row8lockURL" template passes through
 * profile-id, sub-profile and external-partner substitution. A Row8LockModel body is built from
 * the user email, the device number and the item id, and is sent with RetrofitClient's
 * deleteLockTimer call. Retrofit's enqueue delivers the response asynchronously. A 2xx response
 * with a body is converted from Gson's JsonObject to an org.json JSONObject for the callback, and
 * a failure, a non-2xx code or an empty body gives null.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.model.Row8LockModel
import com.zennolia.retrocrush.network.RetrofitClient
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.getDeviceNumber
import com.zennolia.retrocrush.utils.getUserEmail
import com.zennolia.retrocrush.utils.replaceExternalPartner
import com.zennolia.retrocrush.utils.replaceProfileID
import com.zennolia.retrocrush.utils.replaceSubProfileMacro
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeleteRow8LockParser {

    /**
     * item_id travels only in the request body, never in the URL.
     */
    fun callDeleteRow8Lock(item_id: String, callback: (JSONObject?) -> Unit) {

        var Row8lockURL = AppController.instance?.getDmsConfigData("Row8lockURL")

        try {
            if (Row8lockURL != null && Row8lockURL != "" && Row8lockURL != "null") {
                // Each substitution works on the previous step's output, so all three apply to the
                // same string in sequence.
                Row8lockURL = replaceProfileID(Row8lockURL)
                Row8lockURL = replaceSubProfileMacro(Row8lockURL)
                Row8lockURL = replaceExternalPartner(Row8lockURL)
                // Email and device number are read here, on the calling thread, before the
                // coroutine starts.
                var row8LockModel = Row8LockModel(getUserEmail(), getDeviceNumber(), item_id)
                // enqueue is itself asynchronous, so this coroutine only starts the call and then
                // finishes.
                CoroutineScope(Dispatchers.IO).launch {
                    RetrofitClient.apiInterface.deleteLockTimer(
                        Row8lockURL,
                        row8LockModel
                    ).enqueue(object : Callback<JsonObject> {
                        // Connection errors and response-conversion errors arrive here.
                        override fun onFailure(call: Call<JsonObject>, t: Throwable) { callback(null) }

                        override fun onResponse(
                            call: Call<JsonObject>,
                            response: Response<JsonObject>
                        ) {
                            try {
                                // Every 2xx code is handled the same way. For example, a 201 with
                                // a body still reaches the callback as JSON.
                                if (response.isSuccessful) {
                                    if (response.code() == 200) {
                                        val body = response.body()
                                        if (body != null) {
                                            // Gson's toString yields JSON text, which is re-parsed
                                            // into org.json form. A parse error goes to the catch
                                            // below.
                                            val jsonObject = JSONObject(body.toString())
                                            callback(jsonObject)
                                        } else
                                            callback(null)
                                    } else {
                                        val body = response.body()
                                        if (body != null) {
                                            val jsonObject = JSONObject(body.toString())
                                            callback(jsonObject)
                                        } else
                                            callback(null)
                                    }
                                } else callback(null)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    })
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
