/*
 * More members of the consent SDK's helper object Internal.Helper.f_2 (the project's own f_2 holds
 * the layout helpers the app uses); these are the ones the consent code calls, written from its
 * calls: a themed inflater (e), error logging (s), an error message with a number (i) and a status
 * map update with logging (p).
 */
package com.lansano.otpublishers.headless.Internal.Helper

import android.content.Context
import android.view.LayoutInflater
import com.lansano.otpublishers.headless.Internal.Log.OTLogger

fun f_2.e(context: Context, theme: Int, inflater: LayoutInflater): LayoutInflater = CommonHelper.get(context, theme, inflater)

fun f_2.s(message: String?, detail: String?, tag: String?) = CommonHelper.logError(message, detail, tag)

fun f_2.i(value: Int, message: String): String = message + value

@Suppress("UNCHECKED_CAST")
fun f_2.p(level: Int, map: HashMap<*, *>, key: String?, value: Int, tag: String?) {
    (map as HashMap<String?, Int>)[key] = value
    OTLogger.c(level, tag, "status of $key set to $value")
}
