package com.zennolia.retrocrush.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomAlertDialog
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.HashMap
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A null width passes straight through. Otherwise dp are converted to pixels, truncated.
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

fun createHorizontalLine(context: Context, color: Int): View {
    return View(context).apply {
        layoutParams = ViewGroup.LayoutParams(5, ViewGroup.LayoutParams.MATCH_PARENT)
        setBackgroundColor(color)
    }
}

fun createValidJwtToken(key: String, secret: String): String {
    val header = """{"alg":"HS256","typ":"JWT"}"""
    val base64Header = base64UrlEncode(header)

    val currentTimeMillis = System.currentTimeMillis() / 1000

    // nbf and exp are epoch seconds. nbf sits 5 seconds in the past so a verifier whose clock runs
    // slightly behind still accepts the token, and the token expires 120 seconds after creation.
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
    // Per HS256, the signature covers the "header.payload" string exactly as encoded above, so
    // both parts must be built before signing.
    val jwtTokenWithSignature = "$jwtToken.${hmacSha256Base64Url(jwtToken, secret)}"

    return "Bearer $jwtTokenWithSignature"
}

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
        // This radius is in raw pixels, not dp.
        cornerRadius = 8.toFloat()
    }
}

fun customAlertCalling(context: Context, alertMsg: String) {
    val dialog = CustomAlertDialog(context, "", alertMsg, "", "Ok")
    dialog.positiveClick { dialog.cancel() }
}

fun customAlertCallingWithCallback(
    context: Context,
    alertTitle: String,
    alertMsg: String,
    positiveText: String,
    negativeText: String,
    alertCallback: (String) -> Unit
) {
    val dialog = CustomAlertDialog(context, alertTitle, alertMsg, negativeText, positiveText)
    // The callback only ever receives "positive". Negative just cancels without calling back.
    dialog.positiveClick { alertCallback("positive") }
    dialog.negativeClick { dialog.cancel() }
}

fun Context.dpToPx(dp: Int): Int {
    val density = resources.displayMetrics.density
    // Truncates the result. For example, 3 dp at density 2.625 is 7.875, which becomes 7.
    return (dp * density).toInt()
}

/**
 * URLEncoder does form encoding, so spaces arrive as "+" and are turned into "%20". A literal "+"
 * in the input is already "%2B" at this point, so only spaces are touched. "*" becomes "%2A" and
 * "~" is restored from "%7E".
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
 * For example, 3,725,000 ms gives "01:02:05" and 125,000 ms gives "02:05". Hours are not capped at
 * 24.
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
 * Takes epoch milliseconds and formats them in the device time zone with English month names.
 */
fun formatTimestampToDate(timestamp: Long): String {
    val formatter = DateTimeFormatter.ofPattern("MMMM dd, yyyy", Locale.ENGLISH)
        .withZone(ZoneId.systemDefault())
    return formatter.format(Instant.ofEpochMilli(timestamp))
}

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

