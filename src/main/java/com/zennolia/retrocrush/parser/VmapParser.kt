/*
 * Requests VMAP data for a URL through the shared Retrofit interface with enqueue, so the method
 * returns at once and gives its caller no result or callback.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.network.RetrofitClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VmapParser {
    fun getVmapReponse(url:String){
        RetrofitClient.apiInterface.getVmapData(url).enqueue(object :
            Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                if (response.isSuccessful) {
                    val fullResponse = response.body().toString()

                }
            }

        })
    }
}
