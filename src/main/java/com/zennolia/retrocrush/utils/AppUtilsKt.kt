/*
 * Top-level helpers for the app's Android screens and its request URLs: dp and pixel conversion,
 * screen and network queries, user-profile lookups through AppController, drawable factories, and
 * many functions that set LayoutParams, margins and padding on a view for a LinearLayout,
 * RelativeLayout or ConstraintLayout parent. The layout helpers share one pattern: sizes go
 * through calculatedLayoutParamsValue, margins and padding go through dpToPx, placement rules or
 * gravity are added, and the params are assigned to the view, which is returned so the call can
 * sit inside addView. A second large group fills URL templates by replacing fixed placeholder
 * tokens with encoded values taken from AppController, device helpers or the caller. showProgress,
 * isProgress and hideProgress share one private Dialog field, so showProgress must run before the
 * other two. Most Context, String and Int receiver forms are thin extensions that forward to the
 * plain function under a separate JVM name.
 */
package com.zennolia.retrocrush.utils

import android.app.ActivityManager
import android.app.Dialog
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.Settings
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Log
import android.util.Patterns
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.google.gson.GsonBuilder
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.model.CustomGridLayoutModel
import com.zennolia.retrocrush.network.Constants
import java.util.Date
import java.util.UUID
import java.util.regex.Pattern
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.delay
import org.json.JSONArray

/**
 * Returns the screen size in dp, not pixels, under the keys "width" and "height": each pixel count
 * is divided by the display density and then truncated. Example: 1080 x 2400 px at density 2.625
 * gives 411.4 and 914.3 dp, stored as 411 and 914.
 */
fun getScreenResolution(context: Context): HashMap<String, Int> {

    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = windowManager.defaultDisplay
    val outMetrics = DisplayMetrics();
    // getMetrics fills outMetrics in place; the density and pixel counts read below all come from
    // this one snapshot of the display.
    display.getMetrics(outMetrics)

    val density = outMetrics.density
    val dpHeight: Float = outMetrics.heightPixels / density
    val dpWidth: Float = outMetrics.widthPixels / density

    val resolutionHashmap = HashMap<String, Int>()
    // toInt truncates toward zero, so the fractional part of a dp value is dropped rather than
    // rounded.
    resolutionHashmap["width"] = dpWidth.toInt()
    resolutionHashmap["height"] = dpHeight.toInt()
    return resolutionHashmap
}
@JvmName("getScreenResolutionOf") fun Context.getScreenResolution() = getScreenResolution(this)

/**
 * Reads the system Resources instead of a context's, so the result is the display width in raw
 * pixels, with no dp conversion and no dependence on any window or activity.
 */
fun getScreenWidth(): Int {
    return Resources.getSystem().getDisplayMetrics().widthPixels
}

/**
 * Returns the ANDROID_ID secure setting as read through the given resolver; the nullable result is
 * passed on unchanged, so callers must handle null themselves.
 */
fun getSerial(contentResolver: ContentResolver): String?{
    return  Settings.Secure.getString(
        contentResolver,
        Settings.Secure.ANDROID_ID
    )
}

/**
 * Builds a session id of the form "12-<ANDROID_ID>-<epoch millis>" and, as a side effect, stores
 * the ANDROID_ID in AppController. Calls made in different milliseconds give different ids for the
 * same device.
 */
fun getSessionId(context: Context): String {
    val mDeviceId = Settings.Secure.getString(
        context.contentResolver,
        Settings.Secure.ANDROID_ID
    )
    val date = Date()
    val time = date.time
    // Both !! operators throw NullPointerException when AppController has no instance or
    // ANDROID_ID is null, so no session id is returned in either case.
    AppController.getInstance()!!.setDeviceId(mDeviceId!!)
    // Example: an ANDROID_ID of "abc" read at time 1000 gives "12-abc-1000".
    val session_id = "12-$mDeviceId-$time"
    return session_id
}

fun getUUID(): String{
    return UUID.randomUUID().toString()
}

/**
 * Reads "username" from AppController's user data; a missing AppController, a missing value or a
 * stored literal "null" all give an empty string. The getters below use the same test with other
 * keys.
 */
fun getUserEmail(): String{
    return if(AppController.getInstance()?.getUserData("username") != null && AppController.getInstance()?.getUserData("username") != "null")
        // toString is applied to whatever object getUserData returns, so a non-string stored value
        // comes back in its toString form.
        AppController.getInstance()?.getUserData("username").toString() else ""
   }

/**
 * Reads "fname" with the same rule: absent, missing instance or the text "null" give "".
 */
fun getUserFirstName(): String{
    return if(AppController.getInstance()?.getUserData("fname") != null && AppController.getInstance()?.getUserData("fname") != "null")
        AppController.getInstance()?.getUserData("fname").toString() else ""
}

/**
 * Reads "lname" with the same null and "null" rule, falling back to "".
 */
fun getUserLastName(): String{
    return if(AppController.getInstance()?.getUserData("lname") != null && AppController.getInstance()?.getUserData("lname") != "null")
        AppController.getInstance()?.getUserData("lname").toString() else ""
}

/**
 * Same null and "null" test as the other getters, but the fallback is "FREE" instead of "", so
 * callers never receive an empty plan.
 */
fun getUserPlanStatus(): String{
    return if(AppController.getInstance()?.getUserData("plan") != null && AppController.getInstance()?.getUserData("plan") != "null")
        AppController.getInstance()?.getUserData("plan").toString() else "FREE"
}

/**
 * Reads "reg_device"; returns "" when the value is absent or stored as the text "null".
 */
fun getUserRegDevice(): String{
    return if( AppController.getInstance()?.getUserData("reg_device") != null && AppController.getInstance()?.getUserData("reg_device") != "null")
        AppController.getInstance()?.getUserData("reg_device").toString() else ""
}

/**
 * Reads "status" with the same null and "null" fallback to "".
 */
fun getUserStatus(): String{
    return if( AppController.getInstance()?.getUserData("status") != null && AppController.getInstance()?.getUserData("status") != "null")
        AppController.getInstance()?.getUserData("status").toString() else ""
}

/**
 * Reads "sub_device"; replaceSubDevice below inserts this value, so an empty result there becomes
 * an empty replacement.
 */
fun getUserSubDevice(): String{
    return if( AppController.getInstance()?.getUserData("sub_device") != null && AppController.getInstance()?.getUserData("sub_device") != "null")
        AppController.getInstance()?.getUserData("sub_device").toString() else ""
}

/**
 * Reads "UId"; replaceJTVUserID uses it to fill the subscriber token.
 */
fun getUserUid(): String{
    return if( AppController.getInstance()?.getUserData("UId") != null && AppController.getInstance()?.getUserData("UId") != "null")
        AppController.getInstance()?.getUserData("UId").toString() else ""
}

/**
 * Vertical two-color gradient running from bg_start_clr at the top to bg_end_clr at the bottom,
 * outlined in white with rounded corners.
 */
fun gradientBackground(context: Context): Drawable {
    val gradientDrawable = GradientDrawable(
        GradientDrawable.Orientation.TOP_BOTTOM,
        intArrayOf(
            context.getColor(R.color.bg_start_clr),
            context.getColor(R.color.bg_end_clr)
        )
    )
    // Stroke width and corner radius are given in raw pixels, not dp, so on a density-3 screen the
    // 2 px border covers less than 1 dp.
    gradientDrawable.setStroke(2, context.getColor(R.color.white))
    gradientDrawable.cornerRadius = 10F
    return gradientDrawable
}

/**
 * Returns true when any network reported by ConnectivityManager whose type name is WIFI or MOBILE,
 * compared case-insensitively, is connected; entries of any other type name never change the
 * result.
 */
fun haveNetworkConnection(context: Context): Boolean {
    var haveConnectedWifi = false
    var haveConnectedMobile = false

    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    val netInfo = cm!!.allNetworkInfo
    for (ni in netInfo) {
        // Each inner if belongs to the brace-less outer if above it, so both type checks run for
        // every entry and one entry can set at most one flag.
        if (ni.typeName.equals("WIFI", ignoreCase = true))
            if (ni.isConnected) haveConnectedWifi = true
        if (ni.typeName.equals("MOBILE", ignoreCase = true))
            if (ni.isConnected) haveConnectedMobile = true
    }
    // An empty network list leaves both flags false, so the result is false.
    return haveConnectedWifi || haveConnectedMobile
}
/**
 * Receiver form of haveNetworkConnection; it only forwards this as the context.
 */
@JvmName("haveNetworkConnectionOf") fun Context.haveNetworkConnection() = haveNetworkConnection(this)

/**
 * Dismisses the dialog most recently created by showProgress. Because dialog is lateinit, calling
 * this before any showProgress throws UninitializedPropertyAccessException; dialogs from earlier
 * showProgress calls are no longer referenced here.
 */
fun hideProgress(){
    dialog.dismiss()
}

/**
 * Computes HMAC-SHA256 of data under secret, both taken as UTF-8 bytes, and returns the 32-byte
 * tag in URL-safe base64 without padding.
 */
fun hmacSha256Base64Url(data: String, secret: String): String {
    // The key spec names the same algorithm as the Mac, which init requires; apply runs init
    // before doFinal consumes the data bytes.
    val sig = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret.toByteArray(Charsets.UTF_8), "HmacSHA256")) }
        .doFinal(data.toByteArray(Charsets.UTF_8))
    // NO_WRAP keeps the output on one line; 32 bytes encode to 44 characters, the last of which is
    // a single "=" pad.
    val b64 = Base64.encodeToString(sig, Base64.NO_WRAP) // standard base64
    // Swapping "+" for "-", "/" for "_" and dropping "=" gives the base64url alphabet, so the
    // 44-character encoding becomes 43 characters that can sit in a URL unescaped.
    return b64.replace("+", "-")
        .replace("/", "_")
        .replace("=", "")
}

/**
 * Vertical gradient from icon_gradient_first at the bottom to icon_gradient_second at the top,
 * with a 2 px icon_border outline and 9 px corners, all in raw pixels.
 */
fun iconButtonBG(context: Context): Drawable{
    val appSettingsBtnBG = GradientDrawable(
        GradientDrawable.Orientation.BOTTOM_TOP,
        intArrayOf(
            context.getColor(R.color.icon_gradient_first),
            context.getColor(R.color.icon_gradient_second)
        )
    )
    appSettingsBtnBG.cornerRadius = 9F
    appSettingsBtnBG.setStroke(2, context.getColor(R.color.icon_border))
    return appSettingsBtnBG
}

/**
 * Sizes, pads and adds an ImageView to a ConstraintLayout, then pins it to the parent's start, end
 * and top, which places it horizontally centered at the top. Every size, margin and padding
 * argument is taken in dp.
 */
