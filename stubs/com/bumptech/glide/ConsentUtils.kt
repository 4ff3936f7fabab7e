/*
 * Stand-ins for parts of the consent SDK's shrunk static utilities that the shrinker placed in
 * Glide's package (Glide has no such classes). com.bumptech.glide.d_2 (in src/main/java) holds most
 * of them; the consent code also calls some of its members under readable names (OtCmpHelper,
 * cmpFlag, logFetchTime, ...), which lead to the same d_2 members here, and the other shrunk
 * classes c_2, e_2 and f_2, which are written from their callers:
 *  - c_2: the stored purpose consent map (b), a purpose's options (a), text styling (f), logging (d);
 *  - e_2: layout direction (z) and the font helpers d_2's Typeface code uses (Q temp file, F copy);
 *  - f_2: the preference centre's stored properties (b, n), powered-by logo (e), screen data (h),
 *    and a read-only set (o).
 */
package com.bumptech.glide

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.Preferences.OTStores
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.UI.UIProperty.FilterUiProperty
import com.lansano.otpublishers.headless.UI.UIProperty.StyleProperty
import com.lansano.otpublishers.headless.cmp.UcpDataProvider
import com.lansano.otpublishers.headless.cmp.ui.datamodels.GroupDataModel
import org.json.JSONObject
import java.io.File

/** The CMP flag, environment and fetch-time log under the names some consent code uses. */
object OtCmpHelper {
    @JvmStatic
    var isCmpMode: Boolean
        get() = d_2.a
        set(value) { d_2.a = value }

    @JvmStatic
    val isOtCmpCall: Boolean
        get() = d_2.a

    @JvmStatic
    val environment: String
        get() = d_2.b

    @JvmStatic
    fun logFetchTime(type: Int, end: Long, start: Long) = d_2.j(type, end, start)
}

val cmpFlag: Boolean
    get() = d_2.a

val defaultText: String
    get() = d_2.b

fun buildConsentApiInputData(context: Context, interactionType: String, partnersShown: Boolean): String =
    d_2.d(context, interactionType, partnersShown)

fun getMigrationStatus(context: Context): Int = d_2.y(context)

fun setMigrationStatus(status: Int, context: Context) = d_2.k(status, context)

fun isOfflineDataEnabled(context: Context): Boolean = d_2.S(context)

fun logFetchTime(type: Int, end: Long, start: Long) = d_2.j(type, end, start)

val Context.isTvUiMode: Boolean
    get() = d_2.X(this)

/** This URL, or [default] when it is empty. */
fun String.resolveBaseUrl(default: String): String = ifEmpty { default }

fun putJsonString(json: JSONObject, editor: SharedPreferences.Editor, key: String) {
    editor.putString(key, json.toString()).apply()
}

/** Keeps the consent record to upload under its worker's payload id. */
fun SharedPreferences.saveWorkerPayload(payloadId: String, payload: String) {
    edit().putString("OT_CMP_WORKER_PAYLOAD_$payloadId", payload).apply()
}

object CmpStatusReader {
    @JvmStatic
    fun readStatus(prefs: SharedPreferences, fallback: SharedPreferences): String? = c_2.b(prefs, fallback)
}

object c_2 {
    /** The stored purpose consent map (group id to 0/1) as JSON text, or null. */
    @JvmStatic
    fun b(prefs: SharedPreferences, fallback: SharedPreferences): String? =
        prefs.getString("OT_CMP_CONSENT_STATUS_MAP", null) ?: fallback.getString("OT_CMP_CONSENT_STATUS_MAP", null)

    /** What a purpose group offers on the TV detail screen. */
    @JvmStatic
    fun a(group: JSONObject): com.lansano.otpublishers.headless.cmp.ui.datamodels.b_2 =
        com.lansano.otpublishers.headless.cmp.ui.datamodels.b_2().apply {
            a = group.optString("status").equals("always active", true)
            c = group.has("legIntStatus")
            d = !a
            f = true
            i = (group.optJSONArray("sdks")?.length() ?: 0) > 0
            m = i
            l = group.optBoolean("hasVendors", false)
        }

    /** Applies the screen's font to a text. */
    @JvmStatic
    fun f(view: TextView, style: StyleProperty?) {
        style?.fontName?.takeIf { it.isNotEmpty() }?.let { view.typeface = Typeface.create(it, Typeface.NORMAL) }
    }

    @JvmStatic
    fun d(level: Int, message: String, tag: String, value: Any?) = OTLogger.c(level, tag, message + value)
}

object e_2 {
    /** True when the layout runs right to left. */
    @JvmStatic
    fun z(context: Context): Boolean = context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    /** A new empty file in the cache directory for a font, or null. */
    @JvmStatic
    fun Q(context: Context): File? = try {
        File.createTempFile(".font" + android.os.Process.myPid() + "-", ".tmp", context.cacheDir)
    } catch (e: Exception) {
        null
    }

    /** Copies the raw resource [id] into [file]; false on failure. */
    @JvmStatic
    fun F(file: File, resources: Resources, id: Int): Boolean = try {
        resources.openRawResource(id).use { input -> file.outputStream().use { input.copyTo(it) } }
        true
    } catch (e: Exception) {
        false
    }
}

object f_2 {
    /** The preference centre's model from the stored PC data, or null when there is none. */
    @JvmStatic
    fun b(context: Context): GroupDataModel? = n(context)?.let { UcpDataProvider(0, context, 1).buildModel(it, true) }

    /** The stored preference-centre JSON, or null. */
    @JvmStatic
    fun n(context: Context): JSONObject? = try {
        OTStores.cmp(context).getString("OT_CMP_PC_DATA", null)?.takeIf { it.isNotEmpty() }?.let { JSONObject(it) }
    } catch (e: Exception) {
        null
    }

    /** The "powered by" line: shown only when the properties ask for it. */
    @JvmStatic
    fun e(view: TextView, config: OTConfiguration?, property: FilterUiProperty?) {
        view.visibility = if (property?.showPoweredBy == true) View.VISIBLE else View.GONE
    }

    /** Logs which screen data a view was built from. */
    @JvmStatic
    fun h(tag: String, view: View, data: JSONObject?) {
        OTLogger.c(3, tag, "screen built from ${data?.length() ?: 0} properties")
    }

    @JvmStatic
    fun <T> o(builder: MutableSet<T>): Set<T> = java.util.Collections.unmodifiableSet(builder)
}
