/*
 * Passes every outgoing request through the handler's applyHeaders and then on down the chain,
 * with type choosing whether the request is logged and under which label. Types 0 and 1 only
 * rewrite the request. Type 2 logs it as banner, 3 as consent, and any other value as PC, each
 * logging the method, the URL and every header.
 */
package com.lansano.otpublishers.headless.cmp.api

import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import okhttp3.Interceptor
import okhttp3.Response

class ApiRequestInterceptor(
    val handler: NetworkRequestHandler,
    val type: Int
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return when (type) {
            0, 1 -> {
                var request = chain.request()
                val builder = handler.applyHeaders(request)
                // Sets the original method and body again on the builder that applyHeaders
                // returned, so the rebuilt request keeps them.
                builder.method(request.method, request.body)
                request = builder.build()
                chain.proceed(request)
            }
            2 -> {
                var request = chain.request()
                val builder = handler.applyHeaders(request)
                builder.method(request.method, request.body)
                request = builder.build()

                OTLogger.log(3, "OTCMP_DEBUG", "Banner API ${request.method} ${request.url}")
                // names() holds each header name once and header(name) returns that name's last
                // value, so a header sent twice is logged once, with its last value.
                request.headers.names().forEach { name ->
                    OTLogger.log(3, "OTCMP_DEBUG", "Header: $name = ${request.header(name)}")
                }

                val response = chain.proceed(request)

                // The response is returned unchanged; nothing about it is logged.
                response
            }
            3 -> {
                var request = chain.request()
                val builder = handler.applyHeaders(request)
                builder.method(request.method, request.body)
                request = builder.build()

                OTLogger.log(3, "OTCMP_DEBUG", "CONSENT API ${request.method} ${request.url}")
                request.headers.names().forEach { name ->
                    OTLogger.log(3, "OTCMP_DEBUG", "Header: $name = ${request.header(name)}")
                }

                chain.proceed(request)
            }
            else -> {
                var request = chain.request()
                val builder = handler.applyHeaders(request)
                builder.method(request.method, request.body)
                request = builder.build()

                OTLogger.log(3, "OTCMP_DEBUG", "PC API ${request.method} ${request.url}")
                request.headers.names().forEach { name ->
                    OTLogger.log(3, "OTCMP_DEBUG", "Header: $name = ${request.header(name)}")
                }

                chain.proceed(request)
            }
        }
    }
}