fun generateMD5token(tag: String, emailAddress: String, currentTime: String): String {
    val inputString =
        "$tag|${R.string.CUSTOMER_ID}|$emailAddress${R.string.CUSTOMER_PARTNER_ID}${R.string.CUSTOMER_SECRET_KEY}$currentTime"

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
    // The placeholder is replaced with the current time in milliseconds. Each URL reads the clock
    // separately, so the two values can differ.
    val uPrerollUrl = prerollUrl?.replace("__JTV__RANDOM__NUMBER__", System.currentTimeMillis().toString())
    val uMidrollUrl = midrollUrl?.replace("__JTV__RANDOM__NUMBER__", System.currentTimeMillis().toString())
    val stringBuilder = StringBuilder()
    stringBuilder.append(
        """<?xml version="1.0" encoding="UTF-8"?><vmap:VMAP xmlns:vmap="http://www.iab.net/videosuite/vmap" version="1.0">"""
    )

    // Add initial preroll break
    if (!uPrerollUrl.isNullOrEmpty() || cuepoints.contains(0f)) {
        // This uses an identity null check, so a non-null prerollUrl wins here even when it is
        // empty. With a null prerollUrl and a 0 cuepoint, the midroll tag fills the preroll break.
        // If both URLs are null, no preroll is written.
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
        // Cuepoint 0 is left out because it belongs to the preroll. Indexes count the filtered
        // list, so listOf(0f, 30f, 60f) gives midroll-0 at 30 s and midroll-1 at 60 s. Cuepoints
        // keep their given order and are not sorted.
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
 * getAdvertisingIdInfo blocks and may not run on the main thread, hence Dispatchers.IO. Any
 * failure, such as Play services being unavailable, yields null.
 */
suspend fun getAdvertisingId(context: Context): String? = withContext(Dispatchers.IO) {
    try {
        AdvertisingIdClient.getAdvertisingIdInfo(context).id
    } catch (e: Exception) {
        null
    }
}

fun getApplicationState(): Boolean = true

fun getApplicationVersion(): String = "16.1.5"

fun getBrand(): String {
    return Build.MODEL
}

fun getBundleId(): String = "com.zennolia.retrocrush"

fun getButtonLabel(
    subscriberType: String,
    isRent: Boolean,
    isBuy: Boolean,
    userStatus: String
): String {
    // Branch order matters, because the first match wins. Subscriber types and statuses compare
    // case-insensitively, but the empty-status checks are exact. Anything not matched, including
    // unknown types, gets "PLAY".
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
 * Epoch seconds.
 */
fun getCurrentTime(): Long = Date().time / 1000

fun getDefaultUserAgent(): String? {
    var result = System.getProperty("http.agent")
    result = if (result != null) result.toString() else null
    // The "null" check mirrors the toString() conversion above. Without http.agent, a Dalvik-style
    // agent is built: "Dalvik/<vm> (Linux; U; Android <release>; <model> Build/<id>)".
    if (result != null && result != "null") return result
    val stringBuilder = StringBuilder(64)
    stringBuilder.append("Dalvik/")
    stringBuilder.append(System.getProperty("java.vm.version"))
    stringBuilder.append(" (Linux; U; Android ")
    val version = Build.VERSION.RELEASE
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
 * toString() on a null result gives the text "null", not an empty string. The same applies to the
 * getters below.
 */
fun getDeviceAdvertisingId(): String = AppController.instance?.getDeviceAdvertisingId().toString()

fun getDeviceCategory(): String = AppController.instance?.getDeviceCategory().toString()

fun getDeviceCode(): String = AppController.instance?.getDeviceCode().toString()

fun getDeviceModel(): String {
    return Build.MODEL
}

fun getDeviceName(): String {
    return Build.MODEL
}

fun getDeviceNumber(): String = AppController.instance?.getDeviceNumber().toString()

fun getDeviceToken(): String {
    return AppController.instance?.getDeviceToken().toString()
}

fun getDeviceType(): String {
    return AppController.instance?.getDeviceType().toString()
}

fun getDummyTransactionToken(): String = "${getUUID()}-${Date().time}-${getUUID()}-${Date().time}__$'$'__DUMMY"

fun getFileExtension(file: String): String {
    return try {
        // A name without a dot is returned whole, and a trailing dot gives "".
        file.substring(file.lastIndexOf(".") + 1)
    } catch (e: Exception) {
        ""
    }
}

fun getImageAspectRatio(height: Int, width: Int): Int {
    val srcHeight = height
    val srcWidth = width

    // Gives the height in pixels for an image scaled to the full display width. For example, a
    // 1080 px display with height 720 and width 1280 gives 607. A width of 0 gives Int.MAX_VALUE,
    // or 0 when the height is also 0.
    return (Resources.getSystem().displayMetrics.widthPixels * (srcHeight
        .toFloat() / srcWidth.toFloat())).toInt()
}

fun getMaxWidthAndHeight(context: Context): HashMap<String, Int> {
    val windowSize = getScreenResolution(context)
    // On phones the shorter screen side is used whatever the orientation, while tablets always
    // take the width. The !! throws if either key is missing.
    val shortSide: Int? = if (!checkTablet(context)) if (windowSize["width"]!! > windowSize["height"]!!) windowSize["height"] else windowSize["width"] else windowSize["width"]
    val videoSideWidth = shortSide!!
    val layoutLeftMargin = if (checkTablet(context)) 50 else 100
    // For example, a 1080 px side gives (1080 - 50) * 0.75 = 772.5, which rounds to 773.
    val layoutTopMargin = if (checkTablet(context)) 300 else ((videoSideWidth - 50) * 0.75).roundToInt()

    val commonMap = HashMap<String, Int>()
    commonMap["maxHeight"] = layoutLeftMargin
    commonMap["maxWidth"] = layoutTopMargin
    return commonMap
}

fun getPartnerName(): String {
    // The partner value is checked both for null and for the text "null", and either one yields
    // "".
    return if (AppController.instance?.getUserData("partner") != null && AppController.instance?.getUserData("partner") != "null") AppController.instance?.getUserData("partner").toString() else ""
}

fun getQualifiedNavCat(): String {
    // Throws if AppController.instance is null. Categories are joined to their detail with
    // "__$$__", and an unknown category gives "".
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

fun getScreenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels
