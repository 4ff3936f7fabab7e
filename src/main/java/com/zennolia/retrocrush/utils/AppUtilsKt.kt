package com.zennolia.retrocrush.utils

import android.app.ActivityManager
import android.app.Dialog
import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.provider.Settings
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Patterns
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.zennolia.retrocrush.R
import java.util.Date
import java.util.UUID
import java.util.regex.Pattern
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Sizes are in dp, truncated toward zero. For example, 1080 px at density 2.75 gives 392.7, which
 * is stored as 392.
 */
fun getScreenResolution(context: Context): HashMap<String, Int> {

    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = windowManager.defaultDisplay
    val outMetrics = DisplayMetrics();
    display.getMetrics(outMetrics)

    val density = outMetrics.density
    val dpHeight: Float = outMetrics.heightPixels / density
    val dpWidth: Float = outMetrics.widthPixels / density

    val resolutionHashmap = HashMap<String, Int>()
    resolutionHashmap["width"] = dpWidth.toInt()
    resolutionHashmap["height"] = dpHeight.toInt()
    return resolutionHashmap
}

/**
 * These are raw pixels from the system resources, not dp, and they do not depend on any Context.
 */
fun getScreenWidth(): Int {
    return Resources.getSystem().getDisplayMetrics().widthPixels
}

/**
 * This may return null when the setting is unavailable.
 */
fun getSerial(contentResolver: ContentResolver): String?{
    return  Settings.Secure.getString(
        contentResolver,
        Settings.Secure.ANDROID_ID
    )
}

fun getSessionId(context: Context): String {
    val mDeviceId = Settings.Secure.getString(
        context.contentResolver,
        Settings.Secure.ANDROID_ID
    )
    val date = Date()
    val time = date.time
    // This stores the device id on AppController as a side effect. The !! operators throw if there
    // is no AppController instance or if ANDROID_ID is null.
    AppController.getInstance()!!.deviceId = mDeviceId!!
    // Format is "12-<ANDROID_ID>-<epoch millis>", so two calls in different milliseconds give
    // different ids.
    val session_id = "12-$mDeviceId-$time"
    return session_id
}

fun getUUID(): String{
    return UUID.randomUUID().toString()
}

/**
 * A stored literal "null" string is treated the same as a missing value, and both return "". The
 * other getUser* helpers follow the same rule.
 */
fun getUserEmail(): String{
    return if(AppController.getInstance()?.getUserData("username") != null && AppController.getInstance()?.getUserData("username") != "null")
        AppController.getInstance()?.getUserData("username").toString() else ""
   }

fun getUserFirstName(): String{
    return if(AppController.getInstance()?.getUserData("fname") != null && AppController.getInstance()?.getUserData("fname") != "null")
        AppController.getInstance()?.getUserData("fname").toString() else ""
}

fun getUserLastName(): String{
    return if(AppController.getInstance()?.getUserData("lname") != null && AppController.getInstance()?.getUserData("lname") != "null")
        AppController.getInstance()?.getUserData("lname").toString() else ""
}

/**
 * Unlike the other user getters, a missing or "null" plan defaults to "FREE" rather than "".
 */
fun getUserPlanStatus(): String{
    return if(AppController.getInstance()?.getUserData("plan") != null && AppController.getInstance()?.getUserData("plan") != "null")
        AppController.getInstance()?.getUserData("plan").toString() else "FREE"
}

fun getUserRegDevice(): String{
    return if( AppController.getInstance()?.getUserData("reg_device") != null && AppController.getInstance()?.getUserData("reg_device") != "null")
        AppController.getInstance()?.getUserData("reg_device").toString() else ""
}

fun getUserStatus(): String{
    return if( AppController.getInstance()?.getUserData("status") != null && AppController.getInstance()?.getUserData("status") != "null")
        AppController.getInstance()?.getUserData("status").toString() else ""
}

fun getUserSubDevice(): String{
    return if( AppController.getInstance()?.getUserData("sub_device") != null && AppController.getInstance()?.getUserData("sub_device") != "null")
        AppController.getInstance()?.getUserData("sub_device").toString() else ""
}

