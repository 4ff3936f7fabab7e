/*
 * Posts external-partner user details to a configured play-log endpoint through Retrofit. The URL
 * comes from config with its partner macro replaced. The enqueued callback passes neither success
 * nor failure on, so callers get no result back.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.model.ExternalUserDetailsParams
import com.zennolia.retrocrush.network.RetrofitClient
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.replaceExternalPartner
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ExternalPartnerLogParser {

  fun partnerPlayLog(externalUserData: ExternalUserDetailsParams) {

    val partnerPlayLogURL = AppController.getInstance()?.getDmsConfigData("partnerPlayLogURL").toString()
        .replaceExternalPartner()

    val callback: Call<JsonObject> =
        RetrofitClient.getApiInterface().postExternalUserDataModel(partnerPlayLogURL, externalUserData)
    // Enqueue runs the request asynchronously, so partnerPlayLog returns before the POST
    // completes.
    callback.enqueue(object : Callback<JsonObject> {
      override fun onResponse(
          call: Call<JsonObject>,
          response: Response<JsonObject>,
      ) {
        response.isSuccessful
      }

      override fun onFailure(
          call: Call<JsonObject>,
          t: Throwable,
      ) {
      }
    })
  }
}
