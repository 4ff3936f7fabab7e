package com.zennolia.retrocrush.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.util.Base64
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View

import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.player.subTitleSupport.SubtitleType
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.flow.MutableStateFlow

import java.io.File
import java.math.BigInteger
import java.security.MessageDigest
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.regex.Pattern

import kotlin.math.roundToInt

import org.json.JSONArray
import org.json.JSONObject

/**
 * Process-wide mutable state shared by every caller, usable only on API 30 and up.
 */
@RequiresApi(Build.VERSION_CODES.R)
object AppUtils {
    var languageList = ArrayList<LanguageSetting?>()
    var watchListData = ArrayList<WatchListItem>()
    var downloadedContent = ArrayList<DownloadForAllProfile?>()
    var purchaseList = ArrayList<PurchageData>()
    var proComPurchaseList = ArrayList<ProComPurchageData>()
    var morePurchaseList = ArrayList<MorePurchageData>()
    var purchageItemFlow = MutableStateFlow<PurchageData?>(null)
    var proComPurchageItemFlow = MutableStateFlow<ProComPurchageData?>(null)
    var morePurchageItemFlow = MutableStateFlow<MorePurchageData?>(null)
    var homeAdapterView = MutableStateFlow<View?>(null)
    var updateHomeAdapterView = MutableStateFlow<Boolean?>(null)
    var playPosition = 0
    var playVideoId: Int? = null
    var playStreamType = ""
    var showText = false
    var playUrl = ""

    fun isGooglePlayWatchingRefreshed(): Boolean {
        return isWatchingRefreshed
    }

    fun setGooglePlayWatchingRefreshed(refreshed: Boolean) {
        isWatchingRefreshed = refreshed
    }

    private var isWatchingRefreshed = false

    /**
     * Difference in milliseconds; 0 when either date is null, negative when until precedes from.
     */
    fun getUserUpdateDlt(from: Date?, until: Date?): Long? {
        return if (from == null || until == null) {
            0L
        } else {
            until.getTime() - from.getTime()
        }
    }
}

private var dialog: Dialog? = null

fun convertMapToJSON(map: MutableMap<*, *>): JSONObject {
    return JSONObject(map)
}

fun convertListToJsonArray(list: List<Map<String, Any>>?): JSONArray {
    val jsonArray = JSONArray()
    if (list != null) {
        for (map in list) {
            jsonArray.put(JSONObject(map))
        }
    }
    return jsonArray
}

fun checkTablet(context: Context): Boolean {
    val configuration = context.resources.configuration
    val screenLayout = configuration.screenLayout
    val smallestWidthDp: Int = configuration.smallestScreenWidthDp
    // Smallest width of 600 dp or more counts as a tablet, independent of current orientation.
    return smallestWidthDp >= 600
}

fun checkExtensionMpd(fileName: String): Boolean {
    // Case-insensitive search; the leading dot is a regex wildcard
    val pattern =
        Pattern.compile(".mpd", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
    // find() matches anywhere in the name, so text after the extension, such as a query string,
    // still matches.
    val matcher = pattern.matcher(fileName)
    return matcher.find()
}
fun checkSubTitleType(subTitleUrl: String): SubtitleType? {
    // File.name keeps only the text after the last '/', so URLs work, but a query string stays in
    // the extension and "a.srt?x=1" returns null.
    val fileName = File(subTitleUrl).name
    val extension = fileName.substringAfterLast('.', "")
    when {
        extension.equals("srt", ignoreCase = true) ->  return SubtitleType.SRT
        extension.equals("vtt", ignoreCase = true) ->  return SubtitleType.VTT
        extension.equals("ttml", ignoreCase = true) ->  return SubtitleType.TTML
    }
    return null
}
fun checkExtensionMp4(fileName: String): Boolean {
    // Case-insensitive search; the leading dot is a regex wildcard
    val pattern =
        Pattern.compile(".mp4", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
    val matcher = pattern.matcher(fileName)
    return matcher.find()
}

fun checkExtensionM3u8(fileName: String): Boolean {
    // Case-insensitive search; the leading dot is a regex wildcard
    val pattern =
        Pattern.compile(".m3u8", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
    val matcher = pattern.matcher(fileName)
    return matcher.find()
}

fun checkFileExtension(fileName: String): String {
    if (fileName.isNotEmpty()) {
        val indexOf = fileName.lastIndexOf(".")
        // No dot, or a trailing dot, yields ""; "clip.tar.gz" yields "gz".
        if (indexOf == -1 || indexOf >= fileName.length - 1) {
            return ""
        }
        return fileName.substring(indexOf + 1)
    }
    return ""
}

fun convertModelToJSONObject(model: Any): JSONObject {
    val gsonObject = Gson().toJson(model)
    return JSONObject(gsonObject)
}

fun convertModelToMap(model: Any): Map<String, Any> {
    val gson = Gson()
    // Gson's untyped map turns every number into a Double, e.g. an Int field 5 becomes 5.0.
    return gson.fromJson(gson.toJson(model), Map::class.java) as Map<String, Any>
}

fun <T> convertJSONObjectToModel(jsonObject: JSONObject, model: Class<T>): T where T : Any? {
    return Gson().fromJson(jsonObject.toString(), model)
}

fun convertIntegersToInteger(map: Map<String, Any>): Map<String, Any> {
    // Round-trips through a JSON tree so nested values come back as Gson's generic types
    val gson = Gson()
    return gson.getAdapter(TypeToken.get(Any::class.java)).fromJsonTree(gson.toJsonTree(map)) as Map<String, Any>
}

fun convertArrayListToJson(arrayList: ArrayList<String>): String {
    return Gson().toJson(arrayList)
}

fun convertJsonToArrayList(jsonString: String?): ArrayList<String>? {
    // A null string returns null; element types are not checked by the cast.
    return Gson().fromJson(jsonString, ArrayList::class.java) as ArrayList<String>?
}

fun convertToGsonJsonObject(jsonObject: JSONObject): JsonObject {
    return JsonParser().parse(jsonObject.toString()).asJsonObject
}

fun dpToPx(context: Context, dp: Int): Int {
    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT and pass through unscaled. Unit 1 is dip, so 10
    // dp at density 2.0 gives 20 px, truncated toward zero.
    return if (dp == -1 || dp == -2) dp else TypedValue.applyDimension(
        1,
        dp.toFloat(),
        context.getResources().displayMetrics
    ).toInt()
}

fun convertPxToDp(context: Context, px: Int): Int {
    // Uses the horizontal physical dpi, not the density bucket: 300 px at xdpi 320 gives 150.
    return (px / (context.getResources().displayMetrics.xdpi / 160)).roundToInt()
}

fun convertHeight(context: Context, height: Int?): Int? {
    if (height != null) {
        // Unlike dpToPx, negative layout constants are scaled here like any other value.
        return TypedValue.applyDimension(1, height.toFloat(), context.resources.displayMetrics).toInt()
    }
    return null
}

fun calculatedLayoutParamsValue(params: Int, context: Context): Int {
    return if (params == -2 || params == -1) params else dpToPx(context, params)
}

fun bottomGradientBG(context: Context): Drawable {
    val gradientDrawable = GradientDrawable(
        GradientDrawable.Orientation.BOTTOM_TOP,
        intArrayOf(
            context.getColor(R.color.bottom_gradient_start_clr),
            context.getColor(R.color.bottom_gradient_center_clr),
            context.getColor(R.color.bottom_gradient_end_clr)
        )
    )
    gradientDrawable.cornerRadius = 0f
    return gradientDrawable
}

fun applyButtonSolidGradient(context: Context): Drawable {
    val gradient = GradientDrawable(
        GradientDrawable.Orientation.TOP_BOTTOM,
        intArrayOf(
            context.getColor(R.color.appColor_gradient),
            context.getColor(R.color.appColor)
        )
    )
    gradient.shape = GradientDrawable.RECTANGLE
    gradient.cornerRadius = 15f
    return gradient
}

fun constraintLayoutWithNoAlign(
    context: Context,
    layout: ConstraintLayout,
    layoutWidthParam: Int = -1,
    layoutHeightParam: Int = -1,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): ConstraintLayout {
    val calculatedLayoutWidth = dpToPx(context, layoutWidthParam)
    val calculatedLayoutHeight = dpToPx(context, layoutHeightParam)

    val layoutParams = ConstraintLayout.LayoutParams(calculatedLayoutWidth, calculatedLayoutHeight)
    layoutParams.setMargins(
        dpToPx(context, leftMargin),
        dpToPx(context, topMargin),
        dpToPx(context, rightMargin),
        dpToPx(context, bottomMargin)
    )
    layout.setLayoutParams(layoutParams)

    layout.setPadding(
        dpToPx(context, leftPadding),
        dpToPx(context, topPadding),
        dpToPx(context, rightPadding),
        dpToPx(context, bottomPadding)
    )
    return layout
}

fun constraintLayoutStartEndTopParentAlign(
    context: Context,
    layout: ConstraintLayout,
    layoutWidthParam: Int = -1,
    layoutHeightParam: Int = -1,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): ConstraintLayout {
    val calculatedLayoutWidth = dpToPx(context, layoutWidthParam)
    val calculatedLayoutHeight = dpToPx(context, layoutHeightParam)
    val layoutParams = ConstraintLayout.LayoutParams(calculatedLayoutWidth, calculatedLayoutHeight)
    layoutParams.setMargins(
        dpToPx(context, leftMargin),
        dpToPx(context, topMargin),
        dpToPx(context, rightMargin),
        dpToPx(context, bottomMargin)
    )
    layout.setLayoutParams(layoutParams)
    layout.setPadding(
        dpToPx(context, leftPadding),
        dpToPx(context, topPadding),
        dpToPx(context, rightPadding),
        dpToPx(context, bottomPadding)
    )

    // Pin start, end and top to the parent
    val constraintSet = ConstraintSet()
    constraintSet.clone(layout)
    // In ConstraintSet, 0 is PARENT_ID and sides 6, 7 and 3 are START, END and TOP.
    constraintSet.connect(0, 6, 0, 6)
    constraintSet.connect(0, 7, 0, 7)
    constraintSet.connect(0, 3, 0, 3)
    constraintSet.applyTo(layout)

    layout.setConstraintSet(null)
    layout.requestLayout()

    return layout
}

fun convertToMD5(input: String): String {
    val md5 = MessageDigest.getInstance("MD5")
    val digest = md5.digest(input.toByteArray(Charsets.UTF_8))
    // Signum 1 keeps the digest positive; BigInteger drops leading zero bytes, so the padding
    // restores the full 32 hex digits.
    val no = BigInteger(1, digest)
    var hashText = no.toString(16)

    return hashText.padStart(32, '0')
}

fun base64UrlEncode(data: String): String {
    val bytes = data.toByteArray(Charsets.UTF_8)
    val encoded = Base64.encodeToString(bytes, Base64.NO_WRAP)
    // URL-safe Base64 alphabet with padding removed, e.g. "a" encodes to "YQ==" and returns "YQ".
    // NO_WRAP keeps line breaks out of the result.
    return encoded.replace("+", "-").replace("/", "_").replace("=", "")
}

fun calculateWidthHeight(orientation: Int, context: Context, activity: Activity): HashMap<String, Int> {
    var width = 0
    var height = 0
    val imageDimens = HashMap<String, Int>()

    when (orientation) {
        // 1 --> Portrait OR 2 --> Landscape
        1, 2 -> {
            val displayMetrics = DisplayMetrics()
            // context.display is only available from API 30, hence the fallback to the activity's
            // default display.
            if (Build.VERSION.SDK_INT >= 30) {
                context.display.getRealMetrics(displayMetrics)
            } else {
                activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            }
            val screenWidth: Int = displayMetrics.widthPixels
            val screenHeight: Int = displayMetrics.heightPixels
            var modifiedWidth: Int? = screenWidth
            if (!checkTablet(context) && screenWidth > screenHeight) {
                modifiedWidth = screenHeight
            }

            // Width
            val width1 =
                (modifiedWidth!! / calculateSpanCount(
                    context.resources.configuration.orientation,
                    context
                )) - (if (checkTablet(context)) 0 else 15)
            width = width1

            // Height; tablets trim 20 in portrait and nothing in landscape
            val height1 =
                (((modifiedWidth / calculateSpanCount(
                    context.resources.configuration.orientation,
                    context
                )) - (if (checkTablet(context)) (if (orientation == 1) 20 else 0) else 15)) * 1.5).roundToInt()
            height = height1
        }
    }
    // Any orientation other than 1 or 2 yields width and height of 0.
    imageDimens["width"] = width
    imageDimens["height"] = height
    return imageDimens
}

@RequiresApi(Build.VERSION_CODES.R)
fun calculateSpanCount(orientation: Int, context: Context): Int {
    return when (orientation) {
        Configuration.ORIENTATION_PORTRAIT -> if (checkTablet(context)) 4 else 3
        else -> 5
    }
}
fun checkVideoPlayable(
    subscriberType: String,
    isRent: Boolean,
    isBuy: Boolean,
    userStatus: String):  Boolean{
    // Branches are tried in order and the first match wins; a subscriber type matching none of
    // them falls through to true, as does "paid" with any status other than active, free,
    // registered or empty.
    when {
        //Rental
        subscriberType.equals(
            "rental",
            ignoreCase = true
        ) && (isRent || isBuy) -> return true

        //Paid
        subscriberType.equals(
            "paid",
            ignoreCase = true
        ) && userStatus.equals("active", ignoreCase = true) -> return true

        //registered
        subscriberType.equals(
            "registered",
            ignoreCase = true
        ) && userStatus != "" && !userStatus.equals(
            "free",
            ignoreCase = true
        ) -> return true

        //free
        subscriberType.equals(
            "free",
            ignoreCase = true
        ) -> return true

        subscriberType.equals(
            "rental",
            ignoreCase = true
        ) && (!isRent && !isBuy) -> return false

        subscriberType.equals(
            "registered",
            ignoreCase = true
        ) && (userStatus.equals(
            "free",
            ignoreCase = true
        ) || userStatus == "") -> return false

        else -> if (subscriberType.equals(
                "paid",
                ignoreCase = true
            ) && (userStatus.equals(
                "free",
                ignoreCase = true
            ) || userStatus.equals("registered", ignoreCase = true) || userStatus == "")
        )
            return false
    }
    return true
}

fun calculateProgress(duration: Double?, pausetime: Double?): Int {
    return if (duration != null && duration != 0.0 && pausetime != null && pausetime != 0.0) {
        (pausetime / duration).let {
            // A ratio of 1 or more reports 0, not 100, and the percent is truncated: 50 of 200
            // gives 25.
            if (it >= 1) 0.0 else (it * 100)
        }.toInt()
    } else {
        0
    }
}

fun convertRentTime(timeString: String): String {
    if (timeString == "") {
        return ""
    }
    val date = Date()
    // The difference is absolute, so a time already past formats the same as one still ahead.
    // Example: 26 h 30 min gives "Expires in 1 day 2 hours". A non-numeric string throws
    // NumberFormatException.
    val totalMinutes = (Math.abs(timeString.toLong() - date.time) / 1000 / 60).toInt()
    val totalHours = totalMinutes / 60
    val minutes = totalMinutes % 60
    val days = totalHours / 24
    val hours = totalHours % 24
    if (days >= 1) {
        return "Expires in " + (if (days > 1) "$days days" else "$days day") +
                (if (hours > 0) " $hours hours" else "")
    }
    if (days < 1) {
        // Exactly 5 minutes takes this branch; 0 to 4 minutes read as "few minutes".
        if (hours < 1 && minutes >= 5) {
            return "Expires in $minutes minutes"
        }
        if (hours < 1 && minutes <= 5) {
            return "Expires in few minutes"
        }
        return "Expires in $hours hours $minutes minutes"
    }
    return ""
}

fun convertTime(timeString: String): String {
    // Input is milliseconds; whole days are dropped by the modulo 24. Example: 5400000 gives " 1h
    // 30m" with a leading space, and under one minute gives "".
    val seconds = Math.floor(timeString.toDouble() / 1000)
    val minutes = Math.floor(seconds / 60)
    val hours = Math.floor(minutes / 60)
    val remainingMinutes = minutes % 60
    val days = Math.floor(hours / 24)
    val remainingHours = hours % 24
    val hourText = if (remainingHours == 0.0) "" else " " + remainingHours.toInt() + 'h'
    if (remainingMinutes == 0.0) {
        return hourText
    }
    return hourText + ' ' + remainingMinutes.toInt() + 'm'
}

fun convertToCents(dollars: Double): Int {
    // Rounding absorbs binary error: 19.99 * 100 is 1998.99..., which rounds to 1999.
    return Math.round(100 * dollars).toInt()
}

fun convertWebUrlToDeepLink(webUrl: String): String {
    val uri = Uri.parse(webUrl)
    val scheme = uri.scheme
    val host = uri.host
    val path = uri.path
    var lastPathSegment = uri.lastPathSegment
    if (lastPathSegment != null && lastPathSegment.contains(" ")) {
        lastPathSegment = lastPathSegment.replace(" ", "")
    }
    val query = uri.query
    val fragment = uri.fragment
    val schemeSpecificPart = uri.schemeSpecificPart
    val pathSegments = uri.pathSegments
    // The second path segment, when present, is the content id
    val contentId = uri.pathSegments.getOrNull(1) ?: ""
    if (contentId.isNotEmpty()) {
        return "retrocrush://details/$contentId"
    }
    if (lastPathSegment == "livetv") {
        if (query != null && query.isNotEmpty()) {
            return "retrocrush://$lastPathSegment?$query"
        }
        return "retrocrush://$lastPathSegment"
    }
    return "retrocrush://$lastPathSegment"
}

fun clearAllUserData(context: Context) {
    SharedPreferencesUtil().deleteUser(context)
    AppUtils.watchListData.clear()
    AppController.getInstance()?.clearUserData()
    AppController.getInstance()?.clearUserJsonData()
    SharedPreferencesUtil().deleteUser(context)
    SharedPreferencesUtil().setSelectedProfileID(context, "")
    SharedPreferencesUtil().setSelectedProfileAgeRating(context, 0)
    AppUtils.watchListData.clear()
}
fun clearAllExternalUserData(context: Context) {
    SharedPreferencesUtil().setExternalUserStatus(context,false)
    SharedPreferencesUtil().setExternalUserToken(context,"")
    // Throws if AppController has no instance, whereas the calls below skip silently.
    AppController.getInstance()!!.setExternalUserToken("")
    AppController.getInstance()!!.setExternalUserStatus(false)
    SharedPreferencesUtil().deleteUser(context)
    AppUtils.watchListData.clear()
    AppController.getInstance()?.clearUserData()
    AppController.getInstance()?.clearUserJsonData()
    SharedPreferencesUtil().deleteUser(context)
    SharedPreferencesUtil().setSelectedProfileID(context, "")
    SharedPreferencesUtil().setSelectedProfileAgeRating(context, 0)
    AppUtils.watchListData.clear()
}