fun imageViewConstraintStartEndTopParentCenterAlign(context: Context, parentLayout: ConstraintLayout, childView: ImageView, layoutWidthParam: Int = LinearLayout.LayoutParams.MATCH_PARENT, layoutHeightParam: Int = LinearLayout.LayoutParams.MATCH_PARENT, leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0, leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0): ImageView {
    // Width and height are converted with dpToPx, the same conversion the margins and padding use.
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
    // CENTER_CROP scales the image to cover the view bounds while keeping its aspect ratio and
    // crops whatever overflows.
    childView.scaleType = ImageView.ScaleType.CENTER_CROP
    // The child must be in the parent before the ConstraintSet is cloned, otherwise the clone
    // would not contain it and the connections below would not reach it.
    parentLayout.addView(childView)
    // New ids are generated on every call; any id the parent had before is replaced, so lookups by
    // the parent's old id no longer find it.
    parentLayout.id = View.generateViewId()
    childView.id = View.generateViewId()
    // clone copies the current constraints of every child, so only the new child's edges change
    // when the set is applied.
    val sets = ConstraintSet()
    sets.clone(parentLayout);
    // Connecting both START and END to the parent centers the child horizontally; with no BOTTOM
    // connection the TOP link holds it at the top edge.
    sets.connect(childView.id, ConstraintSet.START, parentLayout.id, ConstraintSet.START);
    sets.connect(childView.id, ConstraintSet.END, parentLayout.id, ConstraintSet.END);
    sets.connect(childView.id, ConstraintSet.TOP, parentLayout.id, ConstraintSet.TOP);
    // applyTo writes the set back onto the children's layout params; requestLayout then schedules
    // a fresh layout pass.
    sets.applyTo(parentLayout);
    parentLayout.setConstraintSet(null)
    parentLayout.requestLayout();
    return childView
}

/**
 * Returns false only when a running process named like this package reports IMPORTANCE_FOREGROUND;
 * a missing ActivityManager, a null process list or no matching process all count as background.
 */
fun isAppInBackground(context: Context): Boolean {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
    if (activityManager != null) {
        val runningAppProcesses =
            activityManager.runningAppProcesses ?: return true
        for (appProcess in runningAppProcesses) {
            // Both the importance and the exact process name must match, so a foreground process
            // of another package, or a secondary process of this one with a different name, is
            // skipped.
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
    // matches() tests the whole string. Examples: "Passw0rd" passes; "password1" lacks an
    // uppercase letter and "Pass1" has only five characters, so both fail. Because "." excludes
    // line terminators, any password containing a newline fails.
    val matcher = pattern.matcher(password)

    // Return true if the whole password matches, indicating a valid password
    return matcher.matches()
}
/**
 * Receiver form on String; forwards this as the password.
 */
@JvmName("isPasswordValidOf") fun String.isPasswordValid() = isPasswordValid(this)

/**
 * Reports whether the dialog from the latest showProgress is on screen; throws
 * UninitializedPropertyAccessException if showProgress has never run.
 */
fun isProgress(): Boolean{
    return dialog.isShowing
}

fun isTablet(context: Context): String {
// Devices whose smallest screen width is at least 600dp count as tablets
    val xlarge = context.getResources()
        .configuration.smallestScreenWidthDp >= 600
    // Returns a String rather than a Boolean; smallestScreenWidthDp does not change with rotation,
    // so the answer is stable. Example: 600 gives "tab", 599 gives "phone".
    return if (xlarge) "tab" else "phone"
}

/**
 * Case-sensitive prefix test; an empty keyword makes the result true for every url.
 */
fun isUrlStartingWithKeyword(url: String, keyword: String): Boolean {
    return url.startsWith(keyword)
}

fun isValidEmail(target: CharSequence?): Boolean {
    // A null target returns false before the matcher runs; otherwise the whole sequence must match
    // Patterns.EMAIL_ADDRESS, so trailing spaces fail.
    return (target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches())
}
@JvmName("isValidEmailOf") fun CharSequence?.isValidEmail() = isValidEmail(this)

fun isWebUrl(url: String): Boolean {
    // matches() requires the entire string to be a URL under Patterns.WEB_URL, so surrounding text
    // or whitespace makes it false.
    return Patterns.WEB_URL.matcher(url).matches()
}
@JvmName("isWebUrlOf") fun String.isWebUrl() = isWebUrl(this)

/**
 * Gives layout LinearLayout params sized through calculatedLayoutParamsValue, with dp margins and
 * padding and START layout gravity, for use inside a LinearLayout parent.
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
    // Gravity is set on the same params object that was assigned to the view on the line above.
    layoutParams.gravity = (Gravity.START)
    layout.setPadding(
        dpToPx(context, leftPadding),
        dpToPx(context, topPadding),
        dpToPx(context, rightPadding),
        dpToPx(context, bottomPadding)
    )
    return layout
}

/**
 * Applies LinearLayout params with BOTTOM layout gravity; in a horizontal LinearLayout parent this
 * puts the child at the bottom of the row.
 */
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
    // Layout gravity acts only across the parent's orientation, so in a vertical LinearLayout
    // parent BOTTOM has no vertical effect.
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
 * Same steps with CENTER layout gravity, which centers the child across the parent's orientation
 * while it keeps its place in the sequence.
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
 * Receiver form; forwards this as the context with the same defaults.
 */
@JvmName("linearLayoutCenterAlignOf") fun Context.linearLayoutCenterAlign(
    childView: View, layoutWidthParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    layoutHeightParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT, leftPadding: Int = 0,
    rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0, leftMargin: Int = 0,
    rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0
) = linearLayoutCenterAlign(
    this, childView, layoutWidthParam, layoutHeightParam, leftPadding, rightPadding, bottomPadding,
    topPadding, leftMargin, rightMargin, topMargin, bottomMargin
)

/**
 * Same steps and the same BOTTOM layout gravity as linearLayoutBottomAlign.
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

/**
 * Besides size, dp margins and dp padding, switches layout to HORIZONTAL so its children are
 * placed in one row.
 */
fun linearLayoutHorizontalAlign(context: Context, layout: LinearLayout, layoutWidthParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT, layoutHeightParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT, leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0, leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0): LinearLayout {
    // The variable is typed as MarginLayoutParams, but the object is a LinearLayout.LayoutParams,
    // which is what the layout's LinearLayout parent receives.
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
    layout.orientation = LinearLayout.HORIZONTAL;
    return layout
}

/**
 * Shared by showProgress, isProgress and hideProgress; it holds nothing until the first
 * showProgress and afterwards always the latest dialog created.
 */
private lateinit var dialog: Dialog


/**
 * Makes layout a vertical LinearLayout with the given size, dp margins and dp padding; its
 * children stack top to bottom with no gravity change.
 */
fun linearLayoutVerticalAlign(
    context: Context,
    layout: LinearLayout,
    layoutWidthParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    layoutHeightParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): LinearLayout {
    // also sets the margins on the new params before the assignment completes, so the view
    // receives params that already carry them.
    layout.layoutParams = LinearLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam, context),
        calculatedLayoutParamsValue(layoutHeightParam, context)
    ).also {
        it.setMargins(
            dpToPx(context, leftMargin),
            dpToPx(context, topMargin),
            dpToPx(context, rightMargin),
            dpToPx(context, bottomMargin)
        )
    }
    layout.orientation = LinearLayout.VERTICAL
    layout.setPadding(
        dpToPx(context, leftPadding),
        dpToPx(context, topPadding),
        dpToPx(context, rightPadding),
        dpToPx(context, bottomPadding)
    )
    return layout
}

/**
 * Like linearLayoutVerticalAlign but also centers the layout's own children.
 */
fun linearLayoutVerticalCenterAlign(
    context: Context,
    layout: LinearLayout,
    layoutWidthParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    layoutHeightParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): LinearLayout {
    layout.layoutParams = LinearLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam, context),
        calculatedLayoutParamsValue(layoutHeightParam, context)
    ).also {
        it.setMargins(
            dpToPx(context, leftMargin),
            dpToPx(context, topMargin),
            dpToPx(context, rightMargin),
            dpToPx(context, bottomMargin)
        )
    }
    layout.orientation = LinearLayout.VERTICAL
    // layout.gravity positions this layout's children, centered on both axes, unlike the layout
    // gravity set on child params elsewhere in this file.
    layout.gravity = Gravity.CENTER
    layout.setPadding(
        dpToPx(context, leftPadding),
        dpToPx(context, topPadding),
        dpToPx(context, rightPadding),
        dpToPx(context, bottomPadding)
    )
    return layout
}

/**
 * Returns new MATCH_PARENT by MATCH_PARENT params on each call, with zero margins and no dp
 * conversion.
 */
fun linearLayoutMatchMatch(): LinearLayout.LayoutParams {
    return LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
    )
}

/**
 * New MATCH_PARENT width by WRAP_CONTENT height params on each call.
 */
fun linearLayoutMatchWrap(): LinearLayout.LayoutParams {
    return LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
    )
}

/**
 * Applies LinearLayout params, dp margins and dp padding with no gravity, so the parent's own
 * gravity and orientation decide the position.
 */
fun linearLayoutNoAlign(
    context: Context,
    childView: View,
    layoutWidthParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    layoutHeightParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View {
    // also runs setMargins on the fresh params before they are attached to childView.
    childView.layoutParams = LinearLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam, context),
        calculatedLayoutParamsValue(layoutHeightParam, context)
    ).also {
        it.setMargins(
            dpToPx(context, leftMargin),
            dpToPx(context, topMargin),
            dpToPx(context, rightMargin),
            dpToPx(context, bottomMargin)
        )
    }
    childView.setPadding(
        dpToPx(context, leftPadding),
        dpToPx(context, topPadding),
        dpToPx(context, rightPadding),
        dpToPx(context, bottomPadding)
    )
    return childView
}
/**
 * Receiver form; forwards this as the context with the same defaults.
 */
@JvmName("linearLayoutNoAlignOf") fun Context.linearLayoutNoAlign(
    childView: View, layoutWidthParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    layoutHeightParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT, leftPadding: Int = 0,
    rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0, leftMargin: Int = 0,
    rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0
) = linearLayoutNoAlign(
    this, childView, layoutWidthParam, layoutHeightParam, leftPadding, rightPadding, bottomPadding,
    topPadding, leftMargin, rightMargin, topMargin, bottomMargin
)

/**
 * New WRAP_CONTENT by WRAP_CONTENT params on each call.
 */
fun linearLayoutWrapWrap(): LinearLayout.LayoutParams {
    return LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
    )
}

/**
 * Starts the given activity class with FLAG_ACTIVITY_NO_ANIMATION, suppressing the transition. No
 * FLAG_ACTIVITY_NEW_TASK is added, so context must be an Activity for the platform to accept the
 * start.
 */
fun navigateToActivity(context: Context, activity: Class<*>) {
    Intent(context, activity).apply {
        addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        // Inside apply the Intent is this, so startActivity receives it after the flag has been
        // added.
        context.startActivity(this)
    }
}

/**
 * Opens link with ACTION_VIEW; nothing here checks for a handler, so ActivityNotFoundException
 * reaches the caller when no app accepts the URI.
 */
fun openBrowser(context: Context, link: String) {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
}
/**
 * Receiver form on Context; forwards this with the link.
 */
@JvmName("openBrowserOf") fun Context.openBrowser(link: String) = openBrowser(this, link)

/**
 * Rectangle with a transparent fill, a 3 px wallet_outline_color border and 20 px corners.
 */
fun outlineTransparentBackground(context: Context): GradientDrawable {
    return GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setColor(context.getColor(R.color.transparent))
        setStroke(3, context.getColor(R.color.wallet_outline_color))
        cornerRadius = 20f
    }
}

