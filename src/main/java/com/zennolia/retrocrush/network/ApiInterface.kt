/*
 * Declares the Retrofit endpoints the app calls, each returning a Call that the caller must
 * execute or enqueue. Every method takes its full address through @Url, so the target comes from
 * the caller and not from a fixed path. Most responses are decoded into Gson JsonObject or
 * JsonArray trees. Request bodies come in three shapes: form fields from a HashMap, a serialized
 * object or raw RequestBody, and a multipart part for uploads.
 */
package com.zennolia.retrocrush.network

import com.zennolia.retrocrush.model.ExternalUserDetailsParams
import com.zennolia.retrocrush.model.Row8LockModel
import com.zennolia.retrocrush.model.UserDetailsRow8Params
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Url

interface ApiInterface {

    @GET
    fun getJsonObjectResponse(@Url url: String): Call<JsonObject>

    @POST
    fun postApplicationJsonObject(@Url url: String, @Body data : JsonObject?): Call<JsonObject>

    @FormUrlEncoded
    @POST
    fun postJsonObjectResponse(@Url url: String,@FieldMap hash: HashMap<String, Any>): Call<JsonObject>

    @FormUrlEncoded
    @HTTP(method = "DELETE", hasBody = true)
    fun deleteMapResponse(@Url url: String, @FieldMap hash: HashMap<String, Any>): Call<JsonObject>

    @HTTP(method = "DELETE", hasBody = false)
    fun deleteObjectResponse(@Url url: String): Call<JsonObject>

    @FormUrlEncoded
    @HTTP(method = "DELETE", hasBody = true)
    fun deleteProfilePin( @Url url: String, @FieldMap field: HashMap<String, Any>): Call<JsonObject>

    @HTTP(method = "DELETE", hasBody = false)
    fun deleteSubProfile( @Url url: String): Call<JsonObject>

    @GET
    fun getJsonArrayResponse(@Url url: String): Call<JsonArray>

    /**
     * Typed as String instead of a Gson tree, so the response body is handed back as text.
     */
    @GET
    fun getVmapData(@Url url: String): Call<String>

    @Multipart
    @POST
    fun uploadImage(
        @Url url: String,
        @Part file: MultipartBody.Part
    )  : Call<JsonObject>

    @PUT
    fun ratingUpdate(@Url url: String): Call<JsonObject>

    @PUT
    fun refreshYounifyToken(@Url url: String): Call<JsonObject>

    @POST
    fun sendLData(@Url url: String,@Body datalist : RequestBody?) :Call<JsonObject>

    /**
     * Both tokens travel as headers, not in a body; Retrofit leaves out a header whose argument is
     * null.
     */
    @POST
    fun storeLetterBoxd(@Url url: String, @Header("P-Auth-Token") auth_token: String?,@Header("P-Refresh-Token") refresh_token: String?) : Call<JsonObject>

    @POST
    fun unLinkLetterBoxd(@Url url: String) : Call<JsonObject>

    @POST
    fun getRow8TokenForUser(@Url url: String, @Body userDetails: UserDetailsRow8Params?): Call<JsonObject>

    @POST
    fun createLockTimer(@Url url: String, @Body lockParams: Row8LockModel?) : Call<JsonObject>

    @HTTP(method="DELETE", hasBody=true)
    fun deleteLockTimer(@Url url: String, @Body deleteLockParam: Row8LockModel?) : Call<JsonObject>

    @POST
    fun postExternalUserDataModel(@Url url: String, @Body userData: ExternalUserDetailsParams) : Call<JsonObject>

    @POST
    fun sendUnifyData(@Url url :String, @Body datalist : ArrayList<HashMap<String, Any>>?) : Call<JsonObject>

    /**
     * Call<Unit> means the caller reads only the outcome of the request, not a parsed body.
     */
    @GET
    fun sendPixelTrackingData(@Url url :String) : Call<Unit>

}