fun getUserUid(): String{
    return if( AppController.getInstance()?.getUserData("UId") != null && AppController.getInstance()?.getUserData("UId") != "null")
        AppController.getInstance()?.getUserData("UId").toString() else ""
}

fun gradientBackground(context: Context): Drawable {
    val gradientDrawable = GradientDrawable(
        GradientDrawable.Orientation.TOP_BOTTOM,
        intArrayOf(
            context.getColor(R.color.bg_start_clr),
            context.getColor(R.color.bg_end_clr)
        )
    )
    gradientDrawable.setStroke(2, R.color.white)
    gradientDrawable.cornerRadius = 10F
    return gradientDrawable
}

/**
 * Only networks typed WIFI or MOBILE count, matched case-insensitively. Any other connected type,
 * or an empty list, yields false.
 */
fun haveNetworkConnection(context: Context): Boolean {
    var haveConnectedWifi = false
    var haveConnectedMobile = false

    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    val netInfo = cm!!.allNetworkInfo
    for (ni in netInfo) {
        if (ni.typeName.equals("WIFI", ignoreCase = true))
            if (ni.isConnected) haveConnectedWifi = true
        if (ni.typeName.equals("MOBILE", ignoreCase = true))
            if (ni.isConnected) haveConnectedMobile = true
    }
    return haveConnectedWifi || haveConnectedMobile
}

/**
 * The dialog must be assigned before this is called, or the lateinit access throws
 * UninitializedPropertyAccessException.
 */
fun hideProgress(){
    dialog.dismiss()
}

/**
 * Produces unpadded base64url: '+' becomes '-', '/' becomes '_', and '=' is dropped. A 32-byte
 * HmacSHA256 tag is 44 standard base64 chars ending in one '=', so the result is 43 chars. Key and
 * data are both encoded as UTF-8.
 */
fun hmacSha256Base64Url(data: String, secret: String): String {
    val sig = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret.toByteArray(Charsets.UTF_8), "HmacSHA256")) }
        .doFinal(data.toByteArray(Charsets.UTF_8))
    val b64 = Base64.encodeToString(sig, Base64.NO_WRAP) // standard base64
    return b64.replace("+", "-")
        .replace("/", "_")
        .replace("=", "")
}

fun iconButtonBG(context: Context): Drawable{
    val appSettingsBtnBG = GradientDrawable(
        GradientDrawable.Orientation.BOTTOM_TOP,
        intArrayOf(
            context.getColor(R.color.icon_gradient_first),
            context.getColor(R.color.icon_gradient_second)
        )
    )
    appSettingsBtnBG.cornerRadius = 9F
    appSettingsBtnBG.setStroke(2, R.color.icon_border)
    return appSettingsBtnBG
}

fun imageViewConstraintStartEndTopParentCenterAlign(context: Context, parentLayout: ConstraintLayout, childView: ImageView, layoutWidthParam: Int = LinearLayout.LayoutParams.MATCH_PARENT, layoutHeightParam: Int = LinearLayout.LayoutParams.MATCH_PARENT, leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0, leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0): ImageView {
    val parentConstraintLayoutParams: ConstraintLayout.LayoutParams = ConstraintLayout.LayoutParams(
        dpToPx(context, layoutWidthParam),
        dpToPx(context, layoutHeightParam)
    )
    parentConstraintLayoutParams.setMargins(
        dpToPx(context, leftMargin),
        dpToPx(context, topMargin),
        dpToPx(context, rightMargin),
        dpToPx(context, bottomMargin)
    )
    childView.layoutParams = parentConstraintLayoutParams
    childView.setPadding(
        dpToPx(context, leftPadding),
        dpToPx(context, topPadding),
        dpToPx(context, rightPadding),
        dpToPx(context, bottomPadding)
    )
    childView.scaleType = ImageView.ScaleType.CENTER_CROP
    parentLayout.addView(childView)
    // Ids are generated only after addView and before clone, because ConstraintSet keys
    // constraints by view id and clone rejects children that have no id.
    parentLayout.id = View.generateViewId()
    childView.id = View.generateViewId()
    val sets = ConstraintSet()
    sets.clone(parentLayout);
    // Start, end and top are pinned to the parent, and no bottom constraint is set, so the image
    // centres horizontally and sits at the top.
    sets.connect(childView.id, ConstraintSet.START, parentLayout.id, ConstraintSet.START);
    sets.connect(childView.id, ConstraintSet.END, parentLayout.id, ConstraintSet.END);
    sets.connect(childView.id, ConstraintSet.TOP, parentLayout.id, ConstraintSet.TOP);
    sets.applyTo(parentLayout);
    // The set has already been applied, so the layout does not keep a reference to it.
    parentLayout.setConstraintSet(null)
    parentLayout.requestLayout();
    return childView
}

