/*
 * Stand-ins for the consent SDK's internal helpers (com.lansano.otpublishers.headless.Internal.
 * Helper.*), vendor SDK core not served anywhere. Only what the consent UI calls.
 */
package com.lansano.otpublishers.headless.Internal.Helper

import android.app.Application
import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import org.json.JSONArray
import org.json.JSONObject

object CommonHelper {
    /** An inflater whose context wears the given theme. */
    @JvmStatic
    fun get(context: Context, theme: Int, inflater: LayoutInflater): LayoutInflater =
        inflater.cloneInContext(ContextThemeWrapper(context, theme))

    @JvmStatic
    fun getThemedInflater(context: Context, theme: Int, inflater: LayoutInflater): LayoutInflater = get(context, theme, inflater)

    @JvmStatic
    fun getOTView(context: Context, theme: Int, inflater: LayoutInflater): LayoutInflater = get(context, theme, inflater)

    /** RelativeLayout params of the given size with one rule added. */
    @JvmStatic
    fun createLayoutParams(width: Int, height: Int, rule: Int): RelativeLayout.LayoutParams =
        RelativeLayout.LayoutParams(width, height).apply { addRule(rule) }

    @JvmStatic
    fun setupLayoutManager(recyclerView: RecyclerView, orientation: Int) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, orientation, false)
    }

    /** Logs an error as "<message><detail>" under the tag. */
    @JvmStatic
    fun logError(message: String?, detail: String?, tag: String?) {
        OTLogger.h(tag, (message ?: "") + (detail ?: ""))
    }
}

/**
 * Writes a purpose's consent to the SDKs the purpose lists, and keeps SDK statuses (callers also
 * name it d_2). SDK statuses live in OT_CMP_SDK_IDS (SDK id to 0/1) of the active user's store.
 */
class ConsentSaveHelper(private val context: Context, @Suppress("UNUSED_PARAMETER") mode: Int) {
    private val store get() = com.lansano.otpublishers.headless.Internal.Preferences.OTStores.cmp(context)

    /** The SDK ids a purpose group lists. */
    fun y(groupId: String): JSONArray {
        val ids = JSONArray()
        val groups = try { JSONArray(store.getString("OT_CMP_PC_GROUPS", "[]")) } catch (e: Exception) { JSONArray() }
        for (i in 0 until groups.length()) {
            val group = groups.optJSONObject(i) ?: continue
            if (group.optString("groupId") != groupId) continue
            val sdks = group.optJSONArray("sdks") ?: continue
            for (j in 0 until sdks.length()) {
                val entry = sdks.opt(j)
                ids.put(if (entry is JSONObject) entry.optString("sdkId") else entry.toString())
            }
        }
        return ids
    }

    /** Stores an SDK's status. */
    fun z(sdkId: String, allowed: Boolean) {
        val map = try { JSONObject(store.getString("OT_CMP_SDK_IDS", null) ?: "{}") } catch (e: Exception) { JSONObject() }
        map.put(sdkId, if (allowed) 1 else 0)
        store.edit().putString("OT_CMP_SDK_IDS", map.toString()).apply()
    }

    /** Replaces the SDK statuses with those of a stored status map (JSON text); empty text is ignored. */
    fun B(statusMap: String?) {
        if (statusMap.isNullOrEmpty()) return
        store.edit().putString("OT_CMP_SDK_IDS", statusMap).apply()
    }

    /** Gives every SDK of purpose [groupId] the purpose's new consent. */
    fun k(sdk: OTPublishersHeadlessSDK, groupId: String, consent: Boolean) {
        val store = com.lansano.otpublishers.headless.Internal.Preferences.OTStores.cmp(context)
        val groups = try { JSONArray(store.getString("OT_CMP_PC_GROUPS", "[]")) } catch (e: Exception) { JSONArray() }
        for (i in 0 until groups.length()) {
            val group = groups.optJSONObject(i) ?: continue
            if (group.optString("groupId") != groupId) continue
            val sdks = group.optJSONArray("sdks") ?: continue
            for (j in 0 until sdks.length()) {
                val entry = sdks.opt(j)
                sdk.updateSDKConsentStatus(if (entry is JSONObject) entry.optString("sdkId") else entry.toString(), consent)
            }
        }
    }
}

typealias d_2 = ConsentSaveHelper

/** Reads the SDK-level preference values of the application (the SDK list's store). */
class SdkPreferenceHelper(private val application: Application) {
    fun preferences() = com.lansano.otpublishers.headless.Internal.Preferences.OTStores.cmp(application)
}

object GroupMerger {
    /**
     * The groups of [groups] whose id ("SdkId" or "groupId") is in [selected]; with nothing
     * selected, all of them.
     */
    @JvmStatic
    fun merge(selected: List<String>, groups: JSONArray): JSONArray {
        if (selected.isEmpty()) return groups
        val result = JSONArray()
        for (i in 0 until groups.length()) {
            val group = groups.optJSONObject(i) ?: continue
            val id = group.optString("SdkId", group.optString("groupId"))
            if (id in selected) result.put(group)
        }
        return result
    }
}

object LogHelper {
    @JvmStatic
    fun logWithMessage(prefix: String?, message: String?, tag: String?) = CommonHelper.logError(prefix, message, tag)
}

/** The universal-consent purposes' choices, held by the SDK until saved. */
class UcpHandler(private val sdk: OTPublishersHeadlessSDK) {
    fun getConsent(purposeId: String): Int = sdk.getPurposeConsentLocal(purposeId)

    fun updateConsent(purposeId: String, consent: Boolean) = sdk.updatePurposeConsent(purposeId, consent)
}