/**
 * Oval filled with a radial gradient centered at half the given width and height, appColor at the
 * center fading to circle_gradient at a fixed radius of 250 px.
 */
fun ovalSolidGradient(
    context: Context, width: Int, height: Int
): Drawable {
    val oval = ShapeDrawable(OvalShape())

    // Example: width 400 and height 300 center the gradient at (200, 150). CLAMP repeats the edge
    // color past the radius, so everything farther than 250 px from the center is circle_gradient.
    oval.paint.shader = RadialGradient(
        width.toFloat() / 2,
        height.toFloat() / 2,
        250f,
        context.getColor(R.color.appColor),  // middle
        context.getColor(R.color.circle_gradient),  // outside
        Shader.TileMode.CLAMP
    )
    return oval
}
@JvmName("ovalSolidGradientOf") fun Context.ovalSolidGradient(width: Int, height: Int) = ovalSolidGradient(this, width, height)

/**
 * Parses each element of a JSON array into a CustomGridLayoutModel with Gson. A null array and an
 * empty array both return null, so callers must null-check rather than test for emptiness.
 */
fun parseJSONToListOfCustomModel(
    it: JSONArray?
): List<CustomGridLayoutModel>? {
    if (it == null) return null
    // A new Gson is built on every call.
    val gson = GsonBuilder().create()

    val mBooksList = ArrayList<CustomGridLayoutModel>()
    if (it.length() <= 0) {
        return null
    } else {
        val length = it.length()
        for (i in 0 until length) {
            val bookModel =
                gson.fromJson(
                    it.get(i).toString(),
                    CustomGridLayoutModel::class.java
                )
            // !! throws NullPointerException when Gson yields null for an element, such as a JSON
            // null entry.
            mBooksList.add(bookModel!!)
        }
    }
    return mBooksList
}

/**
 * Converts each map to a model by serializing it to JSON and parsing that back, so map keys must
 * match the model's fields as Gson names them. An empty list returns an empty list; only a null
 * input returns null.
 */
fun parseToListOfCustomModel(it: List<Map<String, Any>>?): List<CustomGridLayoutModel>? {
    val gson = GsonBuilder().create()
    val list = ArrayList<CustomGridLayoutModel>()
    if (it == null) return null
    it.forEach { map ->
        val jsonTree = gson.toJson(map)
        val product = gson.fromJson(jsonTree, CustomGridLayoutModel::class.java)
        // !! throws NullPointerException if Gson yields null for a map.
        list.add(product!!)
    }
    return list
}

/**
 * Outline-only rectangle: a 3 px product_border_clr stroke, 20 px corners and no fill color set.
 */
fun productBorder(context: Context): GradientDrawable {
    return GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setStroke(3, context.getColor(R.color.product_border_clr))
        cornerRadius = 20f
    }
}

fun programCellContainer(context: Context): Drawable {
    // All three stops use program_cell_clr, so the gradient renders as a flat fill.
    val gd = GradientDrawable(
        GradientDrawable.Orientation.BOTTOM_TOP,
        intArrayOf(
            context.getColor(R.color.program_cell_clr),
            context.getColor(R.color.program_cell_clr),
            context.getColor(R.color.program_cell_clr)
        )
    )

    // Linear is the default gradient type; setting it keeps the bottom-to-top orientation in
    // effect, with 8 px corners.
    gd.gradientType = GradientDrawable.LINEAR_GRADIENT
    gd.cornerRadius = 8f
    return gd
}
/**
 * Receiver form; forwards this as the context.
 */
@JvmName("programCellContainerOf") fun Context.programCellContainer() = programCellContainer(this)

/**
 * Gives childView RelativeLayout params placing it directly above the sibling whose id is
 * parentId, with dp margins and padding; that id must belong to another child of the same
 * RelativeLayout.
 */
fun relativeLayoutAboveAlign(
    context: Context,
    parentId: Int,
    childView: View,
    layoutWidthParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    layoutHeightParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View {
    childView.layoutParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam, context),
        calculatedLayoutParamsValue(layoutHeightParam, context)
    ).also {
        // ABOVE puts this view's bottom edge against the top edge of the anchor view.
        it.addRule(RelativeLayout.ABOVE, parentId)
        it.setMargins(
            dpToPx(context, leftMargin),
            dpToPx(context, topMargin),
            dpToPx(context, rightMargin),
            dpToPx(context, bottomMargin)
        )
    }
    childView.setPadding(
        dpToPx(context, leftPadding),
        dpToPx(context, topPadding),
        dpToPx(context, rightPadding),
        dpToPx(context, bottomPadding)
    )
    return childView
}

/**
 * Same as relativeLayoutAboveAlign but also centers the child horizontally in the RelativeLayout.
 */
fun relativeLayoutAboveHorizontalCenterAlign(
    context: Context,
    parentId: Int,
    childView: View,
    layoutWidthParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    layoutHeightParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View {
    childView.layoutParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam, context),
        calculatedLayoutParamsValue(layoutHeightParam, context)
    ).also {
        it.addRule(RelativeLayout.ABOVE, parentId)
        // CENTER_HORIZONTAL uses the parent's width, so the child is centered in the parent, not
        // under the anchor's center.
        it.addRule(RelativeLayout.CENTER_HORIZONTAL)
        it.setMargins(
            dpToPx(context, leftMargin),
            dpToPx(context, topMargin),
            dpToPx(context, rightMargin),
            dpToPx(context, bottomMargin)
        )
    }
    childView.setPadding(
        dpToPx(context, leftPadding),
        dpToPx(context, topPadding),
        dpToPx(context, rightPadding),
        dpToPx(context, bottomPadding)
    )
    return childView
}

/**
 * RelativeLayout params with only ALIGN_PARENT_BOTTOM, so the child sits at the bottom-left of its
 * RelativeLayout, shifted by its margins.
 */
fun relativeLayoutAlignParentBottom(
    context: Context,
    childView: View,
    layoutWidthParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    layoutHeightParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View {
    childView.layoutParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam, context),
        calculatedLayoutParamsValue(layoutHeightParam, context)
    ).also {
        it.setMargins(
            dpToPx(context, leftMargin),
            dpToPx(context, topMargin),
            dpToPx(context, rightMargin),
            dpToPx(context, bottomMargin)
        )
        // The rule is added after the margins; the order does not matter because both change the
        // params before they are assigned.
        it.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
    }
    childView.setPadding(
        dpToPx(context, leftPadding),
        dpToPx(context, topPadding),
        dpToPx(context, rightPadding),
        dpToPx(context, bottomPadding)
    )
    return childView
}
/**
 * Receiver form; forwards this as the context with the same defaults.
 */
@JvmName("relativeLayoutAlignParentBottomOf") fun Context.relativeLayoutAlignParentBottom(
    childView: View, layoutWidthParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    layoutHeightParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT, leftPadding: Int = 0,
    rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0, leftMargin: Int = 0,
    rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0
) = relativeLayoutAlignParentBottom(
    this, childView, layoutWidthParam, layoutHeightParam, leftPadding, rightPadding, bottomPadding,
    topPadding, leftMargin, rightMargin, topMargin, bottomMargin
)

/**
 * ALIGN_PARENT_BOTTOM plus CENTER_HORIZONTAL: the child sits centered along the parent's bottom
 * edge.
 */
fun relativeLayoutAlignParentBottomCenterHorizontal(
    context: Context,
    childView: View,
    layoutWidthParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    layoutHeightParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View {
    childView.layoutParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam, context),
        calculatedLayoutParamsValue(layoutHeightParam, context)
    ).also {
        it.setMargins(
            dpToPx(context, leftMargin),
            dpToPx(context, topMargin),
            dpToPx(context, rightMargin),
            dpToPx(context, bottomMargin)
        )
        it.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        it.addRule(RelativeLayout.CENTER_HORIZONTAL)
    }
    childView.setPadding(
        dpToPx(context, leftPadding),
        dpToPx(context, topPadding),
        dpToPx(context, rightPadding),
        dpToPx(context, bottomPadding)
    )
    return childView
}

/**
 * ALIGN_PARENT_BOTTOM plus ALIGN_PARENT_LEFT: the child sits in the parent's bottom-left corner,
 * offset by its margins.
 */
fun relativeLayoutAlignParentBottomLeft(
    context: Context,
    childView: View,
    layoutWidthParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    layoutHeightParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View {
    childView.layoutParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam, context),
        calculatedLayoutParamsValue(layoutHeightParam, context)
    ).also {
        it.setMargins(
            dpToPx(context, leftMargin),
            dpToPx(context, topMargin),
            dpToPx(context, rightMargin),
            dpToPx(context, bottomMargin)
        )
        it.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        it.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
    }
    childView.setPadding(
        dpToPx(context, leftPadding),
        dpToPx(context, topPadding),
        dpToPx(context, rightPadding),
        dpToPx(context, bottomPadding)
    )
    return childView
}

/**
 * ALIGN_PARENT_RIGHT only, so the child hugs the parent's right edge at the top, offset by its
 * margins.
 */
fun relativeLayoutAlignParentRight(
    context: Context,
    childView: View,
    layoutWidthParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    layoutHeightParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View {
    childView.layoutParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam, context),
        calculatedLayoutParamsValue(layoutHeightParam, context)
    ).also {
        it.setMargins(
            dpToPx(context, leftMargin),
            dpToPx(context, topMargin),
            dpToPx(context, rightMargin),
            dpToPx(context, bottomMargin)
        )
        it.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
    }
    childView.setPadding(
        dpToPx(context, leftPadding),
        dpToPx(context, topPadding),
        dpToPx(context, rightPadding),
        dpToPx(context, bottomPadding)
    )
    return childView
}
/**
 * Receiver form; forwards this as the context with the same defaults.
 */
@JvmName("relativeLayoutAlignParentRightOf") fun Context.relativeLayoutAlignParentRight(
    childView: View, layoutWidthParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    layoutHeightParam: Int = LinearLayout.LayoutParams.WRAP_CONTENT, leftPadding: Int = 0,
    rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0, leftMargin: Int = 0,
    rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0
) = relativeLayoutAlignParentRight(
    this, childView, layoutWidthParam, layoutHeightParam, leftPadding, rightPadding, bottomPadding,
    topPadding, leftMargin, rightMargin, topMargin, bottomMargin
)


// Helpers that build RelativeLayout params for a child view and apply its margins and padding in dp.

