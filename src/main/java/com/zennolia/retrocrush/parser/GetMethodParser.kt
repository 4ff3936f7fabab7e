/*
 * Issues GET requests through the shared Retrofit API interface and hands each result to a
 * caller-supplied lambda as an org.json value, with null standing for every kind of failure. Each
 * method enqueues its call asynchronously and converts the Gson body by printing it and reparsing
 * it with org.json. The search method differs from the rest. It keeps the latest call in the
 * object's `call` field so a new search can cancel the one before it. It also reads and writes the
 * shared `AppUtils.searchResult` and `AppUtils.searchMessage` values, so the screen can fall back
 * to an earlier result.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.network.RetrofitClient
import com.zennolia.retrocrush.utils.AppUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.IOException
import java.net.SocketTimeoutException
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object GetMethodParser {

    /**
     * Delivers a JSONArray only when the response is 2xx, has code exactly 200 and has a non-null
     * body. Any other 2xx code, such as 204, any non-2xx code and any transport failure all
     * produce a single null.
     */
    fun httpGetMethodArray(url: String, myCallback: (JSONArray?) -> Unit) {
        val apiInterface = RetrofitClient.getApiInterface()
        val myCall: Call<JsonArray> = apiInterface.getJsonArrayResponse(url)
        myCall.enqueue(object : Callback<JsonArray> {
            override fun onResponse(
                call: Call<JsonArray>,
                response: Response<JsonArray>,
            ) {
                try {
                    if (response.isSuccessful) {
                        if (response.code() == 200) {
                            val jsonObj = response.body()
                            if (jsonObj != null) {
                                val jsonArray: JSONArray
                                val json = jsonObj.toString()
                                // Gson's JsonArray and org.json's JSONArray are unrelated types,
                                // so the array is serialized to text and parsed again to cross
                                // between them.
                                jsonArray = JSONArray(json)
                                myCallback.invoke(jsonArray)
                            } else {
                                myCallback.invoke(null)
                            }
                        } else {
                            myCallback.invoke(null)
                        }
                    } else {
                        myCallback.invoke(null)
                    }
                } catch (e: Exception) {
                    myCallback.invoke(null)
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<JsonArray>, t: Throwable) {

                myCallback.invoke(null)
            }
        })
    }

    /**
     * Same request path as httpGetMethodObject, except that a non-2xx response is never parsed.
     * The caller only ever gets the 200 body as a JSONObject, or null.
     */
    fun httpGetMethodExternalUserObject(url: String, myCallback: (JSONObject?) -> Unit) {
        val apiInterface = RetrofitClient.getApiInterface()
        val myCall: Call<JsonObject> = apiInterface.getJsonObjectResponse(url)
        myCall.enqueue(object : Callback<JsonObject> {
            override fun onResponse(
                call: Call<JsonObject>,
                response: Response<JsonObject>,
            ) {
                try {
                    if (response.isSuccessful) {
                        if (response.code() == 200) {
                            val jsonObject: JsonObject? = response.body()
                            if (jsonObject != null) {
                                try {
                                    // A failure while reparsing the Gson text is reported as null
                                    // here, so it does not reach the outer catch.
                                    val jsonObj = JSONObject(jsonObject.toString())
                                    myCallback.invoke(jsonObj)
                                } catch (e: Exception) {
                                    myCallback.invoke(null)
                                }
                            } else {
                                myCallback.invoke(null)
                            }
                        } else if (response.code() == 500) {
                            try {
                                val errorBody: ResponseBody = response.errorBody()!!
                                val errorResponse = errorBody.string()
                                val jsonObject = JSONObject(errorResponse)
                                myCallback.invoke(jsonObject)

                            } catch (e: IOException) {
                                myCallback.invoke(null)
                                e.printStackTrace()

                            }
                        } else {
                            myCallback.invoke(null)
                        }
                    } else {
                        myCallback.invoke(null)
                    }
                } catch (e: Exception) {
                    myCallback.invoke(null)
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                myCallback.invoke(null)
            }
        })
    }

    /**
     * Unlike the two methods above, a non-2xx response whose error body holds JSON is passed to
     * the same callback as a successful body. Callers cannot tell success from a server error by
     * the argument type alone and must inspect the object's contents.
     */
    fun httpGetMethodObject(url: String, myCallback: (JSONObject?) -> Unit) {
        val apiInterface = RetrofitClient.getApiInterface()
        val myCall: Call<JsonObject> = apiInterface.getJsonObjectResponse(url)
        myCall.enqueue(object : Callback<JsonObject> {
            override fun onResponse(
                call: Call<JsonObject>,
                response: Response<JsonObject>,
            ) {
                try {
                    if (response.isSuccessful) {
                        if (response.code() == 200) {
                            val jsonObject: JsonObject? = response.body()
                            if (jsonObject != null) {
                                try {
                                    val jsonObj = JSONObject(jsonObject.toString())
                                    myCallback.invoke(jsonObj)
                                } catch (e: Exception) {
                                    myCallback.invoke(null)
                                }
                            } else {
                                myCallback.invoke(null)
                            }
                        } else if (response.code() == 500) {
                            try {
                                val errorBody: ResponseBody = response.errorBody()!!
                                val errorResponse = errorBody.string()
                                val jsonObject = JSONObject(errorResponse)
                                myCallback.invoke(jsonObject)

                            } catch (e: IOException) {
                                myCallback.invoke(null)
                                e.printStackTrace()

                            }
                        } else {
                            myCallback.invoke(null)
                        }
                    } else {
                        try {
                            // The error body is read once as a string. For example, a 404 whose
                            // body is a JSON object reaches the callback as that JSONObject. A
                            // missing or empty error body gives null, and text that is not a JSON
                            // object makes JSONObject throw, so the catch reports null.
                            val errorResponse = response.errorBody()?.string()
                            if (errorResponse.isNullOrEmpty()) {
                                myCallback.invoke(null)
                            } else {
                                val jsonObject = JSONObject(errorResponse)
                                myCallback.invoke(jsonObject)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            myCallback.invoke(null)
                        }
                    }
                } catch (e: Exception) {
                    myCallback.invoke(null)
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                myCallback.invoke(null)
            }
        })
    }

    /**
     * Holds the most recent search call, shared by every caller of httpGetMethodObjectSearch. Each
     * new search overwrites it, so only the latest request can be cancelled from here.
     */
    var call: Call<JsonObject>? = null

    /**
     * The Boolean tells the caller where the object came from. True means a fresh 200 body. False
     * means the cached `AppUtils.searchResult` was served instead. Null, with a null object, means
     * there is nothing to show.
     */
    fun httpGetMethodObjectSearch(url: String, myCallback: (JSONObject?, Boolean?) -> Unit) {
        // Cancel the previous search request before starting a new one
        if (call != null) {
            // A call counts as executed once it has been enqueued, so this cancels any earlier
            // search that was started and leaves an unused call alone.
            if (call!!.isExecuted) {
                call?.cancel()
            }
        }
        val apiInterface = RetrofitClient.getApiInterface()
        call = apiInterface.getJsonObjectResponse(url)
        call!!.enqueue(object : Callback<JsonObject> {
            override fun onResponse(
                call: Call<JsonObject>,
                response: Response<JsonObject>,
            ) {
                try {
                    if (response.isSuccessful) {
                        // A successful response clears the timeout marker that onFailure may have
                        // set on an earlier search.
                        AppUtils.searchMessage = ""
                        if (response.code() == 200) {
                            val jsonObject: JsonObject? = response.body()
                            if (jsonObject != null) {
                                val jsonObj = JSONObject(jsonObject.toString())
                                myCallback.invoke(jsonObj, true)
                            } else {
                                myCallback.invoke(null, null)
                            }
                        } else {
                            // Only a 2xx code other than 200 reaches this branch. The body is read
                            // and discarded, and the cached search result is served with the flag
                            // false, or null and null if nothing is cached.
                            response.errorBody()?.string()
                            val searchResult = AppUtils.searchResult
                            if (searchResult != null) {
                                myCallback.invoke(searchResult, false)
                            } else {
                                myCallback.invoke(null, null)
                            }
                        }
                    } else {
                        myCallback.invoke(null, null)
                    }
                } catch (e: Exception) {
                    myCallback.invoke(null, null)
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                // Every failure is reported except a cancelled search, which never calls back;
                // this keeps a superseded query silent.
                if (t is SocketTimeoutException) {
                    AppUtils.searchMessage = "SocketTimeoutException"
                    val searchResult = AppUtils.searchResult
                    if (searchResult != null) {
                        myCallback.invoke(searchResult, false)
                    } else {
                        myCallback.invoke(null, null)
                    }
                } else if (!call.isCanceled) {
                    myCallback.invoke(null, null)
                }
            }
        })
    }


}
