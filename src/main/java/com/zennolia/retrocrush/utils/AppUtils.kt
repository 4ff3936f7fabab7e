/*
 * Holds app-wide state and helpers. The AppUtils singleton keeps playback, picture-in-picture,
 * search, purchase and list state as public vars that any caller reads and reassigns directly. The
 * top-level functions convert between org.json, Gson and maps, turn dp values into pixels for
 * layouts built in code, classify media and subtitle URLs, and decide entitlement from subscriber
 * type and user status. They also format times and prices and build MD5 tokens, JWT bearer
 * headers, deep links and VMAP ad XML. Every layout helper sends sizes through dpToPx or
 * calculatedLayoutParamsValue, so -1 and -2 reach the params unchanged as MATCH_PARENT and
 * WRAP_CONTENT.
 */
package com.zennolia.retrocrush.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.util.Base64
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomAlertDialog
import com.zennolia.retrocrush.player.subTitleSupport.SubtitleType
import java.io.File
import java.io.UnsupportedEncodingException
import java.math.BigInteger
import java.net.URLEncoder
import java.security.MessageDigest
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * A single process-wide instance. Clearing a list here empties the one shared instance for every
 * holder of a reference, while assigning a new list only affects callers that read the property
 * afterwards.
 */
@RequiresApi(Build.VERSION_CODES.R)
object AppUtils {
    var searchResult : JSONObject? = null
    var searchInitialResult : JSONObject? = null
    /**
     * Emptied in place by both clearAllUserData and clearAllExternalUserData, so references held
     * elsewhere see the empty list too.
     */
    var watchListData = ArrayList<String>()
    var rentedListData = ArrayList<String>()
    var promoListId: String? = ""
    var searchMessage: String? = ""
    var isConsumeProduct: Boolean = false
    var isConsumePurchaseComplete: Boolean = false
    var isSubscriptionComplete: Boolean = false
    var isComingFromPlayer: Boolean = false

    /**
     * These playback flags start as true and the pip flags as false until a caller sets them.
     */
    var isPlaying = true
    var isLivePlaying = true
    var isResume = true
    var isLaunch = true
    var isVideoPipModeInstance: Boolean = false
    var isPipMode: Boolean = false
    var isLivePipMode: Boolean = false

    var selectedSeasonPosition: Int? = null

    var userProfileResponse: JSONObject? = null

    // Java-style accessors that callers use.
    @JvmName("userProfileResponseOf") fun getUserProfileResponse(): JSONObject? = userProfileResponse
    @JvmName("watchListDataOf") fun getWatchListData(): ArrayList<String> = watchListData
    @JvmName("promoListIdSet") fun setPromoListId(item: String?) { promoListId = item }
    @JvmName("consumeProductSet") fun setConsumeProduct(status: Boolean) { isConsumeProduct = status }
    @JvmName("consumePurchaseCompleteSet") fun setConsumePurchaseComplete(status: Boolean) { isConsumePurchaseComplete = status }
    @JvmName("playingSet") fun setPlaying(status: Boolean) { isPlaying = status }
    @JvmName("livePlayingSet") fun setLivePlaying(status: Boolean) { isLivePlaying = status }
    @JvmName("pipModeOf") fun isPipMode(): Boolean = isPipMode

    var languageList = ArrayList<LanguageSetting?>()
    var downloadedContent = ArrayList<DownloadForAllProfile?>()
    var purchaseList = ArrayList<PurchageData>()
    var proComPurchaseList = ArrayList<ProComPurchageData>()
    var morePurchaseList = ArrayList<MorePurchageData>()
    /**
     * These StateFlows start at null and keep only the latest value. Assigning a value equal to
     * the current one does not notify collectors again.
     */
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

    /**
     * Reads the private flag below, which starts false and changes only through
     * setGooglePlayWatchingRefreshed.
     */
    fun isGooglePlayWatchingRefreshed(): Boolean {
        return isWatchingRefreshed
    }

    fun setGooglePlayWatchingRefreshed(refreshed: Boolean) {
        isWatchingRefreshed = refreshed
    }

    private var isWatchingRefreshed = false

    /**
     * Returns the gap in milliseconds, for example from 1000 and until 4000 give 3000. It is
     * negative when until is earlier, and 0 when either date is null.
     */
    fun getUserUpdateDlt(from: Date?, until: Date?): Long? {
        return if (from == null || until == null) {
            0L
        } else {
            until.getTime() - from.getTime()
        }
    }
}

/**
 * org.json copies the map's entries into a new object, so later changes to the map are not
 * reflected.
 */
fun convertMapToJSON(map: MutableMap<*, *>): JSONObject {
    return JSONObject(map)
}

/**
 * A null list gives an empty array. Each map becomes one JSONObject in list order.
 */
