package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.model.ProfileModel
import com.zennolia.retrocrush.model.Row8LockModel
import com.zennolia.retrocrush.network.RetrofitClient
import com.zennolia.retrocrush.utils.AppController
import com.google.gson.JsonObject
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.HashMap

/**
 * Parser for delete methods
 */
object DeleteMethodParser {

    /**
     * Deletes a profile PIN
     * @param profile The profile model containing profile details
     * @param myCallback Callback function to handle the response
     */
    fun deletePin(profile: ProfileModel, myCallback: (Any?) -> Unit) {
        // strUrl.toString() turns a missing config value into the text "null", so there is no
        // missing-URL check here.
        val strUrl =
            AppController.getInstance()?.getDmsConfigData("deleteProfilePinURL")
        // profile.id!! throws NullPointerException when the id is null. This happens before any
        // request is made, and the exception reaches the caller.
        val url =
            strUrl.toString().replace(
                "__JTV__PROFILE__ID__",
                profile.id!!
            )
                .replace(
                    "__JTV__PROFILE__RATING__",
                    profile.ageRating.toString()
                )

        // The request body carries only a fixed device_code entry.
        val requestObject = HashMap<String, Any>()
        requestObject["device_code"] = 12

        RetrofitClient.apiInterface.deleteProfilePin(url, requestObject)
            .enqueue(object : Callback<JsonObject?> {
                // myCallback gets the body for a 2xx response whose body is not null, and null for a
                // non-2xx response or a network failure. A null body leaves it uncalled.
                override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                    try {
                        if (response.isSuccessful) {
                            // A 200 and any other 2xx code are treated the same way.
                            if (response.code() == 200) {
                                if (response.body() != null) myCallback(response.body())
                            } else response.body()?.let { myCallback(it) }
                        } else myCallback(null)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Network failures report null through myCallback.
                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    myCallback(null)
                }
            })
    }

    /**
     * Deletes a sub-profile
     * @param profile The profile model containing profile details
     * @param myCallback Callback function to handle the response
     */
    fun deleteProfile(profile: ProfileModel, myCallback: (Any?) -> Unit) {
        val strUrl =
            AppController.getInstance()?.getDmsConfigData("deleteSubProfileURL")

        // This builds the URL the same way as deletePin, with the same null-id and "null"-URL
        // behaviour. Unlike deletePin, no request body is sent.
        val url = strUrl.toString().replace(
            "__JTV__PROFILE__ID__",
            profile.id!!
        )
            .replace(
                "__JTV__PROFILE__RATING__",
                profile.ageRating.toString()
            )

        RetrofitClient.apiInterface.deleteSubProfile(url)
            .enqueue(object : Callback<JsonObject?> {
                override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                    try {
                        if (response.isSuccessful) {
                            if (response.code() == 200) {
                                response.body()?.let { myCallback(it) }
                            } else response.body()?.let { myCallback(it) }
                        } else myCallback(null)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    myCallback(null)
                }
            })
    }

    /**
     * Deletes row 8 lock
     * @param url URL for the delete row 8 lock
     * @param row8LockModel The row 8 lock model
     * @param myCallback Callback function to handle the response
     */
    fun deleteRow8Lock(url: String, row8LockModel: Row8LockModel?, myCallback: (Any?) -> Unit) {
        RetrofitClient.apiInterface.deleteLockTimer(url, row8LockModel)
            .enqueue(object : Callback<JsonObject?> {
                override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                    try {
                        if (response.isSuccessful) {
                            // With a 2xx response, a null body gives myCallback(null). A non-2xx
                            // response also gives myCallback(null).
                            if (response.code() == 200) {
                                response.body()?.let {
                                    // The Gson JsonObject is re-parsed into an org.json JSONObject
                                    // through its string form. A parse failure goes to the outer
                                    // catch, which does not call myCallback.
                                    val model = JSONObject(it.toString())
                                    myCallback(model)
                                } ?: myCallback(null)
                            } else response.body()?.let {
                                val model = JSONObject(it.toString())
                                myCallback(model)
                            } ?: myCallback(null)
                        } else myCallback(null)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    myCallback(null)
                }
            })
    }

    /**
     * Performs an HTTP DELETE request with a map of parameters
     * @param url URL to delete
     * @param map Map of parameters for the request
     * @param myCallback Callback function to handle the response
     */
    fun httpDeleteMethodMap(url: String, map: HashMap<String, Any>, myCallback: (Any?) -> Unit) {
        // Every outcome here ends in a call to myCallback. A 2xx response with a parseable body
        // gives a JSONObject. A null body, invalid JSON, a non-2xx code, an exception or a network
        // failure give null.
        RetrofitClient.apiInterface.deleteMapResponse(url, map)
            .enqueue(object : Callback<JsonObject?> {
                override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                    try {
                        if (response.isSuccessful) {
                            if (response.code() == 200) {
                                response.body()?.let {
                                    try {
                                        // The inner try turns a body that is not valid JSON into
                                        // null, so it does not fall through to the outer catch.
                                        val json = JSONObject(it.toString())
                                        myCallback(json)
                                    } catch (e: Exception) {
                                        myCallback(null)
                                    }
                                } ?: myCallback(null)
                            } else response.body()?.let {
                                try {
                                    val json = JSONObject(it.toString())
                                    myCallback(json)
                                } catch (e: Exception) {
                                    myCallback(null)
                                }
                            } ?: myCallback(null)
                        } else myCallback(null)
                    } catch (e: Exception) {
                        myCallback(null)
                        e.printStackTrace()
                    }
                }

                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    // Network failures report null so callers waiting on the result are not left
                    // hanging.
                    myCallback(null)
                }
            })
    }

    /**
     * Performs an HTTP DELETE request to delete an object
     * @param url URL to delete
     * @param myCallback Callback function to handle the response
     */
    fun httpDeleteMethodObject(url: String, myCallback: (JSONObject?) -> Unit) {
        // This has the same result contract as httpDeleteMethodMap, with no request map.
        RetrofitClient.apiInterface.deleteObjectResponse(url)
            .enqueue(object : Callback<JsonObject?> {
                override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                    try {
                        if (response.isSuccessful) {
                            if (response.code() == 200) {
                                response.body()?.let {
                                    try {
                                        val json = JSONObject(it.toString())
                                        myCallback(json)
                                    } catch (e: Exception) {
                                        myCallback(null)
                                    }
                                } ?: myCallback(null)
                            } else response.body()?.let {
                                try {
                                    val json = JSONObject(it.toString())
                                    myCallback(json)
                                } catch (e: Exception) {
                                    myCallback(null)
                                }
                            } ?: myCallback(null)
                        } else myCallback(null)
                    } catch (e: Exception) {
                        myCallback(null)
                        e.printStackTrace()
                    }
                }

                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    myCallback(null)
                }
            })
    }
}
