/*
 * Sends POST requests through the Retrofit API interface obtained from RetrofitClient and reports
 * each outcome asynchronously through a single callback parameter. Each method builds a call from
 * its arguments, sometimes after checking the url and rewriting it with replaceSubProfileMacro,
 * then enqueues it. In onResponse, the Gson JsonObject body is turned into an org.json JSONObject
 * by serialising it to text and parsing it again; getUniqueRow8token alone passes the Gson object
 * through. A transport failure or a non-2xx status is reported as null, and so is a null body in
 * every method except getUniqueRow8token. The object keeps no state, so calls are independent and
 * may overlap.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.model.Row8LockModel
import com.zennolia.retrocrush.model.UserDetailsRow8Params
import com.zennolia.retrocrush.network.RetrofitClient
import com.zennolia.retrocrush.utils.replaceSubProfileMacro
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response

/**
 * Every method returns as soon as its call is enqueued, and the caller learns the result only
 * through myCallback.
 */
object PostMethodParser {

    /**
     * Sends dataList as a raw JSON array body, and uses url exactly as given, with no null or
     * empty check and no replaceSubProfileMacro step.
     */
    fun httpLdataPostApplication(
        url: String,
        dataList: ArrayList<HashMap<String, Any>>,

        myCallback: (JSONObject?) -> Unit
    ) {
        // JSONArray wraps each HashMap as a JSON object, so a list holding one map {"id": 5}
        // becomes the text [{"id":5}], and an empty list becomes [].
        val dataJsonSchedule = JSONArray(dataList).toString()
        // The string is wrapped with an explicit JSON media type, so the body goes out as exactly
        // this text and no Retrofit converter re-encodes it.
        val body: RequestBody = dataJsonSchedule.toRequestBody("application/json; charset=utf-8".toMediaType())
        val call = RetrofitClient.getApiInterface().sendLData(url, body)
        // enqueue runs the request off the calling thread, and exactly one of onFailure or
        // onResponse is invoked when it finishes.
        call.enqueue(object : retrofit2.Callback<JsonObject> {
            // Transport errors, timeouts and cancellation arrive here, and the Throwable is
            // dropped, so callers cannot tell them apart from other null outcomes.
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                myCallback.invoke(null)
            }

            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                try {
                    // isSuccessful covers codes 200 to 299. For example, 201 passes this check and
                    // takes the else branch below, while 404 or 500 goes to the null callback and
                    // its error body is never read.
                    if (response.isSuccessful) {
                        // Both branches run the same conversion, so every 2xx code ends up with
                        // the same handling.
                        when (response.code()) {
                            200 -> {
                                // A 2xx reply with no content gives a null body, and it?.let then
                                // turns that into a null result instead of throwing.
                                response.body().let {
                                    // Serialising the Gson object and parsing the text with
                                    // org.json gives callers a JSONObject, built as a new object
                                    // separate from the response body.
                                    val result: JSONObject? = it?.let { it1 ->
                                        JSONObject(it1.toString())
                                    }
                                    myCallback.invoke(result)
                                }
                            }
                            else -> {
                                response.body().let {
                                    val result: JSONObject? = it?.let { it1 ->
                                        JSONObject(it1.toString())
                                    }
                                    myCallback.invoke(result)
                                }
                            }
                        }
                    } else {
                        myCallback.invoke(null)
                    }
                } catch (e: Exception) {
                    myCallback.invoke(null)
                    e.printStackTrace()
                }

            }
        })

    }

    /**
     * Uploads one multipart part to url and handles the response the same way
     * httpLdataPostApplication does.
     */
    fun httpMultipartBodyObject(
        url: String,
        file: MultipartBody.Part,

        myCallback: (JSONObject?) -> Unit
    ) {
        // If url is empty or the literal text "null", nothing is sent and myCallback is never
        // invoked, so a caller waiting on the callback gets no answer.
        if (!url.equals("null") && url.isNotEmpty()) {
            // The request targets the rewritten url, not the argument as passed.
            val urlNew = replaceSubProfileMacro(url)
            val call = RetrofitClient.getApiInterface().uploadImage(urlNew, file)
            call.enqueue(object : retrofit2.Callback<JsonObject> {
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    myCallback.invoke(null)
                }

                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    try {
                        if (response.isSuccessful) {
                            when (response.code()) {
                                200 -> {
                                    response.body().let {
                                        val result: JSONObject? = it?.let { it1 ->
                                            JSONObject(it1.toString())
                                        }
                                        myCallback.invoke(result)
                                    }
                                }
                                else -> {
                                    response.body().let {
                                        val result: JSONObject? = it?.let { it1 ->
                                            JSONObject(it1.toString())
                                        }
                                        myCallback.invoke(result)
                                    }
                                }
                            }
                        } else {
                            myCallback.invoke(null)
                        }
                    } catch (e: Exception) {
                        myCallback.invoke(null)
                        e.printStackTrace()
                    }

                }
            })
        }
    }

    /**
     * Works like httpLdataPostApplication, but passes dataList to sendUnifyData without
     * serialising it, so its encoding is decided by that interface method and the converter set up
     * in RetrofitClient. The url is not checked or rewritten.
     */
    fun httpPostApplication(
        url: String,
        dataList: ArrayList<HashMap<String, Any>>,

        myCallback: (JSONObject?) -> Unit
    ) {
        val call = RetrofitClient.getApiInterface().sendUnifyData(url, dataList)
        call.enqueue(object : retrofit2.Callback<JsonObject> {
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                myCallback.invoke(null)
            }

            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                try {
                    if (response.isSuccessful) {
                        when (response.code()) {
                            200 -> {
                                response.body().let {
                                    val result: JSONObject? = it?.let { it1 ->
                                        JSONObject(it1.toString())
                                    }
                                    myCallback.invoke(result)
                                }
                            }
                            else -> {
                                response.body().let {
                                    val result: JSONObject? = it?.let { it1 ->
                                        JSONObject(it1.toString())
                                    }
                                    myCallback.invoke(result)
                                }
                            }
                        }
                    } else {
                        myCallback.invoke(null)
                    }
                } catch (e: Exception) {
                    myCallback.invoke(null)
                    e.printStackTrace()
                }

            }
        })

    }


    /**
     * @notes    This method use for getting  data by using post method
     * @param    jsonObject: that is used for sending key as parameter in http request
     * @param    url: You have to passed full url  with the main host  including slash with the path name
     */
    fun httpPostApplicationJsonObject(
        url: String?,
        jsonObject: JSONObject,

        myCallback: (JSONObject?) -> Unit
    ) {
        // convert to gson object
        val _object: JsonObject = JsonParser().parse(jsonObject.toString()) as JsonObject
        // Converting the object with toString always yields JSON object text, so the cast to
        // JsonObject above holds. That conversion runs before this guard, so a null, empty or
        // "null" url still pays for the parse, then sends nothing and never calls myCallback.
        if (url != null && (!url.equals("null") && url.isNotEmpty())) {
            var url1 = replaceSubProfileMacro(url)
            // The request sends the Gson copy, not the caller's JSONObject.
            val call = RetrofitClient.getApiInterface().postApplicationJsonObject(url1, _object)
            call.enqueue(object : retrofit2.Callback<JsonObject> {
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    myCallback.invoke(null)
                }

                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    try {
                        if (response.isSuccessful) {
                            when (response.code()) {
                                200 -> {
                                    response.body().let {
                                        // This inner try turns a failed conversion into a null
                                        // result without reaching the outer catch, so myCallback
                                        // is invoked once with null.
                                        val result: JSONObject? = try {
                                            it?.let { it1 -> JSONObject(it1.toString()) }
                                        } catch (e: Exception) {
                                            null
                                        }
                                        myCallback.invoke(result)
                                    }
                                }
                                else -> {
                                    response.body().let {
                                        val result: JSONObject? = try {
                                            it?.let { it1 -> JSONObject(it1.toString()) }
                                        } catch (e: Exception) {
                                            null
                                        }
                                        myCallback.invoke(result)
                                    }
                                }
                            }
                        } else {
                            myCallback.invoke(null)
                        }
                    } catch (e: Exception) {
                        myCallback.invoke(null)
                        e.printStackTrace()
                    }

                }
            })

        }
    }


    /**
     * @notes    This method use for getting  data by using post method
     * @param    url: You have to passed full url  with the main host  including slash with the path name
     */
    fun httpPostApplicationWithHeader(
        url: String,
        auth_token: String, refresh_token: String,
        letterBoxdId: String,

        myCallback: (JSONObject?) -> Unit
    ) {
        // Both tokens are handed to storeLetterBoxd unchanged, and that method decides where they
        // go in the request. The url is not checked or rewritten here.
        val call = RetrofitClient.getApiInterface().storeLetterBoxd(url, auth_token, refresh_token)
        call.enqueue(object : retrofit2.Callback<JsonObject> {
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                myCallback.invoke(null)
            }

            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                try {
                    if (response.isSuccessful) {
                        when (response.code()) {
                            200 -> {
                                response.body().let {
                                    val result: JSONObject? = it?.let { it1 ->
                                        JSONObject(it1.toString())
                                    }
                                    myCallback.invoke(result)
                                }
                            }
                            else -> {
                                response.body().let {
                                    val result: JSONObject? = it?.let { it1 ->
                                        JSONObject(it1.toString())
                                    }
                                    myCallback.invoke(result)
                                }
                            }
                        }
                    } else {
                        myCallback.invoke(null)
                    }
                } catch (e: Exception) {
                    myCallback.invoke(null)
                    e.printStackTrace()
                }

            }
        })

    }

    /**
     * @notes    This method use for getting  data by using post method
     * @param    url: You have to passed full url  with the main host  including slash with the path name
     */
    fun httpPostApplicationWithoutHeader(
        url: String,

        myCallback: (JSONObject?) -> Unit
    ) {
        // Only the url is passed, with no body or other arguments, and it is used exactly as
        // given.
        val call = RetrofitClient.getApiInterface().unLinkLetterBoxd(url)
        call.enqueue(object : retrofit2.Callback<JsonObject> {
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                myCallback.invoke(null)
            }

            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                try {
                    if (response.isSuccessful) {
                        when (response.code()) {
                            200 -> {
                                response.body().let {
                                    val result: JSONObject? = it?.let { it1 ->
                                        JSONObject(it1.toString())
                                    }
                                    myCallback.invoke(result)
                                }
                            }
                            else -> {
                                response.body().let {
                                    val result: JSONObject? = it?.let { it1 ->
                                        JSONObject(it1.toString())
                                    }
                                    myCallback.invoke(result)
                                }
                            }
                        }
                    } else {
                        myCallback.invoke(null)
                    }
                } catch (e: Exception) {
                    myCallback.invoke(null)
                    e.printStackTrace()
                }

            }
        })

    }


    /**
     * @notes    This method use for getting  data by using post method
     * @param    map: that is used for sending key as parameter in http request
     * @param    url: You have to passed full url  with the main host  including slash with the path name
     */
    fun httpPostObject(
        url: String?,
        map: HashMap<String, Any>,

        myCallback: (JSONObject?) -> Unit
    ) {
        // The same guard as the other checked methods: a null, empty or "null" url sends nothing
        // and leaves myCallback uncalled.
        if (url != null && (!url.equals("null") && url.isNotEmpty())) {
            val urlNew = replaceSubProfileMacro(url)
            // map goes to postJsonObjectResponse as is, and that method's annotations decide how
            // its entries are encoded.
            val call = RetrofitClient.getApiInterface().postJsonObjectResponse(urlNew, map)
            call.enqueue(object : retrofit2.Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    try {
                        if (response.isSuccessful) {
                            when (response.code()) {
                                200 -> {
                                    response.body().let {
                                        val result: JSONObject? = it?.let { it1 ->
                                            JSONObject(it1.toString())
                                        }
                                        myCallback.invoke(result)
                                    }
                                }
                                else -> {
                                    response.body().let {
                                        val result: JSONObject? = it?.let { it1 ->
                                            JSONObject(it1.toString())
                                        }
                                        myCallback.invoke(result)
                                    }
                                }
                            }
                        } else {
                            myCallback.invoke(null)
                        }
                    } catch (e: Exception) {
                        myCallback.invoke(null)
                        e.printStackTrace()
                    }

                }

                // The order in which the overrides are declared has no effect. Any transport
                // failure is still reported as null.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    myCallback.invoke(null)
                }
            })
        }
    }


    /**
     * @notes    This method use for getting  data by using post method
     * @param    url: You have to passed full url  with the main host  including slash with the path name
     */
    fun createRow8Lock(
        url: String?,
        row8LockModel: Row8LockModel?,

        myCallback: (JSONObject?) -> Unit
    ) {
        // A null, empty or "null" url sends nothing, and myCallback is not invoked.
        if (url != null && (!url.equals("null") && url.isNotEmpty())) {
            val urlNew = replaceSubProfileMacro(url)
            // row8LockModel may be null and is passed on unchanged, so how a null model is sent is
            // up to createLockTimer and the configured converter.
            val call = RetrofitClient.getApiInterface().createLockTimer(urlNew, row8LockModel)
            call.enqueue(object : retrofit2.Callback<JsonObject> {
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    myCallback.invoke(null)
                }

                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    // No try/catch wraps this handler, so an exception from the conversion or from
                    // myCallback propagates out of onResponse instead of becoming a null callback.
                    if (response.isSuccessful) {
                        when (response.code()) {
                            200 -> {
                                response.body().let {
                                    // The null body is checked explicitly here rather than with
                                    // it?.let, and the outcome is the same: a null callback.
                                    if (it != null) {
                                        val result: JSONObject? = it.let { it1 ->
                                            JSONObject(it1.toString())
                                        }
                                        myCallback.invoke(result)
                                    } else {
                                        myCallback.invoke(null)
                                    }
                                }
                            }
                            else -> {
                                response.body().let {
                                    if (it != null) {
                                        val result: JSONObject? = it.let { it1 ->
                                            JSONObject(it1.toString())
                                        }
                                        myCallback.invoke(result)
                                    } else {
                                        myCallback.invoke(null)
                                    }
                                }
                            }
                        }
                    } else {
                        myCallback.invoke(null)
                    }
                }
            })
        }
    }

    /**
     * @notes    This method use for getting  data by using post method
     * @param    url: You have to passed full url  with the main host  including slash with the path name
     */
    fun getUniqueRow8token(
        url: String?,
        userDetailsRow8Params: UserDetailsRow8Params?,

        myCallback: (JsonObject?) -> Unit
    ) {
        // A null, empty or "null" url sends nothing. myCallback takes Gson's JsonObject, so this
        // method does no conversion to org.json.
        if (url != null && (!url.equals("null") && url.isNotEmpty())) {
            val urlNew = replaceSubProfileMacro(url)
            // userDetailsRow8Params may be null and is forwarded unchanged.
            val call = RetrofitClient.getApiInterface().getRow8TokenForUser(urlNew, userDetailsRow8Params)
            call.enqueue(object : retrofit2.Callback<JsonObject> {
                // A network failure or cancellation is reported to myCallback as null.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    myCallback(null)
                }

                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    // myCallback gets the body for a 2xx status with a non-null body, and null for
                    // any other status. An empty 2xx body produces no callback.
                    if (response.isSuccessful) {
                        // Both branches hand over the same body object, so any 2xx code with
                        // content, such as 200 or 201, reaches myCallback as the very instance
                        // Retrofit produced.
                        when (response.code()) {
                            200 -> {
                                val responseBody = response.body()

                                if (responseBody != null) {
                                    myCallback(responseBody)

                                }

                            }

                            else -> {
                                val responseBody = response.body()

                                if (responseBody != null) {
                                    myCallback(responseBody)

                                }

                            }
                        }
                    } else {
                        myCallback(null)
                    }
                }
            })
        }
    }


}