fun relativeLayoutBelowAlign(
    context: Context, parentId: Int, childView: View,
    layoutWidthParam: Int = LAYOUT_PARAM_WRAP_CONTENT, layoutHeightParam: Int = LAYOUT_PARAM_WRAP_CONTENT,
    leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0,
    leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0
): View {

    // lParams is an anonymous function whose parameters shadow the outer ones with the same
    // values; it reads parentId from the enclosing scope and is called once below. The sibling
    // helpers below repeat this structure with different rules.
    val lParams = fun(
        context: Context, lWidthParam: Int, lHeightParam: Int,
        leftMargin: Int, rightMargin: Int, topMargin: Int, bottomMargin: Int
    ): RelativeLayout.LayoutParams {

        // Width and height go through calculatedLayoutParamsValue, which keeps MATCH_PARENT and
        // WRAP_CONTENT and converts any other size from dp, like the margins and padding below.
        val params = RelativeLayout.LayoutParams(
            calculatedLayoutParamsValue(lWidthParam, context),
            calculatedLayoutParamsValue(lHeightParam, context)
        )
        // BELOW puts the child's top edge under the bottom edge of the sibling with id parentId.
        params.addRule(RelativeLayout.BELOW, parentId)
        params.setMargins(
            context.dpToPx(leftMargin),
            context.dpToPx(topMargin),
            context.dpToPx(rightMargin),
            context.dpToPx(bottomMargin)
        )

        return params
    }

    // invoke is the explicit call syntax; lParams(...) would behave the same.
    val params = lParams.invoke(
        context, layoutWidthParam, layoutHeightParam, leftMargin, rightMargin, topMargin, bottomMargin
    )

    // The view takes the params built above, margins and rule included.
    childView.layoutParams = params
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )

    return childView
}
/**
 * Receiver form; forwards this as the context with the same defaults.
 */
@JvmName("relativeLayoutBelowAlignOf") fun Context.relativeLayoutBelowAlign(
    parentId: Int, childView: View, layoutWidthParam: Int = LAYOUT_PARAM_WRAP_CONTENT,
    layoutHeightParam: Int = LAYOUT_PARAM_WRAP_CONTENT, leftPadding: Int = 0, rightPadding: Int = 0,
    bottomPadding: Int = 0, topPadding: Int = 0, leftMargin: Int = 0, rightMargin: Int = 0,
    topMargin: Int = 0, bottomMargin: Int = 0
) = relativeLayoutBelowAlign(
    this, parentId, childView, layoutWidthParam, layoutHeightParam, leftPadding, rightPadding,
    bottomPadding, topPadding, leftMargin, rightMargin, topMargin, bottomMargin
)
/**
 * Builds params with both BELOW the sibling parentId and CENTER_IN_PARENT, plus dp margins and
 * padding.
 */
fun relativeLayoutBelowCenterInParentAlign(
    context: Context, parentId: Int, childView: View,
    layoutWidthParam: Int = LAYOUT_PARAM_WRAP_CONTENT, layoutHeightParam: Int = LAYOUT_PARAM_WRAP_CONTENT,
    leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0,
    leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0
): View {

    val lParams = fun(
        context: Context, lWidthParam: Int, lHeightParam: Int,
        leftMargin: Int, rightMargin: Int, topMargin: Int, bottomMargin: Int
    ): RelativeLayout.LayoutParams {

        val params = RelativeLayout.LayoutParams(
            calculatedLayoutParamsValue(lWidthParam, context),
            calculatedLayoutParamsValue(lHeightParam, context)
        )
        params.addRule(RelativeLayout.BELOW, parentId)
        // Both rules sit on the same params; RelativeLayout resolves them together when it lays
        // out the child.
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        params.setMargins(
            context.dpToPx(leftMargin),
            context.dpToPx(topMargin),
            context.dpToPx(rightMargin),
            context.dpToPx(bottomMargin)
        )

        return params
    }

    val params = lParams.invoke(
        context, layoutWidthParam, layoutHeightParam, leftMargin, rightMargin, topMargin, bottomMargin
    )

    childView.layoutParams = params
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )

    return childView
}
/**
 * BELOW the sibling parentId plus CENTER_HORIZONTAL, so the child is centered across the parent's
 * width underneath that sibling.
 */
fun relativeLayoutBelowHorizontalCenterAlign(
    context: Context, parentId: Int, childView: View,
    layoutWidthParam: Int = LAYOUT_PARAM_WRAP_CONTENT, layoutHeightParam: Int = LAYOUT_PARAM_WRAP_CONTENT,
    leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0,
    leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0
): View {

    val lParams = fun(
        context: Context, lWidthParam: Int, lHeightParam: Int,
        leftMargin: Int, rightMargin: Int, topMargin: Int, bottomMargin: Int
    ): RelativeLayout.LayoutParams {

        val params = RelativeLayout.LayoutParams(
            calculatedLayoutParamsValue(lWidthParam, context),
            calculatedLayoutParamsValue(lHeightParam, context)
        )
        params.addRule(RelativeLayout.BELOW, parentId)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        params.setMargins(
            context.dpToPx(leftMargin),
            context.dpToPx(topMargin),
            context.dpToPx(rightMargin),
            context.dpToPx(bottomMargin)
        )

        return params
    }

    val params = lParams.invoke(
        context, layoutWidthParam, layoutHeightParam, leftMargin, rightMargin, topMargin, bottomMargin
    )

    childView.layoutParams = params
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )

    return childView
}

/**
 * ALIGN_PARENT_LEFT plus BELOW parentId: the child starts at the parent's left edge, under the
 * anchor.
 */
fun relativeLayoutBelowParentLeftAlign(
    context: Context, parentId: Int, childView: View,
    layoutWidthParam: Int = LAYOUT_PARAM_WRAP_CONTENT, layoutHeightParam: Int = LAYOUT_PARAM_WRAP_CONTENT,
    leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0,
    leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0
): View {

    val lParams = fun(
        context: Context, lWidthParam: Int, lHeightParam: Int,
        leftMargin: Int, rightMargin: Int, topMargin: Int, bottomMargin: Int
    ): RelativeLayout.LayoutParams {

        val params = RelativeLayout.LayoutParams(
            calculatedLayoutParamsValue(lWidthParam, context),
            calculatedLayoutParamsValue(lHeightParam, context)
        )
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        params.addRule(RelativeLayout.BELOW, parentId)
        params.setMargins(
            context.dpToPx(leftMargin),
            context.dpToPx(topMargin),
            context.dpToPx(rightMargin),
            context.dpToPx(bottomMargin)
        )

        return params
    }

    val params = lParams.invoke(
        context, layoutWidthParam, layoutHeightParam, leftMargin, rightMargin, topMargin, bottomMargin
    )

    childView.layoutParams = params
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )

    return childView
}
/**
 * Uses two anchors: belowParentId sets the vertical position and rightOfId the horizontal one;
 * both must be siblings in the same RelativeLayout.
 */
fun relativeLayoutBelowRightOfAlign(
    context: Context, belowParentId: Int, rightOfId: Int, childView: View,
    layoutWidthParam: Int = LAYOUT_PARAM_WRAP_CONTENT, layoutHeightParam: Int = LAYOUT_PARAM_WRAP_CONTENT,
    leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0,
    leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0
): View {

    val lParams = fun(
        context: Context, lWidthParam: Int, lHeightParam: Int,
        leftMargin: Int, rightMargin: Int, topMargin: Int, bottomMargin: Int
    ): RelativeLayout.LayoutParams {

        val params = RelativeLayout.LayoutParams(
            calculatedLayoutParamsValue(lWidthParam, context),
            calculatedLayoutParamsValue(lHeightParam, context)
        )
        params.addRule(RelativeLayout.BELOW, belowParentId)
        // RIGHT_OF puts the child's left edge against the right edge of the view with id
        // rightOfId.
        params.addRule(RelativeLayout.RIGHT_OF, rightOfId)
        params.setMargins(
            context.dpToPx(leftMargin),
            context.dpToPx(topMargin),
            context.dpToPx(rightMargin),
            context.dpToPx(bottomMargin)
        )

        return params
    }

    val params = lParams.invoke(
        context, layoutWidthParam, layoutHeightParam, leftMargin, rightMargin, topMargin, bottomMargin
    )

    childView.layoutParams = params
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )

    return childView
}
/**
 * BELOW parentId plus CENTER_VERTICAL, both set on the same params.
 */
fun relativeLayoutBelowVerticalCenterAlign(
    context: Context, parentId: Int, childView: View,
    layoutWidthParam: Int = LAYOUT_PARAM_WRAP_CONTENT, layoutHeightParam: Int = LAYOUT_PARAM_WRAP_CONTENT,
    leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0,
    leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0
): View {

    val lParams = fun(
        context: Context, lWidthParam: Int, lHeightParam: Int,
        leftMargin: Int, rightMargin: Int, topMargin: Int, bottomMargin: Int
    ): RelativeLayout.LayoutParams {

        val params = RelativeLayout.LayoutParams(
            calculatedLayoutParamsValue(lWidthParam, context),
            calculatedLayoutParamsValue(lHeightParam, context)
        )
        params.addRule(RelativeLayout.BELOW, parentId)
        params.addRule(RelativeLayout.CENTER_VERTICAL)
        params.setMargins(
            context.dpToPx(leftMargin),
            context.dpToPx(topMargin),
            context.dpToPx(rightMargin),
            context.dpToPx(bottomMargin)
        )

        return params
    }

    val params = lParams.invoke(
        context, layoutWidthParam, layoutHeightParam, leftMargin, rightMargin, topMargin, bottomMargin
    )

    childView.layoutParams = params
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )

    return childView
}
/**
 * ALIGN_PARENT_BOTTOM plus CENTER_HORIZONTAL; the result matches
 * relativeLayoutCenterHorizontalAlignParentBottom and
 * relativeLayoutAlignParentBottomCenterHorizontal, which differ only in the order rules and
 * margins are set.
 */
fun relativeLayoutCenterAlignParentBottom(
    context: Context, childView: View,
    layoutWidthParam: Int = LAYOUT_PARAM_WRAP_CONTENT, layoutHeightParam: Int = LAYOUT_PARAM_WRAP_CONTENT,
    leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0,
    leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0
): View {

    val lParams = fun(
        context: Context, lWidthParam: Int, lHeightParam: Int,
        leftMargin: Int, rightMargin: Int, topMargin: Int, bottomMargin: Int
    ): RelativeLayout.LayoutParams {

        val params = RelativeLayout.LayoutParams(
            calculatedLayoutParamsValue(lWidthParam, context),
            calculatedLayoutParamsValue(lHeightParam, context)
        )
        params.setMargins(
            context.dpToPx(leftMargin),
            context.dpToPx(topMargin),
            context.dpToPx(rightMargin),
            context.dpToPx(bottomMargin)
        )
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)

        return params
    }

    val params = lParams.invoke(
        context, layoutWidthParam, layoutHeightParam, leftMargin, rightMargin, topMargin, bottomMargin
    )

    childView.layoutParams = params
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )

    return childView
}
/**
 * CENTER_HORIZONTAL only, so the child is centered across the parent's width at the top.
 */
fun relativeLayoutCenterHorizontalAlign(
    context: Context, childView: View,
    layoutWidthParam: Int = LAYOUT_PARAM_WRAP_CONTENT, layoutHeightParam: Int = LAYOUT_PARAM_WRAP_CONTENT,
    leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0,
    leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0
): View {

    val lParams = fun(
        context: Context, lWidthParam: Int, lHeightParam: Int,
        leftMargin: Int, rightMargin: Int, topMargin: Int, bottomMargin: Int
    ): RelativeLayout.LayoutParams {

        val params = RelativeLayout.LayoutParams(
            calculatedLayoutParamsValue(lWidthParam, context),
            calculatedLayoutParamsValue(lHeightParam, context)
        )
        params.setMargins(
            context.dpToPx(leftMargin),
            context.dpToPx(topMargin),
            context.dpToPx(rightMargin),
            context.dpToPx(bottomMargin)
        )
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)

        return params
    }

    val params = lParams.invoke(
        context, layoutWidthParam, layoutHeightParam, leftMargin, rightMargin, topMargin, bottomMargin
    )

    childView.layoutParams = params
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )

    return childView
}
/**
 * ALIGN_PARENT_BOTTOM plus CENTER_HORIZONTAL, with the rules set before the margins.
 */