/**
 * A missing ActivityManager or process list counts as background. The app is foreground only when
 * a process named after this package has foreground importance.
 */
fun isAppInBackground(context: Context): Boolean {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
    if (activityManager != null) {
        val runningAppProcesses =
            activityManager.runningAppProcesses ?: return true
        for (appProcess in runningAppProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName == context.packageName) {
                return false
            }
        }
    }
    return true
}

fun isPasswordValid(password: String): Boolean {
    // Password should have at least 8 characters, one uppercase letter, one lowercase letter and one digit
    val passwordPattern =
        "^(?=.*[A-Z])(?=.*[a-z])(?=.*\\d).{8,}$"

    // Check if the password matches the pattern
    val pattern = Pattern.compile(passwordPattern)
    // The character classes are ASCII only, so accented letters do not count as upper or lower
    // case.
    val matcher = pattern.matcher(password)

    // Return true if the whole password matches, indicating a valid password
    return matcher.matches()
}

/**
 * The same lateinit precondition as hideProgress applies here.
 */
fun isProgress(): Boolean{
    return dialog.isShowing
}

fun isTablet(context: Context): String {
// Devices whose smallest screen width is at least 600dp count as tablets
    val xlarge = context.getResources()
        .configuration.smallestScreenWidthDp >= 600
    return if (xlarge) "tab" else "phone"
}

/**
 * The comparison is case-sensitive and uses a plain prefix, so an empty keyword always matches.
 */
fun isUrlStartingWithKeyword(url: String, keyword: String): Boolean {
    return url.startsWith(keyword)
}

/**
 * A null input returns false without touching the matcher.
 */
fun isValidEmail(target: CharSequence?): Boolean {
    return (target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches())
}

fun isWebUrl(url: String): Boolean {
    // The whole string must match, so surrounding text or spaces make it fail.
    return Patterns.WEB_URL.matcher(url).matches()
}

/**
 * Margins and padding are given in dp and converted to px. setMargins takes left, top, right,
 * bottom in that order, which differs from the parameter order.
 */
fun linearLayoutAlignBottomLeft(context: Context, layout: LinearLayout, layoutWidthParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT, layoutHeightParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT, leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0, leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0): LinearLayout {
    val layoutParams =
        LinearLayout.LayoutParams(
            calculatedLayoutParamsValue(layoutWidthParam, context),
            calculatedLayoutParamsValue(layoutHeightParam, context)
        )
    layoutParams.setMargins(
        dpToPx(context, leftMargin),
        dpToPx(context, topMargin),
        dpToPx(context, rightMargin),
        dpToPx(context, bottomMargin)
    )
    layout.layoutParams =layoutParams
    // Gravity is written to the same params object already assigned to the layout, so it takes
    // effect on the next layout pass.
    layoutParams.gravity = (Gravity.START)
    layout.setPadding(
        dpToPx(context, leftPadding),
        dpToPx(context, topPadding),
        dpToPx(context, rightPadding),
        dpToPx(context, bottomPadding)
    )
    return layout
}

fun linearLayoutBottomAlign(context: Context, childView: View, layoutWidthParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT, layoutHeightParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT, leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0, leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0): View {
    val parentConstraintLayoutParams =
        LinearLayout.LayoutParams(
            calculatedLayoutParamsValue(layoutWidthParam, context),
            calculatedLayoutParamsValue(layoutHeightParam, context)
        )
    parentConstraintLayoutParams.setMargins(
        dpToPx(context, leftMargin),
        dpToPx(context, topMargin),
        dpToPx(context, rightMargin),
        dpToPx(context, bottomMargin)
    )
    parentConstraintLayoutParams.gravity = (Gravity.BOTTOM)
    childView.layoutParams = parentConstraintLayoutParams
    childView.setPadding(
        dpToPx(context, leftPadding),
        dpToPx(context, topPadding),
        dpToPx(context, rightPadding),
        dpToPx(context, bottomPadding)
    )
    return childView
}

/**
 * Width and height pass through calculatedLayoutParamsValue, while margins and padding are
 * converted from dp.
 */
fun linearLayoutCenterAlign(context: Context, childView: View, layoutWidthParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT, layoutHeightParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT, leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0, leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0): View {
    val parentConstraintLayoutParams =
        LinearLayout.LayoutParams(
            calculatedLayoutParamsValue(layoutWidthParam, context),
            calculatedLayoutParamsValue(layoutHeightParam, context)
        )
    parentConstraintLayoutParams.setMargins(
        dpToPx(context, leftMargin),
        dpToPx(context, topMargin),
        dpToPx(context, rightMargin),
        dpToPx(context, bottomMargin)
    )
    parentConstraintLayoutParams.gravity = (Gravity.CENTER)
    childView.layoutParams = parentConstraintLayoutParams
    childView.setPadding(
        dpToPx(context, leftPadding),
        dpToPx(context, topPadding),
        dpToPx(context, rightPadding),
        dpToPx(context, bottomPadding)
    )
    return childView
}

/**
 * This applies Gravity.BOTTOM only, so it behaves the same as linearLayoutBottomAlign.
 */
fun linearLayoutCenterBottomAlign(context: Context, childView: View, layoutWidthParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT, layoutHeightParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT, leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0, leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0): View {
    val parentConstraintLayoutParams =
        LinearLayout.LayoutParams(
            calculatedLayoutParamsValue(layoutWidthParam, context),
            calculatedLayoutParamsValue(layoutHeightParam, context)
        )
    parentConstraintLayoutParams.setMargins(
        dpToPx(context, leftMargin),
        dpToPx(context, topMargin),
        dpToPx(context, rightMargin),
        dpToPx(context, bottomMargin)
    )
    parentConstraintLayoutParams.gravity = (Gravity.BOTTOM)
    childView.layoutParams = parentConstraintLayoutParams
    childView.setPadding(
        dpToPx(context, leftPadding),
        dpToPx(context, topPadding),
        dpToPx(context, rightPadding),
        dpToPx(context, bottomPadding)
    )
    return childView
}

fun linearLayoutHorizontalAlign(context: Context, layout: LinearLayout, layoutWidthParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT, layoutHeightParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT, leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0, leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0): LinearLayout {
    val parentConstraintLayoutParams: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam, context),
        calculatedLayoutParamsValue(layoutHeightParam, context)
    )
    parentConstraintLayoutParams.setMargins(
        dpToPx(context, leftMargin),
        dpToPx(context, topMargin),
        dpToPx(context, rightMargin),
        dpToPx(context, bottomMargin)
    )
    layout.layoutParams = parentConstraintLayoutParams
    layout.setPadding(
        dpToPx(context, leftPadding),
        dpToPx(context, topPadding),
        dpToPx(context, rightPadding),
        dpToPx(context, bottomPadding)
    )
    // Orientation is set last and changes how the layout's own children are arranged, not how the
    // layout itself is placed.
    layout.orientation = LinearLayout.HORIZONTAL;
    return layout
}

/**
 * This is shared by hideProgress and isProgress and has to be set before either is used.
 */
private lateinit var dialog: Dialog