fun convertListToJsonArray(list: List<Map<String, Any>>?): JSONArray {
    val jsonArray = JSONArray()
    if (list != null) {
        for (map in list) {
            jsonArray.put(JSONObject(map))
        }
    }
    return jsonArray
}

/**
 * Uses the smallest screen width, so the answer does not change when the device rotates. A
 * 600dp-wide layout counts as a tablet, 599dp does not.
 */
fun checkTablet(context: Context): Boolean {
    val configuration = context.resources.configuration
    val screenLayout = configuration.screenLayout
    val smallestWidthDp: Int = configuration.smallestScreenWidthDp
    return smallestWidthDp >= 600
}
/**
 * Extension form of checkTablet, for calls such as context.checkTablet().
 */
@JvmName("checkTabletOf") fun Context.checkTablet() = checkTablet(this)

/**
 * find() matches anywhere in the string, so "clip.mpd?token=1" still returns true even though the
 * name does not end in ".mpd".
 */
fun checkExtensionMpd(fileName: String): Boolean {
    // Case-insensitive search; the leading dot is a regex wildcard
    val pattern =
        Pattern.compile(".mpd", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
    val matcher = pattern.matcher(fileName)
    return matcher.find()
}
/**
 * Takes the text after the last '/' and then after the last '.'. "subs/en.VTT" gives VTT, but
 * "en.vtt?x=1" yields "vtt?x=1" and returns null, as does a name with no dot.
 */
fun checkSubTitleType(subTitleUrl: String): SubtitleType? {
    val fileName = File(subTitleUrl).name
    val extension = fileName.substringAfterLast('.', "")
    when {
        extension.equals("srt", ignoreCase = true) ->  return SubtitleType.SRT
        extension.equals("vtt", ignoreCase = true) ->  return SubtitleType.VTT
        extension.equals("ttml", ignoreCase = true) ->  return SubtitleType.TTML
    }
    return null
}
/**
 * Same search rule as checkExtensionMpd, applied to ".mp4".
 */
fun checkExtensionMp4(fileName: String): Boolean {
    // Case-insensitive search; the leading dot is a regex wildcard
    val pattern =
        Pattern.compile(".mp4", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
    val matcher = pattern.matcher(fileName)
    return matcher.find()
}

/**
 * Same search rule again, for ".m3u8" playlists.
 */
fun checkExtensionM3u8(fileName: String): Boolean {
    // Case-insensitive search; the leading dot is a regex wildcard
    val pattern =
        Pattern.compile(".m3u8", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
    val matcher = pattern.matcher(fileName)
    return matcher.find()
}

/**
 * Returns the text after the last dot: "a.tar.gz" gives "gz". Both "name." and "name" give "", and
 * so does empty input.
 */
fun checkFileExtension(fileName: String): String {
    if (fileName.isNotEmpty()) {
        val indexOf = fileName.lastIndexOf(".")
        if (indexOf == -1 || indexOf >= fileName.length - 1) {
            return ""
        }
        return fileName.substring(indexOf + 1)
    }
    return ""
}
@JvmName("checkFileExtensionOf") fun String.checkFileExtension() = checkFileExtension(this)

/**
 * Goes through Gson's JSON string, so fields are named and filtered by Gson's rules, which leave
 * out null fields by default.
 */
fun convertModelToJSONObject(model: Any): JSONObject {
    val gsonObject = Gson().toJson(model)
    return JSONObject(gsonObject)
}

/**
 * With no target type, Gson reads JSON numbers inside a Map as Double, so an Int field 3 comes
 * back as 3.0. The cast to Map<String, Any> is not checked.
 */
fun convertModelToMap(model: Any): Map<String, Any> {
    val gson = Gson()
    return gson.fromJson(gson.toJson(model), Map::class.java) as Map<String, Any>
}

/**
 * Parses the object's JSON text with Gson into a new instance of the given class.
 */
fun <T> convertJSONObjectToModel(jsonObject: JSONObject, model: Class<T>): T where T : Any? {
    return Gson().fromJson(jsonObject.toString(), model)
}
@JvmName("convertJSONObjectToModelOf") fun <T> JSONObject.convertJSONObjectToModel(model: Class<T>) = convertJSONObjectToModel(this, model)

fun convertIntegersToInteger(map: Map<String, Any>): Map<String, Any> {
    // Round-trips through a JSON tree so nested values come back as Gson's generic types
    val gson = Gson()
    return gson.getAdapter(TypeToken.get(Any::class.java)).fromJsonTree(gson.toJsonTree(map)) as Map<String, Any>
}

fun convertArrayListToJson(arrayList: ArrayList<String>): String {
    return Gson().toJson(arrayList)
}

/**
 * A null string yields null. Elements are not checked, so JSON numbers in the array end up in the
 * list as Double despite the String type.
 */
fun convertJsonToArrayList(jsonString: String?): ArrayList<String>? {
    return Gson().fromJson(jsonString, ArrayList::class.java) as ArrayList<String>?
}

/**
 * Re-parses the org.json text into a Gson tree, giving an independent copy.
 */
fun convertToGsonJsonObject(jsonObject: JSONObject): JsonObject {
    return JsonParser().parse(jsonObject.toString()).asJsonObject
}
@JvmName("convertToGsonJsonObjectOf") fun JSONObject.convertToGsonJsonObject() = convertToGsonJsonObject(this)

/**
 * Multiplies by the display density, then truncates: 16dp at density 2.75 gives 44px. -1 and -2
 * (MATCH_PARENT, WRAP_CONTENT) pass through unchanged.
 */
fun dpToPx(context: Context, dp: Int): Int {
    return if (dp == -1 || dp == -2) dp else TypedValue.applyDimension(
        1,
        dp.toFloat(),
        context.getResources().displayMetrics
    ).toInt()
}

/**
 * Divides by xdpi/160 instead of the density used by dpToPx, so the result can differ from a true
 * inverse: with xdpi 480, 300px gives 100.
 */
fun convertPxToDp(context: Context, px: Int): Int {
    return (px / (context.getResources().displayMetrics.xdpi / 160)).roundToInt()
}

/**
 * Unlike dpToPx, this treats every value as dp, so -1 or -2 are scaled too. A null height returns
 * null.
 */
fun convertHeight(context: Context, height: Int?): Int? {
    if (height != null) {
        return TypedValue.applyDimension(1, height.toFloat(), context.resources.displayMetrics).toInt()
    }
    return null
}
@JvmName("convertHeightOf") fun Context.convertHeight(height: Int?) = convertHeight(this, height)

/**
 * Same pass-through rule as dpToPx, used by frameLayoutAlign for width and height.
 */
fun calculatedLayoutParamsValue(params: Int, context: Context): Int {
    return if (params == -2 || params == -1) params else dpToPx(context, params)
}

/**
 * BOTTOM_TOP puts the start color at the bottom edge and the end color at the top. It has square
 * corners.
 */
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

/**
 * Runs from appColor_gradient at the top to appColor at the bottom, in a rectangle with a 15px
 * corner radius.
 */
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

/**
 * Replaces the layout's params with new ConstraintLayout.LayoutParams. All sizes, margins and
 * padding are given in dp.
 */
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
    // The -1 defaults survive dpToPx, so with no arguments the layout matches its parent in both
    // directions.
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

/**
 * Same sizing as constraintLayoutWithNoAlign, then applies constraints to the layout's constraint
 * set.
 */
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
    // clone copies the constraints the layout currently holds, and applyTo writes the edited set
    // back.
    constraintSet.clone(layout)
    constraintSet.connect(0, 6, 0, 6)
    constraintSet.connect(0, 7, 0, 7)
    constraintSet.connect(0, 3, 0, 3)
    constraintSet.applyTo(layout)

    layout.setConstraintSet(null)
    // Asks for a fresh layout pass so the new params and constraints take effect.
    layout.requestLayout()

    return layout
}

/**
 * Hashes the UTF-8 bytes and returns 32 lowercase hex characters.
 */
fun convertToMD5(input: String): String {
    val md5 = MessageDigest.getInstance("MD5")
    val digest = md5.digest(input.toByteArray(Charsets.UTF_8))
    val no = BigInteger(1, digest)
    var hashText = no.toString(16)

    // BigInteger drops leading zero digits, so a digest starting with 0x0F would print 31
    // characters. Padding with '0' restores the fixed length of 32.
    return hashText.padStart(32, '0')
}

/**
 * Produces the base64url form used in JWT segments. For example, "a" encodes to "YQ==" and comes
 * back as "YQ" once the padding is removed, and '+' and '/' become '-' and '_'.
 */
fun base64UrlEncode(data: String): String {
    val bytes = data.toByteArray(Charsets.UTF_8)
    val encoded = Base64.encodeToString(bytes, Base64.NO_WRAP)
    return encoded.replace("+", "-").replace("/", "_").replace("=", "")
}

/**
 * Returns image width and height in pixels for a grid cell. Any orientation other than 1 or 2
 * leaves both at 0.
 */
fun calculateWidthHeight(orientation: Int, context: Context, activity: Activity): HashMap<String, Int> {
    var width = 0
    var height = 0
    val imageDimens = HashMap<String, Int>()

    when (orientation) {
        // 1 --> Portrait OR 2 --> Landscape
        1, 2 -> {
            val displayMetrics = DisplayMetrics()
            if (Build.VERSION.SDK_INT >= 30) {
                context.display.getRealMetrics(displayMetrics)
            } else {
                activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            }
            val screenWidth: Int = displayMetrics.widthPixels
            val screenHeight: Int = displayMetrics.heightPixels
            var modifiedWidth: Int? = screenWidth
            // On a phone in landscape the shorter side is used instead, so cells keep their
            // portrait size. Tablets always use the real width.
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
            // Continuing the phone example, (345) × 1.5 = 517.5, which rounds to 518. A tablet
            // 1600px wide in portrait gives (400 - 20) × 1.5 = 570.
            height = height1
        }
    }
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
/**
 * Decides playability from the content's subscriber type and the user's status, compared
 * case-insensitively, with the same rules as getButtonLabel.
 */
fun checkVideoPlayable(
    subscriberType: String,
    isRent: Boolean,
    isBuy: Boolean,
    userStatus: String):  Boolean{
    // Branches are tried in order and the first match returns. Every true case comes before the
    // false cases, so a rental that is rented or bought never reaches the rental-false test.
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

        // The false cases cover: a rental neither rented nor bought, registered content for a free
        // or empty status, and paid content for a free, registered or empty status.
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
    // Any combination not matched above returns true. This includes unknown subscriber types and
    // paid content for a status such as "expired".
    return true
}

/**
 * Returns whole percent watched, truncated. Pausing at 25 of 100 gives 25, and 99.9 of 100 gives
 * 99. A ratio of 1 or more, or a null or zero input, gives 0.
 */
fun calculateProgress(duration: Double?, pausetime: Double?): Int {
    return if (duration != null && duration != 0.0 && pausetime != null && pausetime != 0.0) {
        (pausetime / duration).let {
            if (it >= 1) 0.0 else (it * 100)
        }.toInt()
    } else {
        0
    }
}

/**
 * Describes the gap between now and a millisecond timestamp. Empty input returns "", and a
 * non-numeric string makes toLong throw.
 */
fun convertRentTime(timeString: String): String {
    if (timeString == "") {
        return ""
    }
    val date = Date()
    // abs() makes past and future timestamps read the same. For example, 26 hours 10 minutes away
    // gives days 1 and hours 2.
    val totalMinutes = (Math.abs(timeString.toLong() - date.time) / 1000 / 60).toInt()
    val totalHours = totalMinutes / 60
    val minutes = totalMinutes % 60
    val days = totalHours / 24
    val hours = totalHours % 24
    // With days 1 and hours 2 this gives "Expires in 1 day 2 hours". Hours are left out when there
    // are none.
    if (days >= 1) {
        return "Expires in " + (if (days > 1) "$days days" else "$days day") +
                (if (hours > 0) " $hours hours" else "")
    }
    if (days < 1) {
        // Exactly 5 minutes is caught by this first test as "Expires in 5 minutes". Only 0 to 4
        // minutes fall through to "few minutes".
        if (hours < 1 && minutes >= 5) {
            return "Expires in $minutes minutes"
        }
        if (hours < 1 && minutes <= 5) {
            return "Expires in few minutes"
        }
        // Reached when at least one hour remains, for example "Expires in 3 hours 0 minutes".
        return "Expires in $hours hours $minutes minutes"
    }
    return ""
}

/**
 * Formats milliseconds as hours within the day plus minutes. 5400000 gives 90 minutes, so the
 * result is " 1h 30m", with a leading space when hours are present. Whole days are not shown, so
 * 25 hours prints " 1h".
 */
fun convertTime(timeString: String): String {
    val seconds = Math.floor(timeString.toDouble() / 1000)
    val minutes = Math.floor(seconds / 60)
    val hours = Math.floor(minutes / 60)
    val remainingMinutes = minutes % 60
    val days = Math.floor(hours / 24)
    val remainingHours = hours % 24
    val hourText = if (remainingHours == 0.0) "" else " " + remainingHours.toInt() + 'h'
    // With no leftover minutes only the hour part is returned, so 2 hours gives " 2h" and 45
    // seconds gives "".
    if (remainingMinutes == 0.0) {
        return hourText
    }
    return hourText + ' ' + remainingMinutes.toInt() + 'm'
}

/**
 * Rounds after scaling, so 19.99, held as 1998.999..., gives 1999 rather than 1998.
 */
fun convertToCents(dollars: Double): Int {
    return Math.round(100 * dollars).toInt()
}
@JvmName("convertToCentsOf") fun Double.convertToCents() = convertToCents(this)

fun convertWebUrlToDeepLink(webUrl: String): String {
    val uri = Uri.parse(webUrl)
    val scheme = uri.scheme
    val host = uri.host
    val path = uri.path
    var lastPathSegment = uri.lastPathSegment
    // Spaces are removed only from the last segment, which is the one used in the fallback links.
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

/**
 * Logs the user out locally. It deletes the stored user, empties the shared watch list, clears
 * AppController's user and JSON data, and resets the selected profile to "" and its age rating to
 * 0.
 */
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
/**
 * First resets the external-user status and token, both in preferences and on AppController, and
 * then repeats the steps of clearAllUserData. The !! calls throw if AppController has no instance.
 */
fun clearAllExternalUserData(context: Context) {
    SharedPreferencesUtil().setExternalUserStatus(context,false)
    SharedPreferencesUtil().setExternalUserToken(context,"")
    AppController.getInstance()!!.externalUserToken = ""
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


/**
 * Converts dp to pixels with the same truncation as dpToPx but no -1 or -2 pass-through. A null
 * width returns null.
 */
fun convertWidth(context: Context, width: Int?): Int? {
    return if (width != null) {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            width.toFloat(),
            context.resources.displayMetrics
        ).toInt()
    } else {
        null
    }
}
@JvmName("convertWidthOf") fun Context.convertWidth(width: Int?) = convertWidth(this, width)

/**
 * Makes a strip 5px wide that fills its parent's height, using plain ViewGroup params.
 */
fun createHorizontalLine(context: Context, color: Int): View {
    return View(context).apply {
        layoutParams = ViewGroup.LayoutParams(5, ViewGroup.LayoutParams.MATCH_PARENT)
        setBackgroundColor(color)
    }
}

/**
 * Builds an HS256 JWT and returns it with the "Bearer " prefix, ready for an Authorization header.
 * It is valid from 5 seconds before the call until 120 seconds after.
 */
fun createValidJwtToken(key: String, secret: String): String {
    val header = """{"alg":"HS256","typ":"JWT"}"""
    val base64Header = base64UrlEncode(header)

    // JWT time claims are in seconds, so the millisecond clock is divided by 1000.
    val currentTimeMillis = System.currentTimeMillis() / 1000

    // The key is inserted without escaping, so it must not contain quotes or backslashes. The line
    // breaks left by trimIndent are encoded along with the rest of the payload.
    val payload = """
        {
          "key": "$key",
          "nbf": ${currentTimeMillis - 5},
          "exp": ${currentTimeMillis + 120}
        }
    """.trimIndent()
    val base64Payload = base64UrlEncode(payload)

    // Create JWT token
    val jwtToken = "$base64Header.$base64Payload"
    // The third segment comes from hmacSha256Base64Url over the exact "header.payload" text and
    // the secret, so any change to either encoded part changes the signature.
    val jwtTokenWithSignature = "$jwtToken.${hmacSha256Base64Url(jwtToken, secret)}"

    return "Bearer $jwtTokenWithSignature"
}

/**
 * Makes a 1px-high line that spans its parent's width, with LinearLayout params.
 */
fun createVerticalLine(context: Context, color: Int): View {
    return View(context).apply {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            height = 1
        }
        setBackgroundColor(color)
    }
}

/**
 * RIGHT_LEFT places the start color at the right edge. The corner radius is 8px.
 */
fun currentProgramCellContainer(context: Context): Drawable {
    return GradientDrawable(
        GradientDrawable.Orientation.RIGHT_LEFT, intArrayOf(
            context.getColor(R.color.program_cell_start_clr),
            context.getColor(R.color.program_cell_center_clr), context.getColor(
                R.color.program_cell_end_clr
            )
        )
    ).apply {
        gradientType = GradientDrawable.LINEAR_GRADIENT
        cornerRadius = 8.toFloat()
    }
}
@JvmName("currentProgramCellContainerOf") fun Context.currentProgramCellContainer() = currentProgramCellContainer(this)

/**
 * Builds the dialog with only a positive "Ok" button, whose click cancels the dialog.
 */
fun customAlertCalling(context: Context, alertMsg: String) {
    val dialog = CustomAlertDialog(context, "", alertMsg, "", "Ok")
    dialog.positiveClick { dialog.cancel() }
}
@JvmName("customAlertCallingOf") fun Context.customAlertCalling(alertMsg: String) = customAlertCalling(this, alertMsg)

fun customAlertCallingWithCallback(
    context: Context,
    alertTitle: String,
    alertMsg: String,
    positiveText: String,
    negativeText: String,
    alertCallback: (String) -> Unit
) {
    // The dialog takes the negative text before the positive text, the reverse of this function's
    // parameter order.
    val dialog = CustomAlertDialog(context, alertTitle, alertMsg, negativeText, positiveText)
    // The positive click only calls back with "positive" and does not cancel from here. The
    // negative click cancels without calling back.
    dialog.positiveClick { alertCallback("positive") }
    dialog.negativeClick { dialog.cancel() }
}

/**
 * Turns form encoding into URI-component encoding: "a b*~" becomes "a%20b%2A~". UTF-8 always
 * exists on the JVM, so the catch does not fire in practice.
 */
fun encodeURIComponent(input: String): String {
    return try {
        URLEncoder.encode(input, "UTF-8")
            .replace("+", "%20")
            .replace("*", "%2A")
            .replace("%7E", "~")
    } catch (e: UnsupportedEncodingException) {
        throw RuntimeException("UTF-8 encoding not supported", e)
    }
}

/**
 * For example, 3725000 gives "01:02:05", and 65000 gives "01:05" because the hour field is dropped
 * when it is zero. Leftover milliseconds are truncated.
 */
fun formatMillisecondsToHMS(milliseconds: Long): String {
    val seconds = milliseconds / 1000
    val hours = seconds / 3600
    val minutes = (seconds % 3600) / 60
    val secs = seconds % 60

    return if (hours != 0L) String.format("%02d:%02d:%02d", hours, minutes, secs)
    else String.format("%02d:%02d", minutes, secs)
}

/**
 * Uses English month names in the device's time zone: 0 prints "January 01, 1970" where the zone
 * is UTC.
 */
fun formatTimestampToDate(timestamp: Long): String {
    val formatter = DateTimeFormatter.ofPattern("MMMM dd, yyyy", Locale.ENGLISH)
        .withZone(ZoneId.systemDefault())
    return formatter.format(Instant.ofEpochMilli(timestamp))
}

/**
 * Replaces the child's params with FrameLayout.LayoutParams. Width and height keep MATCH_PARENT or
 * WRAP_CONTENT as given, while margins and padding are taken as dp.
 */
fun frameLayoutAlign(
    context: Context,
    childView: View,
    layoutWidthParam: Int = FrameLayout.LayoutParams.MATCH_PARENT,
    layoutHeightParam: Int = FrameLayout.LayoutParams.MATCH_PARENT,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View {
    val frameParams = FrameLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam, context),
        calculatedLayoutParamsValue(layoutHeightParam, context)
    )

    frameParams.setMargins(
        context.dpToPx(leftMargin),
        context.dpToPx(topMargin),
        context.dpToPx(rightMargin),
        context.dpToPx(bottomMargin),
    )
    childView.layoutParams = frameParams
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )
    return childView
}
@JvmName("frameLayoutAlignOf") fun Context.frameLayoutAlign(
    childView: View, layoutWidthParam: Int = FrameLayout.LayoutParams.MATCH_PARENT,
    layoutHeightParam: Int = FrameLayout.LayoutParams.MATCH_PARENT, leftPadding: Int = 0,
    rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0, leftMargin: Int = 0,
    rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0
) = frameLayoutAlign(
    this, childView, layoutWidthParam, layoutHeightParam, leftPadding, rightPadding, bottomPadding,
    topPadding, leftMargin, rightMargin, topMargin, bottomMargin
)

/**
 * Hashes tag|CUSTOMER_ID|email, followed directly by the partner id, secret key and time with no
 * separators, so the server must build the same string in the same order. It throws if
 * AppController.context is null.
 */
fun generateMD5token(tag: String, emailAddress: String, currentTime: String): String {
    val res = AppController.context!!.resources
    val inputString =
        "$tag|${res.getString(R.string.CUSTOMER_ID)}|$emailAddress${res.getString(R.string.CUSTOMER_PARTNER_ID)}${res.getString(R.string.CUSTOMER_SECRET_KEY)}$currentTime"

    // Create MD5 hash
    return convertToMD5(inputString)
}

/**
 * Generates complete VMAP XML string
 * @param prerollUrl URL for preroll ad (null if no preroll)
 * @param midrollUrl URL for midroll ads (null if no midrolls); also used for the preroll break when prerollUrl is null
 * @param postrollUrl unused
 * @param cuepoints List of cuepoint times in seconds (e.g., listOf(30.0f, 60.0f, 90.0f))
 * @return Complete VMAP XML string
 */
fun generateVmapXml(
    prerollUrl: String?,
    midrollUrl: String?,
    postrollUrl: String?,
    cuepoints: List<Float>
): String {
    // The placeholder is replaced with the current millisecond time in each URL.
    val uPrerollUrl = prerollUrl?.replace("__JTV__RANDOM__NUMBER__", System.currentTimeMillis().toString())
    val uMidrollUrl = midrollUrl?.replace("__JTV__RANDOM__NUMBER__", System.currentTimeMillis().toString())
    val stringBuilder = StringBuilder()
    stringBuilder.append(
        """<?xml version="1.0" encoding="UTF-8"?><vmap:VMAP xmlns:vmap="http://www.iab.net/videosuite/vmap" version="1.0">"""
    )

    // Add initial preroll break
    if (!uPrerollUrl.isNullOrEmpty() || cuepoints.contains(0f)) {
        // When prerollUrl is null, a cuepoint at 0 reuses the midroll URL as the preroll. If both
        // URLs are null, no preroll break is written.
        val prePost = if (uPrerollUrl !== null) uPrerollUrl else uMidrollUrl
        prePost?.let {
            stringBuilder.append(
                """
                <vmap:AdBreak timeOffset="start" breakType="linear" breakId="preroll">
                  <vmap:AdSource allowMultipleAds="false" followRedirects="true" id="preroll-ad">
                    <vmap:AdTagURI templateType="vast3"><![CDATA[$it]]></vmap:AdTagURI>
                  </vmap:AdSource>
                </vmap:AdBreak>
            """.trimIndent()
            )
        }
    }

    // Add midroll breaks for each cuepoint
    if (!uMidrollUrl.isNullOrEmpty()) {
        // Only cuepoints above 0 become midrolls, since 0 is covered by the preroll. The index
        // counts the filtered list, so [0, 30, 60] yields midroll-0 at 30 and midroll-1 at 60.
        cuepoints.filter { it > 0f }.forEachIndexed { index, cuepoint ->
            val timeOffsetStr = secondsToTimeOffset(cuepoint)
            stringBuilder.append(
                """
                <vmap:AdBreak timeOffset="$timeOffsetStr" breakType="linear" breakId="midroll-$index">
                  <vmap:AdSource allowMultipleAds="false" followRedirects="true" id="midroll-ad-$index">
                    <vmap:AdTagURI templateType="vast3"><![CDATA[$uMidrollUrl]]></vmap:AdTagURI>
                  </vmap:AdSource>
                </vmap:AdBreak>
            """.trimIndent()
            )
        }
    }

    // Close the VMAP tag
    stringBuilder.append("</vmap:VMAP>")
    return stringBuilder.toString()
}

/**
 * The advertising-id lookup blocks, so it runs on the IO dispatcher. Any failure, such as a
 * missing Play services library, yields null.
 */
suspend fun getAdvertisingId(context: Context): String? = withContext(Dispatchers.IO) {
    try {
        AdvertisingIdClient.getAdvertisingIdInfo(context).id
    } catch (e: Exception) {
        null
    }
}

/**
 * These return fixed values and read no device or build state.
 */
fun getApplicationState(): Boolean = true

fun getApplicationVersion(): String = "16.1.5"

fun getBrand(): String {
    return Build.MODEL
}

fun getBundleId(): String = "com.zennolia.retrocrush"

/**
 * Follows the same order of checks as checkVideoPlayable: a playable case gives "PLAY", and the
 * three blocked cases give "GET", "REGISTER TO WATCH" or "SUBSCRIBE TO WATCH". Anything else,
 * including unknown types, gives "PLAY".
 */
fun getButtonLabel(
    subscriberType: String,
    isRent: Boolean,
    isBuy: Boolean,
    userStatus: String
): String {
    val buttonLabel: String = if (subscriberType.equals("rental", true) && (isRent || isBuy)) {
        "PLAY"
    } else if (subscriberType.equals("paid", true) && userStatus.equals("active", true)) {
        "PLAY"
    } else if (subscriberType.equals("registered", true) && (!userStatus.equals("") && !userStatus.equals("free", true))) {
        "PLAY"
    } else if (subscriberType.equals("rental", true) && (!isRent && !isBuy)) {
        "GET"
    } else if (subscriberType.equals("registered", true) && (userStatus.equals("free", true) || userStatus.equals(""))) {
        "REGISTER TO WATCH"
    } else if (subscriberType.equals("paid", true) && (userStatus.equals("free", true) || userStatus.equals("registered", true) || userStatus.equals(""))) {
        "SUBSCRIBE TO WATCH"
    } else if (subscriberType.equals("free", true)) {
        "PLAY"
    } else { "PLAY" }
    return buttonLabel
}

/**
 * Current time in whole epoch seconds.
 */
fun getCurrentTime(): Long = Date().time / 1000

fun getDefaultUserAgent(): String? {
    var result = System.getProperty("http.agent")
    result = if (result != null) result.toString() else null
    // Uses the system http.agent property when it is set. Otherwise it builds a Dalvik-style
    // string from the VM version, the Android release, the model for release builds, and the build
    // ID.
    if (result != null && result != "null") return result
    val stringBuilder = StringBuilder(64)
    stringBuilder.append("Dalvik/")
    stringBuilder.append(System.getProperty("java.vm.version"))
    stringBuilder.append(" (Linux; U; Android ")
    val version = Build.VERSION.RELEASE
    // An empty release string is replaced with "1.0" so the version slot is never blank.
    stringBuilder.append(if (version.isNotEmpty()) version else "1.0")

    // add the model for the release build
    if ("REL" == Build.VERSION.CODENAME) {
        val model = Build.MODEL
        if (model.isNotEmpty()) {
            stringBuilder.append("; ")
            stringBuilder.append(model)
        }
    }
    val id = Build.ID
    if (id.isNotEmpty()) {
        stringBuilder.append(" Build/")
        stringBuilder.append(id)
    }
    stringBuilder.append(")")
    return stringBuilder.toString()
}

/**
 * toString on a null receiver yields "null", so these getters return the text "null" when
 * AppController's instance or the field is unset.
 */
fun getDeviceAdvertisingId(): String = AppController.instance?.deviceAdvertisingId.toString()

fun getDeviceCategory(): String = AppController.instance?.getDeviceCategory().toString()

fun getDeviceCode(): String = AppController.instance?.deviceCode.toString()

fun getDeviceModel(): String {
    return Build.MODEL
}

fun getDeviceName(): String {
    return Build.MODEL
}

fun getDeviceNumber(): String = AppController.instance?.deviceNumber.toString()

fun getDeviceToken(): String {
    return AppController.instance?.deviceToken.toString()
}

fun getDeviceType(): String {
    return AppController.instance?.getDeviceType().toString()
}

/**
 * Joins two getUUID values and two millisecond timestamps with hyphens, then adds a fixed suffix.
 */
fun getDummyTransactionToken(): String = "${getUUID()}-${Date().time}-${getUUID()}-${Date().time}__$'$'__DUMMY"

/**
 * Without a dot, lastIndexOf gives -1, so substring(0) returns the whole string: "video" gives
 * "video", while checkFileExtension would give "".
 */
fun getFileExtension(file: String): String {
    return try {
        file.substring(file.lastIndexOf(".") + 1)
    } catch (e: Exception) {
        ""
    }
}

/**
 * Returns the height an image needs to fill the system display width while keeping its ratio. On a
 * 1080px screen, 9:16 gives 607. A width of 0 makes the ratio infinite, which toInt clamps to
 * Int.MAX_VALUE.
 */
fun getImageAspectRatio(height: Int, width: Int): Int {
    val srcHeight = height
    val srcWidth = width

    return (Resources.getSystem().displayMetrics.widthPixels * (srcHeight
        .toFloat() / srcWidth.toFloat())).toInt()
}

fun getMaxWidthAndHeight(context: Context): HashMap<String, Int> {
    val windowSize = getScreenResolution(context)
    // On phones the shorter window side is used, and on tablets the width. The !! calls throw if
    // getScreenResolution lacks either key.
    val shortSide: Int? = if (!checkTablet(context)) if (windowSize["width"]!! > windowSize["height"]!!) windowSize["height"] else windowSize["width"] else windowSize["width"]
    val videoSideWidth = shortSide!!
    val layoutLeftMargin = if (checkTablet(context)) 50 else 100
    val layoutTopMargin = if (checkTablet(context)) 300 else ((videoSideWidth - 50) * 0.75).roundToInt()

    val commonMap = HashMap<String, Int>()
    // "maxHeight" receives the left-margin value (50 on tablets, 100 on phones), and "maxWidth"
    // receives the top-margin value. The phone top margin is (side - 50) × 0.75: 1080 gives 772.5,
    // which rounds to 773.
    commonMap["maxHeight"] = layoutLeftMargin
    commonMap["maxWidth"] = layoutTopMargin
    return commonMap
}

fun getPartnerName(): String {
    // Both a real null and the text "null" count as no partner and give "".
    return if (AppController.instance?.getUserData("partner") != null && AppController.instance?.getUserData("partner") != "null") AppController.instance?.getUserData("partner").toString() else ""
}

/**
 * Joins the category with the shelf, channel or genre name using the "__$$__" separator. "livetv",
 * "search" and the other single-word categories stand alone, and any unlisted category gives "".
 * It throws if AppController has no instance.
 */
fun getQualifiedNavCat(): String {
    return when (AppController.instance!!.navCategory) {
        "home" -> "home__\$\$__${AppController.instance!!.shelfName}"
        "channel" -> "${AppController.instance!!.channelName}__\$\$__${AppController.instance!!.shelfName}"
        "movies" -> "movies__\$\$__${AppController.instance!!.shelfName}"
        "shows" -> "shows__\$\$__${AppController.instance!!.shelfName}"
        "livetv" -> "livetv"
        "genres" -> "genres__\$\$__${AppController.instance!!.genreName}"
        "rented" -> "rented__\$\$__${AppController.instance!!.shelfName}"
        "watchlist" -> "watchlist__\$\$__${AppController.instance!!.shelfName}"
        "search" -> "search"
        "deeplinking" -> "deeplinking"
        "related_shelf" -> "related_shelf"
        "RECO_SEARCH" -> "RECO_SEARCH"
        "JTV_RECOMMENDED" -> "JTV_RECOMMENDED"
        else -> ""
    }
}

/**
 * Reads the system-wide display metrics, which need no Context.
 */
fun getScreenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels
