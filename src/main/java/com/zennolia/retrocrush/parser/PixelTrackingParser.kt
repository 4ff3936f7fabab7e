/*
 * Fires tracking pixel requests through the shared Retrofit API and ignores whatever comes back.
 * The three public methods all forward to the same private call.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.network.RetrofitClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PixelTrackingParser {
    private fun callApi(url: String?) {
        // A null URL sends nothing.
        url?.let {
            val callPixelAsync =
                RetrofitClient.getApiInterface().sendPixelTrackingData(it)
            // The tracking response is not used
            callPixelAsync.enqueue(object : Callback<Unit> {
                override fun onResponse(
                    call: Call<Unit>,
                    response: Response<Unit>,
                ) {
                }

                override fun onFailure(
                    call: Call<Unit>,
                    t: Throwable,
                ) {
                }
            })
        }
    }

    fun getPageLoadFun(url: String?) {
        callApi(url)
    }

    fun getPlayTrailerFun(url: String?) {
        callApi(url)
    }

    fun getVideoTrackingFun(url: String?) {
        callApi(url)
    }

}
