package com.zennolia.retrocrush.utils

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.Window
import android.widget.ProgressBar
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.network.Constants
import kotlinx.coroutines.delay

private lateinit var dialog: Dialog

fun replaceEmailID(url: String, email: String): String =
    url.replace("EMAIL__ID", encodeURIComponent(email))
fun replaceRandomNumber(url: String): String =
    if (url != "null" && url != "")
        url.replace("__JTV__RANDOM__NUMBER__", System.currentTimeMillis().toString())
    else
        url

fun replaceVastAdUrl(vastAdUrl: String, url: String): String =
    if (url.isNotEmpty() && url != "null" && vastAdUrl.isNotEmpty() && vastAdUrl != "null")
        url.replace("__JTV__VAST_AD_URL__", encodeURIComponent(vastAdUrl))
    else
        url

fun replaceProfileID(url: String): String {
    return url.replace("__JTV__PROFILE__ID__", encodeURIComponent(AppController.getInstance()!!.profileId))
}

fun replaceProfileRating(url: String): String {
    return url.replace("__JTV__PROFILE__RATING__", encodeURIComponent(AppController.getInstance()!!.profileRating.toString()))
}

fun replaceDeviceNumber(url: String): String {
    return url.replace("__JTV__DEVICE__NUM__", encodeURIComponent(getDeviceNumber()))
}

fun replaceDeviceToken(url: String): String {
    return url.replace("__JTV__PUSH__TOKEN__", encodeURIComponent(getDeviceToken()))
}

fun replaceDeviceUdId(url: String): String {
    // The UDID macro is always removed, never filled.
    return url.replace("__JTV__DEVICE__UDID__", "")
}

fun replaceDeviceType(url: String): String {
    return url.replace("__JTV__DEVICE__TYPE__", encodeURIComponent(getDeviceType()))
}

/**
 * The random-number macro is filled inside the pre-roll URL before that URL is encoded into the
 * VMAP URL. If either string is empty or the literal "null", the VMAP URL comes back with its
 * macro untouched.
 */
fun replacePreRollAdUrl(preRollAdUrl: String, vMapAdUrl: String): String {
    return if (vMapAdUrl.isNotEmpty() && vMapAdUrl != "null" && preRollAdUrl.isNotEmpty() && preRollAdUrl != "null")
        vMapAdUrl.replace("__JTV__PREROLL__VAST__AD__URL__", encodeURIComponent(preRollAdUrl.replace("__JTV__RANDOM__NUMBER__", System.currentTimeMillis().toString())))
    else
        vMapAdUrl
}

fun replaceShelfUname(url: String, name: String): String {
    return url.replace("__JTV__SHELF__UNAME__", encodeURIComponent(name))
}

fun replaceStoreType(url: String): String {
    return url.replace("__JTV__STORE__TYPE__", encodeURIComponent("12"))
}

/**
 * This uses the same macro as replaceStoreType but a different value.
 */
fun replaceJTVStoreType(url: String): String {
    return url.replace("__JTV__STORE__TYPE__", encodeURIComponent("google"))
}

fun replaceFavAssetIDs(url: String, item: String): String {
    return url.replace("__JTV__ASSET__IDS__", encodeURIComponent(item))
}

/**
 * This takes no URL and returns one of two fixed strings. If there is no AppController instance,
 * the result is the same as when tracking is not allowed.
 */
fun replaceUsPrivacy(): String {
    return if (AppController.getInstance()?.allowTracking == true) {
        "1YYN"
    } else {
        "1YNN"
    }
}

fun replaceSubscriberID(url: String): String {
    return if (getUserEmail() != "null" && getUserEmail() != "" && getUserEmail().isNotEmpty())
        url.replace("__JTV__SUBSCRIBER__ID__", encodeURIComponent(getUserEmail()))
    else
        url
}

fun replaceSubID(url: String, sub_id: String): String {
    return if (sub_id != "null" && sub_id != "" && sub_id.isNotEmpty())
        url.replace("__JTV__SUBSCRIBER__ID__", encodeURIComponent(sub_id))
    else
        url
}

fun replaceSubUID(url: String, sub_uid: String): String =
    url.replace("__JTV__SUB__UID__", encodeURIComponent(sub_uid))

fun replaceSubDevice(url: String): String =
    url.replace("__JTV__SUB__DEVICE__", encodeURIComponent(getUserSubDevice()))

fun replaceYounifyCreate(url: String, younify_value: Boolean): String =
    url.replace("younify_create", encodeURIComponent(younify_value.toString()))

fun replaceProfileData(url: String): String =
    if (getUserEmail() != "null" && getUserEmail() != "" && getUserEmail().isNotEmpty())
        /**
         * The email goes in unencoded here, unlike replaceSubscriberID.
         */
        url.replace("__JTV__SUBSCRIBER__ID__", getUserEmail())
    else
        url

fun replaceSessionID(url: String, session_id: String): String =
    url.replace("__JTV__SESSION__ID__", encodeURIComponent(encodeURIComponent(session_id)))