fun relativeLayoutCenterHorizontalAlignParentBottom(
    context: Context, childView: View,
    layoutWidthParam: Int = LAYOUT_PARAM_WRAP_CONTENT, layoutHeightParam: Int = LAYOUT_PARAM_WRAP_CONTENT,
    leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0,
    leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0
): View {

    val lParams = fun(
        context: Context, lWidthParam: Int, lHeightParam: Int,
        leftMargin: Int, rightMargin: Int, topMargin: Int, bottomMargin: Int
    ): RelativeLayout.LayoutParams {

        val params = RelativeLayout.LayoutParams(
            calculatedLayoutParamsValue(lWidthParam, context),
            calculatedLayoutParamsValue(lHeightParam, context)
        )
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        params.setMargins(
            context.dpToPx(leftMargin),
            context.dpToPx(topMargin),
            context.dpToPx(rightMargin),
            context.dpToPx(bottomMargin)
        )

        return params
    }

    val params = lParams.invoke(
        context, layoutWidthParam, layoutHeightParam, leftMargin, rightMargin, topMargin, bottomMargin
    )

    childView.layoutParams = params
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )

    return childView
}
/**
 * CENTER_IN_PARENT centers the child on both axes of its RelativeLayout; margins then shift it
 * from that center.
 */
fun relativeLayoutCenterInParentAlign(
    context: Context, childView: View,
    layoutWidthParam: Int = LAYOUT_PARAM_WRAP_CONTENT, layoutHeightParam: Int = LAYOUT_PARAM_WRAP_CONTENT,
    leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0,
    leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0
): View {

    val lParams = fun(
        context: Context, lWidthParam: Int, lHeightParam: Int,
        leftMargin: Int, rightMargin: Int, topMargin: Int, bottomMargin: Int
    ): RelativeLayout.LayoutParams {

        val params = RelativeLayout.LayoutParams(
            calculatedLayoutParamsValue(lWidthParam, context),
            calculatedLayoutParamsValue(lHeightParam, context)
        )
        params.setMargins(
            context.dpToPx(leftMargin),
            context.dpToPx(topMargin),
            context.dpToPx(rightMargin),
            context.dpToPx(bottomMargin)
        )
        params.addRule(RelativeLayout.CENTER_IN_PARENT)

        return params
    }

    val params = lParams.invoke(
        context, layoutWidthParam, layoutHeightParam, leftMargin, rightMargin, topMargin, bottomMargin
    )

    childView.layoutParams = params
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )

    return childView
}
/**
 * CENTER_VERTICAL plus ABOVE parentId, both on the same params.
 */
fun relativeLayoutCenterVerticalAboveAlign(
    context: Context, parentId: Int, childView: View,
    layoutWidthParam: Int = LAYOUT_PARAM_WRAP_CONTENT, layoutHeightParam: Int = LAYOUT_PARAM_WRAP_CONTENT,
    leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0,
    leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0
): View {

    val lParams = fun(
        context: Context, lWidthParam: Int, lHeightParam: Int,
        leftMargin: Int, rightMargin: Int, topMargin: Int, bottomMargin: Int
    ): RelativeLayout.LayoutParams {

        val params = RelativeLayout.LayoutParams(
            calculatedLayoutParamsValue(lWidthParam, context),
            calculatedLayoutParamsValue(lHeightParam, context)
        )
        params.setMargins(
            context.dpToPx(leftMargin),
            context.dpToPx(topMargin),
            context.dpToPx(rightMargin),
            context.dpToPx(bottomMargin)
        )
        params.addRule(RelativeLayout.CENTER_VERTICAL)
        params.addRule(RelativeLayout.ABOVE, parentId)

        return params
    }

    val params = lParams.invoke(
        context, layoutWidthParam, layoutHeightParam, leftMargin, rightMargin, topMargin, bottomMargin
    )

    childView.layoutParams = params
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )

    return childView
}
/**
 * CENTER_VERTICAL only, so the child is vertically centered at the parent's left edge.
 */
fun relativeLayoutCenterVerticalAlign(
    context: Context, childView: View,
    layoutWidthParam: Int = LAYOUT_PARAM_WRAP_CONTENT, layoutHeightParam: Int = LAYOUT_PARAM_WRAP_CONTENT,
    leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0,
    leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0
): View {

    val lParams = fun(
        context: Context, lWidthParam: Int, lHeightParam: Int,
        leftMargin: Int, rightMargin: Int, topMargin: Int, bottomMargin: Int
    ): RelativeLayout.LayoutParams {

        val params = RelativeLayout.LayoutParams(
            calculatedLayoutParamsValue(lWidthParam, context),
            calculatedLayoutParamsValue(lHeightParam, context)
        )
        params.setMargins(
            context.dpToPx(leftMargin),
            context.dpToPx(topMargin),
            context.dpToPx(rightMargin),
            context.dpToPx(bottomMargin)
        )
        params.addRule(RelativeLayout.CENTER_VERTICAL)

        return params
    }

    val params = lParams.invoke(
            context, layoutWidthParam, layoutHeightParam,
            leftMargin, rightMargin, topMargin, bottomMargin
    )

    childView.layoutParams = params
    childView.setPadding(
            context.dpToPx(leftPadding),
            context.dpToPx(topPadding),
            context.dpToPx(rightPadding),
            context.dpToPx(bottomPadding)
    )

    return childView
}
/**
 * Receiver form; forwards this as the context with the same defaults.
 */
@JvmName("relativeLayoutCenterVerticalAlignOf") fun Context.relativeLayoutCenterVerticalAlign(
    childView: View, layoutWidthParam: Int = LAYOUT_PARAM_WRAP_CONTENT,
    layoutHeightParam: Int = LAYOUT_PARAM_WRAP_CONTENT, leftPadding: Int = 0, rightPadding: Int = 0,
    bottomPadding: Int = 0, topPadding: Int = 0, leftMargin: Int = 0, rightMargin: Int = 0,
    topMargin: Int = 0, bottomMargin: Int = 0
) = relativeLayoutCenterVerticalAlign(
    this, childView, layoutWidthParam, layoutHeightParam, leftPadding, rightPadding, bottomPadding,
    topPadding, leftMargin, rightMargin, topMargin, bottomMargin
)

/**
 * Six distinct integer codes from 0 to 5, one per container kind named.
 */
const val FRAME_LAYOUT = 0
const val LINEAR_LAYOUT = 1
const val RELATIVE_LAYOUT = 2
const val PERCENT_LAYOUT = 3
const val CONSTRAINT_LAYOUT = 4
const val SCROLL_VIEW = 5

/**
 * The platform's MATCH_PARENT and WRAP_CONTENT exposed as compile-time constants; the
 * RelativeLayout helpers above use them as defaults.
 */
const val LAYOUT_PARAM_MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT
const val LAYOUT_PARAM_WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT


/**
 * Returns view cast to T after requiring a ViewGroup parent: !! throws NullPointerException when
 * view has no parent, and the cast throws ClassCastException when the parent is not a ViewGroup.
 * The cast to T is unchecked at run time.
 */
fun <T : View?> T.makeView(view: View): T {
    val parentLayout = view.parent

    val group = parentLayout!! as ViewGroup

    return view as T
}

/**
 * Same parent checks and the same returned view as the one-argument form.
 */
fun <T : View?> T.makeView(
    view: View,
    context: Context,
    layoutWidthParam: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    layoutHeightParam: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0

): T {


    val parentLayout = view.parent

    val group = parentLayout!! as ViewGroup

    return view as T
}

//Calculate a given px distance as a dp dimension on the given screen
fun Context.getDimen(px: Int): Int {
    val displayMetrics = this.resources.displayMetrics
    // Divides by xdpi / 160, the horizontal dots-per-inch ratio. Example: xdpi 320 gives a divisor
    // of 2, so 100 px returns 50; Math.round rounds the float quotient half up.
    return Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT)).toInt()
}


/**
 * Converts dp to pixels with the logical density; every helper in this file converts margins and
 * padding through this function or its two-argument form.
 */
fun Context.dpToPx(dp: Int): Int {
    val scale = this.resources.displayMetrics.density
    // Adding 0.5 before toInt rounds positive results to the nearest pixel. Example: 16 dp at
    // density 2.75 is 44.0 + 0.5 = 44.5, truncated to 44; 10 dp at 1.5 is 15.5, giving 15.
    // Negative input truncates toward zero: -4 dp at density 2 is -7.5, giving -7.
    return (dp * scale + 0.5f).toInt()
}


// Builds RelativeLayout child views with alignment, size and margin/padding rules,
// and holds the URL placeholder replacement helpers.
// Members used here and declared elsewhere in the file:
// calculatedLayoutParamsValue(params: Int, context: Context): Int
// Context.dpToPx(dp: Int): Int
// encodeURIComponent(input: String): String
// getApplicationVersion(): String
// getDeviceAdvertisingId(): String
// getDeviceCategory(): String
// getDeviceCode(): String
// getUserEmail(): String
fun relativeLayoutNoAlign(
    context: Context,
    childView: View,
    layoutWidthParam: Int = WRAP_CONTENT,
    layoutHeightParam: Int = WRAP_CONTENT,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View {
    // No rules are added, so the child takes RelativeLayout's default top-left position, shifted
    // by its margins.
    val imageParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam, context),
        calculatedLayoutParamsValue(layoutHeightParam, context)
    )
    imageParams.setMargins(
        context.dpToPx(leftMargin),
        context.dpToPx(topMargin),
        context.dpToPx(rightMargin),
        context.dpToPx(bottomMargin)
    )
    childView.layoutParams = imageParams
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )
    // Always returns the same childView it was given.
    return childView
}
/**
 * Receiver form; forwards this as the context with the same defaults.
 */
@JvmName("relativeLayoutNoAlignOf") fun Context.relativeLayoutNoAlign(
    childView: View, layoutWidthParam: Int = WRAP_CONTENT, layoutHeightParam: Int = WRAP_CONTENT,
    leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0,
    leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0
) = relativeLayoutNoAlign(
    this, childView, layoutWidthParam, layoutHeightParam, leftPadding, rightPadding, bottomPadding,
    topPadding, leftMargin, rightMargin, topMargin, bottomMargin
)

/**
 * Same as relativeLayoutNoAlign except that the height is passed unchanged, so layoutHeightParam
 * is read as pixels or a raw MATCH_PARENT or WRAP_CONTENT constant.
 */
fun relativeLayoutNoAlignForCanvas(
    context: Context, childView: View,
    layoutWidthParam: Int = WRAP_CONTENT,
    layoutHeightParam: Int = WRAP_CONTENT,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View? {
    // Only the width goes through calculatedLayoutParamsValue here.
    val imageParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam, context),
        layoutHeightParam
    )
    imageParams.setMargins(
        context.dpToPx(leftMargin),
        context.dpToPx(topMargin),
        context.dpToPx(rightMargin),
        context.dpToPx(bottomMargin)
    )
    childView.layoutParams = imageParams
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )
    return childView
}