fun replacePostRollAdUrl(postRollAdUrl: String, vMapAdUrl: String): String =
    if (vMapAdUrl.isNotEmpty() && vMapAdUrl != "null" && postRollAdUrl.isNotEmpty() && postRollAdUrl != "null")
        vMapAdUrl.replace("__JTV__POSTROLL__VAST__AD__URL__", encodeURIComponent(postRollAdUrl.replace("__JTV__RANDOM__NUMBER__", System.currentTimeMillis().toString())))
    else
        vMapAdUrl

fun replacePauseTime(url: String, time: String): String =
    url.replace("__JTV__PAUSE__TIME__", encodeURIComponent(encodeURIComponent(time)))

fun replaceMidRollAdUrl(midRollAdUrl: String, vMapAdUrl: String): String =
    if (vMapAdUrl.isNotEmpty() && vMapAdUrl != "null" && midRollAdUrl.isNotEmpty() && midRollAdUrl != "null")
        vMapAdUrl.replace("__JTV__MIDROLL__VAST__AD__URL__", encodeURIComponent(midRollAdUrl.replace("__JTV__RANDOM__NUMBER__", System.currentTimeMillis().toString())))
    else
        vMapAdUrl

fun replaceTrueFalseValue(url: String, status: Boolean): String =
    url.replace("__JTV__TRUE__FALSE__", encodeURIComponent(status.toString()))

fun replaceSubscriberID(url: String, email: String): String =
    if (email != "null" && email != "" && email.isNotEmpty())
        url.replace("__JTV__SUBSCRIBER__ID__", encodeURIComponent(email))
    else
        url

fun replaceUID(url: String, uid: String): String =
    url.replace("__JTV__UID__", encodeURIComponent(uid))

fun replaceUID_LetterBoxd(url: String, uid: String): String =
    url.replace("USER_UID", encodeURIComponent(uid))

fun replaceSubscriberType(url: String, sub_type: String): String =
    url.replace("__JTV__SUBSCRIBER__TYPE__", encodeURIComponent(sub_type))

fun replaceSearchString(url: String, str: String): String =
    url.replace("__JTV__SEARCH__STRING__", encodeURIComponent(str))

fun replaceOTP(url: String, otp: String): String =
    url.replace("__JTV__EMAIL__OTP__", encodeURIComponent(otp))

fun replaceOTPNew(url: String, otp: String): String =
    url.replace("__JTV__OTP__", encodeURIComponent(otp))

fun replaceExternalUserToken(url: String): String {

    if (url.length > 0 && AppController.getInstance()!!.externalUserToken.length > 0) {

        return url.replace("__JTV__USER__TOKEN__", encodeURIComponent(AppController.getInstance()!!.externalUserToken))

    }

    else {

        return url

    }

}

fun replaceExternalPartner(url: String): String {

    // This is gated on the external user token being present, not on the partner name.
    if (url.length > 0 && AppController.getInstance()!!.externalUserToken.length > 0) {

        return url.replace("__JTV__PARTNER__NAME__", encodeURIComponent(getPartnerName()))

    }

    else {

        return url

    }

}

fun replaceMacroInVideoUrl(context: Context, videoURL: String, genres: String): String {

    var coppa_value = replaceCoppaValue(context)

    // COPPA is replaced in both the upper-case and lower-case spellings. The IAB macro is removed
    // rather than filled.
    return videoURL.replace("__JTV__APP__BUNDLE__", encodeURIComponent(getBundleId())).
    replace("__JTV__APP__NAME__", encodeURIComponent("Retrocrush")).
    replace("__JTV__STORE__URL__", encodeURIComponent("https://play.google.com/store/apps/details?id=com.zennolia.retrocrush")).
    replace("__JTV__WEBSITE__URL__", encodeURIComponent(Constants.WEB_URL)).
    replace("__JTV__CONTENT__GENRE__", encodeURIComponent(genres)).
    replace("__JTV__IAB__ID__", "").
    replace("__JTV__DEVICE__NUM__", encodeURIComponent(getDeviceNumber())).
    replace("__JTV__COPPA__VALUE__", coppa_value.toString()).
    replace("__jtv__coppa__value__", coppa_value.toString())

}

fun replaceJTVUserID(url: String): String {
    return if (getUserUid() != "null" && getUserUid() != "" && getUserUid().isNotEmpty())
        url.replace("__JTV__SUBSCRIBER__ID__", encodeURIComponent(getUserUid()))
    else
        url
}


/**
 * Both macros are filled only when multi-profile is on, the profile id is non-empty and the rating
 * is non-zero. The values are inserted unencoded, unlike replaceProfileID. This throws if
 * AppController has no instance.
 */