/**
 * ALIGN_PARENT_LEFT only: the child hugs the parent's left edge at the top. Declared as View? but
 * returns childView itself.
 */
fun relativeLayoutParentLeftAlign(
    context: Context,
    childView: View,
    layoutWidthParam: Int = WRAP_CONTENT,
    layoutHeightParam: Int = WRAP_CONTENT,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View? {
    val imageParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam, context),
        calculatedLayoutParamsValue(layoutHeightParam, context)
    )
    imageParams.setMargins(
        context.dpToPx(leftMargin),
        context.dpToPx(topMargin),
        context.dpToPx(rightMargin),
        context.dpToPx(bottomMargin)
    )
    imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
    childView.layoutParams = imageParams
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )
    return childView
}

/**
 * ALIGN_PARENT_LEFT plus CENTER_VERTICAL: left edge, vertically centered.
 */
fun relativeLayoutCenterVerticalParentLeftAlign(
    context: Context,
    childView: View,
    layoutWidthParam: Int = WRAP_CONTENT,
    layoutHeightParam: Int = WRAP_CONTENT,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View? {
    val imageParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam, context),
        calculatedLayoutParamsValue(layoutHeightParam, context)
    )
    imageParams.setMargins(
        context.dpToPx(leftMargin),
        context.dpToPx(topMargin),
        context.dpToPx(rightMargin),
        context.dpToPx(bottomMargin)
    )
    imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
    imageParams.addRule(RelativeLayout.CENTER_VERTICAL)
    childView.layoutParams = imageParams
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )
    return childView
}

/**
 * ALIGN_PARENT_RIGHT plus CENTER_VERTICAL: right edge, vertically centered.
 */
fun relativeLayoutCenterVerticalParentRightAlign(
    context: Context,
    childView: View,
    layoutWidthParam: Int = WRAP_CONTENT,
    layoutHeightParam: Int = WRAP_CONTENT,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View? {
    val imageParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam, context),
        calculatedLayoutParamsValue(layoutHeightParam, context)
    )
    imageParams.setMargins(
        context.dpToPx(leftMargin),
        context.dpToPx(topMargin),
        context.dpToPx(rightMargin),
        context.dpToPx(bottomMargin)
    )
    imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
    imageParams.addRule(RelativeLayout.CENTER_VERTICAL)
    childView.layoutParams = imageParams
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )
    return childView
}
/**
 * Receiver form; forwards this as the context with the same defaults.
 */
@JvmName("relativeLayoutCenterVerticalParentRightAlignOf") fun Context.relativeLayoutCenterVerticalParentRightAlign(
    childView: View, layoutWidthParam: Int = WRAP_CONTENT, layoutHeightParam: Int = WRAP_CONTENT,
    leftPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0, topPadding: Int = 0,
    leftMargin: Int = 0, rightMargin: Int = 0, topMargin: Int = 0, bottomMargin: Int = 0
) = relativeLayoutCenterVerticalParentRightAlign(
    this, childView, layoutWidthParam, layoutHeightParam, leftPadding, rightPadding, bottomPadding,
    topPadding, leftMargin, rightMargin, topMargin, bottomMargin
)

/**
 * RIGHT_OF the sibling parentId plus CENTER_VERTICAL: placed after that sibling and vertically
 * centered in the parent.
 */
fun relativeLayoutRightOfCenterVerticalAlign(
    context: Context,
    parentId: Int,
    childView: View,
    layoutWidthParam: Int = WRAP_CONTENT,
    layoutHeightParam: Int = WRAP_CONTENT,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View? {
    val imageParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam, context),
        calculatedLayoutParamsValue(layoutHeightParam, context)
    )
    imageParams.setMargins(
        context.dpToPx(leftMargin),
        context.dpToPx(topMargin),
        context.dpToPx(rightMargin),
        context.dpToPx(bottomMargin)
    )
    imageParams.addRule(RelativeLayout.RIGHT_OF, parentId)
    imageParams.addRule(RelativeLayout.CENTER_VERTICAL)
    childView.layoutParams = imageParams
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )
    return childView
}
/**
 * Receiver form; forwards this as the context with the same defaults.
 */
@JvmName("relativeLayoutRightOfCenterVerticalAlignOf") fun Context.relativeLayoutRightOfCenterVerticalAlign(
    parentId: Int, childView: View, layoutWidthParam: Int = WRAP_CONTENT,
    layoutHeightParam: Int = WRAP_CONTENT, leftPadding: Int = 0, rightPadding: Int = 0,
    bottomPadding: Int = 0, topPadding: Int = 0, leftMargin: Int = 0, rightMargin: Int = 0,
    topMargin: Int = 0, bottomMargin: Int = 0
) = relativeLayoutRightOfCenterVerticalAlign(
    this, parentId, childView, layoutWidthParam, layoutHeightParam, leftPadding, rightPadding,
    bottomPadding, topPadding, leftMargin, rightMargin, topMargin, bottomMargin
)

/**
 * RIGHT_OF the sibling parentId plus ALIGN_PARENT_BOTTOM: placed after that sibling along the
 * parent's bottom edge.
 */
fun relativeLayoutRightOfAlignParentBottom(
    context: Context,
    parentId: Int,
    childView: View,
    layoutWidthParam: Int = WRAP_CONTENT,
    layoutHeightParam: Int = WRAP_CONTENT,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View? {
    val imageParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam, context),
        calculatedLayoutParamsValue(layoutHeightParam, context)
    )
    imageParams.setMargins(
        context.dpToPx(leftMargin),
        context.dpToPx(topMargin),
        context.dpToPx(rightMargin),
        context.dpToPx(bottomMargin)
    )
    imageParams.addRule(RelativeLayout.RIGHT_OF, parentId)
    imageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
    childView.layoutParams = imageParams
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )
    return childView
}

/**
 * New MATCH_PARENT by MATCH_PARENT RelativeLayout params on each call, with no rules or margins.
 */
fun relativeLayoutMatchMatch(): RelativeLayout.LayoutParams {
    return RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
}

fun relativeLayoutWrapWrap(): RelativeLayout.LayoutParams {
    return RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
}

/**
 * Returns base ViewGroup.LayoutParams, which hold only width and height, with no margin fields or
 * rules, unlike the other factories here.
 */
fun relativeLayoutWrapMatch(): ViewGroup.LayoutParams {
    return ViewGroup.LayoutParams(WRAP_CONTENT, MATCH_PARENT)
}

fun relativeLayoutMatchWrap(): RelativeLayout.LayoutParams {
    return RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
}

/**
 * ALIGN_PARENT_RIGHT only, with dp margins and padding; returns childView.
 */
fun relativeLayoutParentRightAlign(
    context: Context,
    childView: View,
    layoutWidthParam: Int = WRAP_CONTENT,
    layoutHeightParam: Int = WRAP_CONTENT,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View? {
    val imageParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam, context),
        calculatedLayoutParamsValue(layoutHeightParam, context)
    )
    imageParams.setMargins(
        context.dpToPx(leftMargin),
        context.dpToPx(topMargin),
        context.dpToPx(rightMargin),
        context.dpToPx(bottomMargin)
    )
    imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
    childView.layoutParams = imageParams
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )
    return childView
}

/**
 * Adds three rules to the same params: LEFT_OF the sibling parentId, CENTER_VERTICAL and
 * ALIGN_PARENT_LEFT.
 */
fun relativeLayoutLeftOfCenterVerticalAlign(
    context: Context,
    parentId: Int,
    childView: View,
    layoutWidthParam: Int = WRAP_CONTENT,
    layoutHeightParam: Int = WRAP_CONTENT,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0,
    topPadding: Int = 0,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    topMargin: Int = 0,
    bottomMargin: Int = 0
): View? {
    val imageParams = RelativeLayout.LayoutParams(
        calculatedLayoutParamsValue(layoutWidthParam, context),
        calculatedLayoutParamsValue(layoutHeightParam, context)
    )
    imageParams.setMargins(
        context.dpToPx(leftMargin),
        context.dpToPx(topMargin),
        context.dpToPx(rightMargin),
        context.dpToPx(bottomMargin)
    )
    imageParams.addRule(RelativeLayout.LEFT_OF, parentId)
    imageParams.addRule(RelativeLayout.CENTER_VERTICAL)
    imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
    childView.layoutParams = imageParams
    childView.setPadding(
        context.dpToPx(leftPadding),
        context.dpToPx(topPadding),
        context.dpToPx(rightPadding),
        context.dpToPx(bottomPadding)
    )
    return childView
}

/**
 * Returns 1 when a user email is stored and AppController.maxKidAge is at least the selected
 * profile's age rating, otherwise 0. Example: maxKidAge 12 with a rating of 7 gives 1; a rating of
 * 16 gives 0.
 */
fun replaceCoppaValue(context: Context): Int {
    // && short-circuits, so with no email the !! side never runs; with an email, !! throws when
    // AppController or maxKidAge is null.
    if (getUserEmail() != "" && AppController.getInstance()?.maxKidAge!! >= SharedPreferencesUtil().getSelectedProfileAgeRating(context))
        return 1
    else
        return 0
}

//__JTV__DEVICE__IDFA__		Device IDFA
fun replaceDeviceIDFA(url: String): String {
    // String.replace substitutes every occurrence of the token, case-sensitively, and a URL
    // without the token comes back unchanged; each replace helper below works the same way.
    return url.replace("__JTV__DEVICE__IDFA__", encodeURIComponent(getDeviceAdvertisingId()))
}
@JvmName("replaceDeviceIDFAOf") fun String.replaceDeviceIDFA() = replaceDeviceIDFA(this)

//__JTV__DEVICE__CAT__		Device category
fun replaceDeviceCategory(url: String): String {
    // Fills the device category token with the encoded result of getDeviceCategory.
    return url.replace("__JTV__DEVICE__CAT__", encodeURIComponent(getDeviceCategory()))
}

//__JTV__DEVICE__CODE__		Device code
fun replaceDeviceCode(url: String): String {
    // Fills the device code token with the encoded result of getDeviceCode.
    return url.replace("__JTV__DEVICE__CODE__", encodeURIComponent(getDeviceCode()))
}
@JvmName("replaceDeviceCodeOf") fun String.replaceDeviceCode() = replaceDeviceCode(this)

//__JTV__DEVICE__CUST__ID__		Customer ID
fun replaceDeviceCustId(url: String): String {
    // Removes the customer id token by replacing it with an empty string.
    return url.replace("__JTV__DEVICE__CUST__ID__", "")
}
@JvmName("replaceDeviceCustIdOf") fun String.replaceDeviceCustId() = replaceDeviceCustId(this)

//__JTV__UI__DESIGN__TYPE__		UI design type
fun replaceDesignType(url: String, type: String): String {
    // Fills the design type token with the caller's type, encoded.
    return url.replace("__JTV__UI__DESIGN__TYPE__", encodeURIComponent(type))
}
@JvmName("replaceDesignTypeOf") fun String.replaceDesignType(type: String) = replaceDesignType(this, type)

//__JTV__CHANNEL__NAME__		Channel name
fun replaceChannelName(url: String): String {
    // Fills the channel name token with a fixed name, encoded.
    return url.replace("__JTV__CHANNEL__NAME__", encodeURIComponent("retrocrush"))
}

//__JTV__CHANNEL__ID__		Channel id
fun replaceChannelID(url: String, channel_id: String): String {
    // encodeURIComponent is applied twice, so the output of the first pass is encoded again before
    // insertion; replaceSessionID and replacePauseTime do the same.
    return url.replace("__JTV__CHANNEL__ID__", encodeURIComponent(encodeURIComponent(channel_id)))
}

//__JTV__APP__VERSION__		Application version
fun replaceApplicationVersion(url: String): String {
    // replaceApplicationVersion and replaceAppVersion fill two different tokens with the same
    // version value.
    return url.replace("__JTV__APP__VERSION__", encodeURIComponent(getApplicationVersion()))
}

//__JTV__APP__VER__		Application version
fun replaceAppVersion(url: String): String {
    return url.replace("__JTV__APP__VER__", encodeURIComponent(getApplicationVersion()))
}
@JvmName("replaceAppVersionOf") fun String.replaceAppVersion() = replaceAppVersion(this)

//__JTV__CUST__TYPE__		Customer type
fun replaceAssetCustType(url: String, type: String): String {
    // Fills the customer type token with the caller's type, encoded.
    return url.replace("__JTV__CUST__TYPE__", encodeURIComponent(type))
}
@JvmName("replaceAssetCustTypeOf") fun String.replaceAssetCustType(type: String) = replaceAssetCustType(this, type)

//__JTV__ASSET__TYPE__		Asset type
fun replaceAssetType(url: String, assetType : String): String {
    // Fills the asset type token with the encoded assetType.
    return url.replace("__JTV__ASSET__TYPE__", encodeURIComponent(assetType))
}

//__JTV__RATE__VALUE__		Rating value
fun replaceAssetRatingValue(url: String, rating : String): String {
    // Fills the rating token with the encoded rating text.
    return url.replace("__JTV__RATE__VALUE__", encodeURIComponent(rating))
}

//__JTV__ASSET__ID__		Asset ID
fun replaceAssetID(url: String, item_id : String): String {
    // Fills the asset id token with the encoded item_id.
    return url.replace("__JTV__ASSET__ID__", encodeURIComponent(item_id))
}
@JvmName("replaceAssetIDOf") fun String.replaceAssetID(item_id: String) = replaceAssetID(this, item_id)

//__JTV__ACTIVATION__CODE__		Activation Code
fun replaceActivationCode(url: String, code: String): String {
    // Fills the activation code token with the encoded code.
    return url.replace("__JTV__ACTIVATION__CODE__", encodeURIComponent(code))
}

//__JTV__MEDIA__CUEPOINTS__		CuePoints
fun replaceCuePoints(cuePoints: String, url: String): String {
    // Takes cuePoints first and url second, and inserts cuePoints without encoding; when either
    // string is empty or the text "null", url is returned unchanged.
    return if (url.isNotEmpty() && url != "null" && cuePoints.isNotEmpty() && cuePoints != "null") {
        url.replace("__JTV__MEDIA__CUEPOINTS__", cuePoints)
    } else url
}

// Do-not-track flag: 0 when tracking is allowed, otherwise 1
fun replaceDNTValue(): Int {
    // A missing AppController or a null flag both compare unequal to true, so they give 1.
    return if (AppController.getInstance()?.getAllowTracking() == true) 0 else 1
}



/**
 * The token "EMAIL__ID" has no __JTV__ markers and is matched as a plain substring; the email is
 * encoded before insertion.
 */
fun replaceEmailID(url: String, email: String): String =
    url.replace("EMAIL__ID", encodeURIComponent(email))
fun replaceRandomNumber(url: String): String =
    if (url != "null" && url != "")
        /**
         * currentTimeMillis is read once per call, so every occurrence in one URL gets the same
         * number; a URL that is empty or the text "null" is returned as is.
         */
        url.replace("__JTV__RANDOM__NUMBER__", System.currentTimeMillis().toString())
    else
        url

fun replaceVastAdUrl(vastAdUrl: String, url: String): String =
    if (url.isNotEmpty() && url != "null" && vastAdUrl.isNotEmpty() && vastAdUrl != "null")
        /**
         * Encodes the whole VAST ad URL as one value before putting it in the token; if either URL
         * is empty or "null", url is returned unchanged.
         */
        url.replace("__JTV__VAST_AD_URL__", encodeURIComponent(vastAdUrl))
    else
        url

fun replaceProfileID(url: String): String {
    // !! throws NullPointerException when AppController has no instance.
    return url.replace("__JTV__PROFILE__ID__", encodeURIComponent(AppController.getInstance()!!.profileId))
}

fun replaceProfileRating(url: String): String {
    // The profile rating is turned into text, encoded and inserted; !! throws without an
    // AppController instance.
    return url.replace("__JTV__PROFILE__RATING__", encodeURIComponent(AppController.getInstance()!!.profileRating.toString()))
}

fun replaceDeviceNumber(url: String): String {
    // Fills the device number token with the encoded result of getDeviceNumber.
    return url.replace("__JTV__DEVICE__NUM__", encodeURIComponent(getDeviceNumber()))
}
@JvmName("replaceDeviceNumberOf") fun String.replaceDeviceNumber() = replaceDeviceNumber(this)

fun replaceDeviceToken(url: String): String {
    // Fills the push token placeholder with the encoded result of getDeviceToken.
    return url.replace("__JTV__PUSH__TOKEN__", encodeURIComponent(getDeviceToken()))
}
@JvmName("replaceDeviceTokenOf") fun String.replaceDeviceToken() = replaceDeviceToken(this)

fun replaceDeviceUdId(url: String): String {
    // Removes the UDID token by replacing it with an empty string.
    return url.replace("__JTV__DEVICE__UDID__", "")
}
@JvmName("replaceDeviceUdIdOf") fun String.replaceDeviceUdId() = replaceDeviceUdId(this)

fun replaceDeviceType(url: String): String {
    // Fills the device type token with the encoded result of getDeviceType.
    return url.replace("__JTV__DEVICE__TYPE__", encodeURIComponent(getDeviceType()))
}
@JvmName("replaceDeviceTypeOf") fun String.replaceDeviceType() = replaceDeviceType(this)

/**
 * Sets the random-number token inside preRollAdUrl to the current time, encodes the whole ad URL
 * and places it in the preroll token of vMapAdUrl; if either URL is empty or "null", vMapAdUrl is
 * returned as is.
 */
fun replacePreRollAdUrl(preRollAdUrl: String, vMapAdUrl: String): String {
    return if (vMapAdUrl.isNotEmpty() && vMapAdUrl != "null" && preRollAdUrl.isNotEmpty() && preRollAdUrl != "null")
        // Example: a preRollAdUrl of "a?r=__JTV__RANDOM__NUMBER__" at time 1700 becomes "a?r=1700"
        // before encoding, so the VMAP URL carries the ad URL with its timestamp already set.
        vMapAdUrl.replace("__JTV__PREROLL__VAST__AD__URL__", encodeURIComponent(preRollAdUrl.replace("__JTV__RANDOM__NUMBER__", System.currentTimeMillis().toString())))
    else
        vMapAdUrl
}

fun replaceShelfUname(url: String, name: String): String {
    // Fills the shelf name token with the encoded name.
    return url.replace("__JTV__SHELF__UNAME__", encodeURIComponent(name))
}
@JvmName("replaceShelfUnameOf") fun String.replaceShelfUname(name: String) = replaceShelfUname(this, name)

/**
 * replaceStoreType and replaceJTVStoreType fill the same token with different fixed values;
 * whichever runs first on a URL consumes the token.
 */
fun replaceStoreType(url: String): String {
    return url.replace("__JTV__STORE__TYPE__", encodeURIComponent("12"))
}

fun replaceJTVStoreType(url: String): String {
    return url.replace("__JTV__STORE__TYPE__", encodeURIComponent("google"))
}

/**
 * Fills the asset ids token with the caller's item text, encoded as one value.
 */
fun replaceFavAssetIDs(url: String, item: String): String {
    return url.replace("__JTV__ASSET__IDS__", encodeURIComponent(item))
}
@JvmName("replaceFavAssetIDsOf") fun String.replaceFavAssetIDs(item: String) = replaceFavAssetIDs(this, item)

/**
 * Takes no URL; returns one of two fixed four-character strings chosen by the tracking flag, with
 * a missing AppController treated the same as tracking not allowed.
 */
fun replaceUsPrivacy(): String {
    return if (AppController.getInstance()?.getAllowTracking() == true) {
        "1YYN"
    } else {
        "1YNN"
    }
}

fun replaceSubscriberID(url: String): String {
    // The token stays in place when no email is stored. replaceSubID, replaceSubscriberID(url,
    // email), replaceProfileData and replaceJTVUserID fill the same token, so the first of them
    // applied to a URL decides its value.
    return if (getUserEmail() != "null" && getUserEmail() != "" && getUserEmail().isNotEmpty())
        url.replace("__JTV__SUBSCRIBER__ID__", encodeURIComponent(getUserEmail()))
    else
        url
}
/**
 * The package-qualified name calls the top-level one-argument replaceSubscriberID with this as the
 * URL.
 */
@JvmName("replaceSubscriberIDOf") fun String.replaceSubscriberID() = com.zennolia.retrocrush.utils.replaceSubscriberID(this)

fun replaceSubID(url: String, sub_id: String): String {
    // Fills the subscriber token with the encoded sub_id, or leaves the URL unchanged when sub_id
    // is empty or the text "null".
    return if (sub_id != "null" && sub_id != "" && sub_id.isNotEmpty())
        url.replace("__JTV__SUBSCRIBER__ID__", encodeURIComponent(sub_id))
    else
        url
}
@JvmName("replaceSubIDOf") fun String.replaceSubID(sub_id: String) = replaceSubID(this, sub_id)

/**
 * Fills the sub UID token with the encoded sub_uid, without any empty check.
 */
fun replaceSubUID(url: String, sub_uid: String): String =
    url.replace("__JTV__SUB__UID__", encodeURIComponent(sub_uid))
@JvmName("replaceSubUIDOf") fun String.replaceSubUID(sub_uid: String) = replaceSubUID(this, sub_uid)

/**
 * getUserSubDevice returns "" when nothing is stored, so the token is then replaced by the
 * encoding of an empty string.
 */
fun replaceSubDevice(url: String): String =
    url.replace("__JTV__SUB__DEVICE__", encodeURIComponent(getUserSubDevice()))

/**
 * The Boolean becomes "true" or "false"; the token has no __JTV__ markers and is matched as a
 * plain substring.
 */
fun replaceYounifyCreate(url: String, younify_value: Boolean): String =
    url.replace("younify_create", encodeURIComponent(younify_value.toString()))

fun replaceProfileData(url: String): String =
    if (getUserEmail() != "null" && getUserEmail() != "" && getUserEmail().isNotEmpty())
        /**
         * Same token and condition as replaceSubscriberID(url), but the email is inserted without
         * encodeURIComponent.
         */
        url.replace("__JTV__SUBSCRIBER__ID__", getUserEmail())
    else
        url

fun replaceSessionID(url: String, session_id: String): String =
    url.replace("__JTV__SESSION__ID__", encodeURIComponent(encodeURIComponent(session_id)))