fun replaceSubProfileMacro(url: String)  : String {
    var strReplacedUrl = url
    if (strReplacedUrl.isNotEmpty() && AppController.getInstance()?.multiProfileFeature!! &&
        AppController.getInstance()?.profileId!!.isNotEmpty() &&
        AppController.getInstance()?.profileRating!! !=0){
        strReplacedUrl=strReplacedUrl.replace("__JTV__PROFILE__ID__",AppController.getInstance()?.profileId!!)
        strReplacedUrl=strReplacedUrl.replace("__JTV__PROFILE__RATING__",AppController.getInstance()!!.profileRating.toString())
    }

    return strReplacedUrl
}

/**
 * Each attempt's result returns straight out of retryIO from inside repeat. A failed attempt is
 * logged and waited on, so a caller gets at most times attempts and times delays (the defaults
 * give 2 tries and up to 2s of waiting). If times is 0 or less, block never runs and the generic
 * exception is thrown.
 */
suspend fun <T> retryIO(
    times: Int = 2,
    delayMs: Long = 1000L,
    block: suspend () -> T
): T {
    var lastError: Exception? = null

    repeat(times) { attempt ->
        try {
            return block()
        } catch (e: Exception) {
            lastError = e
            Log.e("API_RETRY", "Attempt ${attempt + 1} failed: ${e.message}")
            delay(delayMs)
        }
    }

    // Rethrows the exception from the final attempt, so earlier failures are reported only in the
    // log.
    throw lastError ?: Exception("Unknown API error")
}

/**
 * Fractional seconds are dropped and the millisecond part is always ".000". For example, 3725.5f
 * gives "01:02:05.000". Hours do not wrap at 24.
 */
fun secondsToTimeOffset(seconds: Float): String {
    return String.format("%02d:%02d:%02d" + ".000",
        (seconds / 3600).toInt(), // Hours
        ((seconds % 3600)/ 60).toInt(), // Minutes
        (seconds % 60).toInt()) // Seconds
}

/**
 * This scales by one side only and keeps the aspect ratio. If the image is tall (height >= width),
 * height is capped at maxHeight. Otherwise width is capped at maxWidth. For example, 400x800 with
 * max 300x300 becomes 150x300, and 1000x500 with max 400 wide becomes 400x200. Results are
 * truncated by toInt.
 */
fun setAssetTitleImage(titleImageWidth: Int, titleImageHeight: Int, maxWidth: Int, maxHeight: Int): HashMap<String, Int> {
    var currentWidth = titleImageWidth.toFloat()
    var currentHeight = titleImageHeight.toFloat()
    if (currentHeight >= currentWidth && currentHeight > maxHeight) {
        currentWidth = (currentWidth / currentHeight) * maxHeight.toFloat()
        currentHeight = maxHeight.toFloat()
    } else if (currentWidth > maxWidth.toFloat()) {
        currentHeight = (currentHeight / currentWidth) * maxWidth.toFloat()
        currentWidth = maxWidth.toFloat()
    }
    val info = java.util.HashMap<String, Int>()
    info["currentHeight"] = currentHeight.toInt()
    info["currentWidth"] = currentWidth.toInt()
    return info
}

fun showProgress(context: Context): Dialog {
    // The file-level dialog is overwritten on each call, so only the newest one is kept here. The
    // caller must dismiss the returned dialog, because it cannot be cancelled by the user.
    dialog = Dialog(context)
    // The no-title feature has to be requested before setContentView, or Android throws.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.setContentView(R.layout.progress_dialog_layout)
    val progressBar: ProgressBar = dialog.findViewById(R.id.progressBar)
    progressBar.indeterminateDrawable.setColorFilter(
        context.getColor(R.color.appColor),  PorterDuff.Mode.MULTIPLY)
    dialog.setCancelable(false)
    dialog.show()
    return dialog
}

fun somethingWentWrongAlert(mContext: Context) {
    AlertDialogUtils.Builder(mContext)
        .setTitle("Opps! Something went wrong")
        .setMessage("Please try after some time.")
        .setCustomButtonText("Ok")
        .setSingleBtnShow(true)
        .setCancelableOnTouchOutside(true)
        .OnPositiveClicked(
            object : AlertDialogUtils.AlertDialogListener {
                override fun OnClick() {

                }

            }
        )
        .OnNegativeClicked(
            object : AlertDialogUtils.AlertDialogListener {
                override fun OnClick() {

                }

            }
        )
        .build()
}

fun topGradientBG(context: Context): Drawable {
    val gradientDrawable = GradientDrawable(
        GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(
            context.getColor(R.color.top_gradient_start_clr),
            context.getColor(R.color.top_gradient_center_clr),
            context.getColor(R.color.top_gradient_end_clr)
        )
    )
    gradientDrawable.cornerRadius = 0f

    return gradientDrawable
}

fun walletBackground(context: Context): GradientDrawable {
    val gradientDrawable = GradientDrawable()
    gradientDrawable.setShape(GradientDrawable.RECTANGLE)

    gradientDrawable.setColor(context.getColor(R.color.wallet_background))

    gradientDrawable.cornerRadius = 20f

    return gradientDrawable
}