@JvmName("replaceSessionIDOf") fun String.replaceSessionID(session_id: String) = replaceSessionID(this, session_id)

/**
 * Postroll counterpart of replacePreRollAdUrl: the ad URL gets the current time in its
 * random-number token, is encoded whole and fills the postroll token of vMapAdUrl.
 */
fun replacePostRollAdUrl(postRollAdUrl: String, vMapAdUrl: String): String =
    if (vMapAdUrl.isNotEmpty() && vMapAdUrl != "null" && postRollAdUrl.isNotEmpty() && postRollAdUrl != "null")
        vMapAdUrl.replace("__JTV__POSTROLL__VAST__AD__URL__", encodeURIComponent(postRollAdUrl.replace("__JTV__RANDOM__NUMBER__", System.currentTimeMillis().toString())))
    else
        vMapAdUrl

fun replacePauseTime(url: String, time: String): String =
    url.replace("__JTV__PAUSE__TIME__", encodeURIComponent(encodeURIComponent(time)))
@JvmName("replacePauseTimeOf") fun String.replacePauseTime(time: String) = replacePauseTime(this, time)

/**
 * Midroll counterpart of replacePreRollAdUrl, with the same empty and "null" guard on both URLs.
 */
fun replaceMidRollAdUrl(midRollAdUrl: String, vMapAdUrl: String): String =
    if (vMapAdUrl.isNotEmpty() && vMapAdUrl != "null" && midRollAdUrl.isNotEmpty() && midRollAdUrl != "null")
        vMapAdUrl.replace("__JTV__MIDROLL__VAST__AD__URL__", encodeURIComponent(midRollAdUrl.replace("__JTV__RANDOM__NUMBER__", System.currentTimeMillis().toString())))
    else
        vMapAdUrl

fun replaceTrueFalseValue(url: String, status: Boolean): String =
    url.replace("__JTV__TRUE__FALSE__", encodeURIComponent(status.toString()))
@JvmName("replaceTrueFalseValueOf") fun String.replaceTrueFalseValue(status: Boolean) = replaceTrueFalseValue(this, status)

fun replaceSubscriberID(url: String, email: String): String =
    if (email != "null" && email != "" && email.isNotEmpty())
        url.replace("__JTV__SUBSCRIBER__ID__", encodeURIComponent(email))
    else
        url
/**
 * Shares the JVM name of the wrapper at the other replaceSubscriberID receiver form; the different
 * parameter lists keep their JVM signatures distinct.
 */
@JvmName("replaceSubscriberIDOf") fun String.replaceSubscriberID(email: String) = replaceSubscriberID(this, email)

fun replaceUID(url: String, uid: String): String =
    url.replace("__JTV__UID__", encodeURIComponent(uid))
@JvmName("replaceUIDOf") fun String.replaceUID(uid: String) = replaceUID(this, uid)

/**
 * Fills the plain token "USER_UID" with the encoded uid.
 */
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
@JvmName("replaceOTPNewOf") fun String.replaceOTPNew(otp: String) = replaceOTPNew(this, otp)

fun replaceExternalUserToken(url: String): String {

    // The empty-URL test runs first, so AppController is read only for a non-empty URL; then !!
    // throws when it has no instance.
    if (url.length > 0 && AppController.getInstance()!!.externalUserToken.length > 0) {

        return url.replace("__JTV__USER__TOKEN__", encodeURIComponent(AppController.getInstance()!!.externalUserToken))

    }

    else {

        return url

    }

}
@JvmName("replaceExternalUserTokenOf") fun String.replaceExternalUserToken() = replaceExternalUserToken(this)

fun replaceExternalPartner(url: String): String {

    // Replacement depends on the external user token being non-empty, not on the partner name
    // returned by getPartnerName.
    if (url.length > 0 && AppController.getInstance()!!.externalUserToken.length > 0) {

        return url.replace("__JTV__PARTNER__NAME__", encodeURIComponent(getPartnerName()))

    }

    else {

        return url

    }

}
@JvmName("replaceExternalPartnerOf") fun String.replaceExternalPartner() = replaceExternalPartner(this)

/**
 * Fills app-level ad macros in one chain: bundle id, app name, store and website URLs, content
 * genres, device number and the COPPA flag, and removes the IAB id token.
 */
fun replaceMacroInVideoUrl(context: Context, videoURL: String, genres: String): String {

    // The COPPA value is computed once, so the upper- and lowercase token spellings below always
    // receive the same 0 or 1.
    var coppa_value = replaceCoppaValue(context)

    // Each replace works on the previous result; the COPPA digit is inserted unencoded, while the
    // other values go through encodeURIComponent.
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
    // Fills the subscriber token with the stored UId, encoded, unless that value is empty.
    return if (getUserUid() != "null" && getUserUid() != "" && getUserUid().isNotEmpty())
        url.replace("__JTV__SUBSCRIBER__ID__", encodeURIComponent(getUserUid()))
    else
        url
}
@JvmName("replaceJTVUserIDOf") fun String.replaceJTVUserID() = replaceJTVUserID(this)


/**
 * Fills the profile id and rating tokens only when the URL is non-empty, multi-profile is on, the
 * profile id is non-empty and the rating is non-zero; values are inserted unencoded, unlike
 * replaceProfileID and replaceProfileRating.
 */
fun replaceSubProfileMacro(url: String)  : String {
    var strReplacedUrl = url
    // Each !! throws NullPointerException when AppController or the property is null; an empty URL
    // short-circuits before any of them run.
    if (strReplacedUrl.isNotEmpty() && AppController.getInstance()?.multiProfileFeature!! &&
        AppController.getInstance()?.profileId!!.isNotEmpty() &&
        AppController.getInstance()?.profileRating!! !=0){
        strReplacedUrl=strReplacedUrl.replace("__JTV__PROFILE__ID__",AppController.getInstance()?.profileId!!)
        strReplacedUrl=strReplacedUrl.replace("__JTV__PROFILE__RATING__",AppController.getInstance()!!.profileRating.toString())
    }

    return strReplacedUrl
}
@JvmName("replaceSubProfileMacroOf") fun String.replaceSubProfileMacro() = replaceSubProfileMacro(this)

/**
 * Runs block up to times times and returns its first successful result; after each failure it logs
 * the attempt number and waits delayMs before continuing.
 */
suspend fun <T> retryIO(
    times: Int = 2,
    delayMs: Long = 1000L,
    block: suspend () -> T
): T {
    var lastError: Exception? = null

    // repeat is inline, so the return inside the lambda leaves retryIO itself on the first
    // success.
    repeat(times) { attempt ->
        try {
            return block()
        } catch (e: Exception) {
            lastError = e
            Log.e("API_RETRY", "Attempt ${attempt + 1} failed: ${e.message}")
            // The delay also follows the last failure, so with the defaults two failures take
            // about 2000 ms of waiting before the throw.
            delay(delayMs)
        }
    }

    // lastError holds the final attempt's exception; it is null only when times is zero or
    // negative, in which case block never runs and a generic Exception is thrown.
    throw lastError ?: Exception("Unknown API error")
}

/**
 * Formats whole hours, minutes and seconds as two-digit fields with a literal ".000" suffix,
 * dropping fractions. Example: 3725.5 gives 1, 2 and 5, printed as "01:02:05.000"; 100 hours or
 * more print with extra digits.
 */
fun secondsToTimeOffset(seconds: Float): String {
    return String.format("%02d:%02d:%02d" + ".000",
        (seconds / 3600).toInt(), // Hours
        ((seconds % 3600)/ 60).toInt(), // Minutes
        (seconds % 60).toInt()) // Seconds
}

/**
 * Scales an image size down to fit the given bounds while keeping its aspect ratio, returning
 * "currentWidth" and "currentHeight" truncated to Int.
 */
fun setAssetTitleImage(titleImageWidth: Int, titleImageHeight: Int, maxWidth: Int, maxHeight: Int): HashMap<String, Int> {
    var currentWidth = titleImageWidth.toFloat()
    var currentHeight = titleImageHeight.toFloat()
    // When the image is at least as tall as wide and too tall, height becomes maxHeight and width
    // scales by the same ratio. Example: 400 x 800 with maxHeight 200 gives 100 x 200.
    if (currentHeight >= currentWidth && currentHeight > maxHeight) {
        currentWidth = (currentWidth / currentHeight) * maxHeight.toFloat()
        currentHeight = maxHeight.toFloat()
    } else if (currentWidth > maxWidth.toFloat()) {
        // Otherwise, when the width exceeds maxWidth, width becomes maxWidth and height scales to
        // match. Example: 1000 x 500 with maxWidth 600 gives 600 x 300; an image already inside
        // both bounds is returned unchanged.
        currentHeight = (currentHeight / currentWidth) * maxWidth.toFloat()
        currentWidth = maxWidth.toFloat()
    }
    val info = java.util.HashMap<String, Int>()
    info["currentHeight"] = currentHeight.toInt()
    info["currentWidth"] = currentWidth.toInt()
    return info
}
/**
 * The Int receiver is the title image width; the wrapper has its own JVM name because it would
 * otherwise compile to the same four-int static signature.
 */
@JvmName("setAssetTitleImageOf") fun Int.setAssetTitleImage(titleImageHeight: Int, maxWidth: Int, maxHeight: Int) = setAssetTitleImage(this, titleImageHeight, maxWidth, maxHeight)

/**
 * Creates a new dialog on every call and stores it in the shared field, replacing the previous
 * reference, then shows and returns it.
 */
fun showProgress(context: Context): Dialog {
    dialog = Dialog(context)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    // A transparent window background lets only the inflated layout show; !! throws when the
    // dialog has no window.
    dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.setContentView(R.layout.progress_dialog_layout)
    // R.id.progressBar must exist in the inflated layout; assigning a missing view to the non-null
    // ProgressBar type throws.
    val progressBar: ProgressBar = dialog.findViewById(R.id.progressBar)
    // MULTIPLY tints the spinner's indeterminate drawable with appColor.
    progressBar.indeterminateDrawable.setColorFilter(
        context.getColor(R.color.appColor),  PorterDuff.Mode.MULTIPLY)
    // Not cancelable, so back presses do not close it; hideProgress or a holder of the returned
    // dialog must dismiss it.
    dialog.setCancelable(false)
    dialog.show()
    return dialog
}
@JvmName("showProgressOf") fun Context.showProgress() = showProgress(this)

/**
 * Builds a one-button error alert with fixed title, message and button text, closable by touching
 * outside; both click listeners have empty bodies.
 */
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
@JvmName("somethingWentWrongAlertOf") fun Context.somethingWentWrongAlert() = somethingWentWrongAlert(this)

/**
 * Vertical three-color gradient from top_gradient_start_clr at the bottom through the center color
 * to top_gradient_end_clr at the top, with square corners.
 */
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
@JvmName("topGradientBGOf") fun Context.topGradientBG() = topGradientBG(this)

/**
 * Solid wallet_background rectangle with 20 px corners and no stroke.
 */
fun walletBackground(context: Context): GradientDrawable {
    val gradientDrawable = GradientDrawable()
    gradientDrawable.setShape(GradientDrawable.RECTANGLE)

    gradientDrawable.setColor(context.getColor(R.color.wallet_background))

    gradientDrawable.cornerRadius = 20f

    return gradientDrawable
}
