/*
 * Requests play data for one asset from a configured endpoint and sends the result to a cast
 * device, a caller's callback or one of several player screens. The two entry calls,
 * callGetItemPlay and callGetPlayVideoApi, copy access flags from the asset JSON into instance
 * fields. When the user's subscription, purchase or rental state blocks playback, they show a
 * dialog and stop; otherwise they build a POST body with device, profile and ad-macro values. The
 * request runs on an IO coroutine through callPlayApi wrapped in retryIO, and
 * handleItemPlayResponse or handlePlayResponse then handles the result on the main thread. The
 * isOwn, isRent, subid, subtype and trackingData fields persist between calls on the same
 * instance.
 */
package com.zennolia.retrocrush.parser

import android.content.Context
import android.content.Intent
import android.os.Build
import com.zennolia.retrocrush.Analytics.CineAnalytics.Asset
import com.zennolia.retrocrush.model.PlayDetailsModel
import com.zennolia.retrocrush.model.PostGetPlayVideoModel
import com.zennolia.retrocrush.player.LivePlayerActivity
import com.zennolia.retrocrush.player.PromoPlayerActivity
import com.zennolia.retrocrush.player.TrailerActivity
import com.zennolia.retrocrush.player.VideoPlayerActivity
import com.zennolia.retrocrush.player.chromecastHandler.ChromeCastUtils
import com.zennolia.retrocrush.utils.AlertDialogUtils
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.SharedPreferencesUtil
import com.zennolia.retrocrush.utils.convertJSONObjectToModel
import com.zennolia.retrocrush.utils.getApplicationVersion
import com.zennolia.retrocrush.utils.getBundleId
import com.zennolia.retrocrush.utils.getDefaultUserAgent
import com.zennolia.retrocrush.utils.getDeviceModel
import com.zennolia.retrocrush.utils.getDeviceNumber
import com.zennolia.retrocrush.utils.getScreenHeight
import com.zennolia.retrocrush.utils.getScreenWidth
import com.zennolia.retrocrush.utils.getUserEmail
import com.zennolia.retrocrush.utils.getUserPlanStatus
import com.zennolia.retrocrush.utils.replaceAssetID
import com.zennolia.retrocrush.utils.replaceCoppaValue
import com.zennolia.retrocrush.utils.replaceDNTValue
import com.zennolia.retrocrush.utils.replaceUsPrivacy
import com.zennolia.retrocrush.utils.retryIO
import com.zennolia.retrocrush.view.activity.LoginActivity
import com.zennolia.retrocrush.view.activity.SubscriptionActivity
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONException
import org.json.JSONObject

/**
 * The Context passed in is used for every dialog, every startActivity call and every preference
 * lookup in the class.
 */
class PostGetPlayVideoParser(private val context: Context) {
    private val mCastContext: CastContext?
    private val mCastSession: CastSession?
    var isOwn: Boolean = false
    /**
     * Written from is_rented in the same way as isOwn. A rental asset passes its gate when either
     * flag is true.
     */
    private var isRent: Boolean = false
    /**
     * Endpoint template read once from the config key getPlayUrlV2. Calling toString() on a null
     * result gives the text "null", so both entry calls treat "" and "null" as having no endpoint.
     */
    private var getPlayUrl: String = ""
    /**
     * Starts as the user's email. Each entry call replaces null, "" or "null" with NO_SUB, and the
     * paid and registered gates match that value by prefix, ignoring case.
     */
    private var subid: String? = ""
    /**
     * Refreshed from getUserPlanStatus on every entry call, just before the request body is built.
     */
    private var subtype: String = ""
    /**
     * Set only in the promo branch of handlePlayResponse and never cleared, so a promo without
     * tracking_pixel sends whatever an earlier promo on this instance left here, or null.
     */
    private var trackingData: String? = null
    private val chromecastUtils: ChromeCastUtils

    init {
        getPlayUrl = AppController.getInstance()?.getDmsConfigData("getPlayUrlV2")
            .toString()
        subid = getUserEmail()
        mCastContext = CastContext.getSharedInstance()
        // The cast session is captured once at construction. Both response handlers check this
        // stored session, so a session that connects after the parser is created is not seen.
        mCastSession = mCastContext?.sessionManager?.currentCastSession
        // Built with a no-op callback. The response handlers use it only to push a play response
        // onto the connected session.
        chromecastUtils = ChromeCastUtils(context, "bottomsheet", null) {}
    }

    /**
     * Reduces the map from GetRow8TokenParser to one value: the token text when result equals
     * "success" and a token key exists, otherwise null. The callback runs only when the map itself
     * is non-null.
     */
    private fun getRow8token(myCallback: (String?) -> Unit) {
        val row8Obj = GetRow8TokenParser()
        row8Obj.getUniqueRow8token { map ->
            if (map != null) {
                if (map.containsKey("result") && map["result"] == "success") {
                    if (map.containsKey("token")) {
                        myCallback.invoke(map["token"].toString())
                    } else {
                        myCallback.invoke(null)
                    }
                } else {
                    myCallback.invoke(null)
                }
            }
        }
    }

    /**
     * Runs on the row8 rental path after the token lookup. With a null token it does nothing, so a
     * failed lookup opens no player. The parser argument supplies the context used for the intent.
     */
    private fun handleDrmServerResponse(obj: JSONObject, parser: PostGetPlayVideoParser, r8token: String?){
        if(r8token != null){
            // A response without drm_info, or without drm_server inside it, gives "". Replacing in
            // "" changes nothing, so the later put writes "" back only when drm_info exists.
            var drmServer = if(obj.has("drm_info")) {
                val drmJson = obj.getJSONObject("drm_info")
                if(drmJson.has("drm_server")) drmJson["drm_server"].toString() else ""
            }else ""
            // Matching is case-sensitive, and every occurrence is replaced. For example,
            // "lic?t=__REPLACE__USER__TOKEN__" with token "abc" becomes "lic?t=abc".
            drmServer = drmServer.replace("__REPLACE__USER__TOKEN__", r8token, false)
            // The substituted URL is written back into the drm_info object that obj holds, so
            // obj.toString() below carries the token into the player's "response" extra.
            val drmInfoJsonObj = obj.optJSONObject("drm_info")
            // When drm_info is absent, optJSONObject returns null and the put is skipped. The
            // player still opens with the response unchanged.
            drmInfoJsonObj?.put("drm_server", drmServer)
            val intent = Intent(parser.context, VideoPlayerActivity::class.java)
            intent.putExtra("response", obj.toString())
            parser.context.startActivity(intent)
        }
    }

    /**
     * Handles the callGetItemPlay result on the main thread. A null response, or any exception
     * while parsing or routing, reaches the callback as null. A non-empty err_msg shows a dialog
     * and returns without calling back. Otherwise the response goes to a connected cast session,
     * or to the callback.
     */
    fun handleItemPlayResponse(
        it: JSONObject?, asset: JSONObject?, assetType: String,
        callback: (JSONObject?) -> Unit
    ) {
        try {
            if (it != null) {
                // Analytics asset config receives the raw response before any check, so it runs
                // even when err_msg stops the flow below.
                Asset.assetConfig(it)
                // Any exception from the conversion is caught below and turns into callback(null).
                val model: PostGetPlayVideoModel = convertJSONObjectToModel(
                    it,
                    PostGetPlayVideoModel::class.java
                )

                // The dialog's two listeners are empty, so dismissing it has no further effect and
                // the caller's callback is never reached for this response.
                if (model.err_msg != "") {
                    AlertDialogUtils.Builder(context).setTitle("Opps! Something went wrong")
                        .setMessage(model.err_msg.toString()).setCustomButtonText("Ok")
                        .setSingleBtnShow(true).setCancelableOnTouchOutside(true)
                        .OnPositiveClicked(object :
                            AlertDialogUtils.AlertDialogListener {
                            override fun OnClick() {
                            }
                        }).OnNegativeClicked(object :
                            AlertDialogUtils.AlertDialogListener {
                            override fun OnClick() {
                            }
                        }).build()
                    return
                }

                // When a connected cast session is present, the response goes to the cast device
                // and the callback is not invoked. A session that exists but is not connected
                // falls through to the callback for local playback.
                if (mCastSession != null && mCastSession.isConnected) {
                    // The cast path runs three steps in order: disconnect handling, setting the
                    // cast elements from the response, then loading remote media from position 0.
                    chromecastUtils.onApplicationDisconnected()
                    chromecastUtils.setCastElements(it)
                    chromecastUtils.loadRemoteMedia(0, true)
                }else {
                    if (assetType.startsWith("rental", true)) {
                        if (assetType.startsWith("rental", true) && (isOwn || isRent)) {
                            callback.invoke(it)
                        } else
                            callback.invoke(it)
                    } else {
                        callback.invoke(it)
                    }
                }
            }else callback.invoke(null)

        } catch (e: Exception) {
            // The caught exception is dropped; the caller only sees null, the same result as a
            // null response.
            callback.invoke(null)
        }

    }

    /**
     * Handles the callGetPlayVideoApi result on the main thread by choosing one destination: the
     * cast session, the row8 rental DRM path, the promo player, a trailer or live player, or the
     * standard video player. A null or empty JSON object does nothing at all, unlike
     * handleItemPlayResponse, which reports null.
     */
    fun handlePlayResponse(
        it: JSONObject?, asset: JSONObject, trailer: Boolean, promo: Boolean,
        assetType: String
    ){
        // Set to "row8" only by the sub_channel check below; it drives both the cast exclusion and
        // the token path.
        var isRow8 = ""
        if (it != null) {
            if (it.length() > 0) {
                // The trailer flag is passed to analytics as well, and this runs before the
                // err_msg check.
                Asset.assetConfig(it, trailer)
                val model: PostGetPlayVideoModel = convertJSONObjectToModel(
                    it,
                    PostGetPlayVideoModel::class.java
                )

                // The same error dialog as handleItemPlayResponse; returning here means no player
                // opens and nothing is cast.
                if (model.err_msg != "") {
                    AlertDialogUtils.Builder(context).setTitle("Opps! Something went wrong")
                        .setMessage(model.err_msg.toString()).setCustomButtonText("Ok")
                        .setSingleBtnShow(true).setCancelableOnTouchOutside(true)
                        .OnPositiveClicked(object :
                            AlertDialogUtils.AlertDialogListener {
                            override fun OnClick() {
                            }
                        }).OnNegativeClicked(object :
                            AlertDialogUtils.AlertDialogListener {
                            override fun OnClick() {
                            }
                        }).build()
                    return
                }

                if (model.details != null) {
                    val subChannel: PlayDetailsModel? = model.details
                    val subChannelList = subChannel?.sub_channel
                    // Enters only when the sub_channel list is non-null and not empty. Only its first
                    // entry is checked, and a "row8" prefix in any letter case marks the asset.
                    if (subChannelList != null && subChannelList.size != 0) {
                        val row8 = subChannelList[0]
                        if (row8.startsWith("row8", true)) {
                            isRow8 = "row8"
                        }
                    }
                }

                // Row8 assets and trailers are never sent to the cast device. They fall through to
                // local playback even while a session exists. For other assets, a session that
                // exists but is not connected also falls through to local playback.
                if (mCastSession != null && mCastSession.isConnected && isRow8 != "row8" && !trailer) {
                    if (mCastSession.isConnected) {
                        // The same three cast calls, in the same order, as in
                        // handleItemPlayResponse.
                        chromecastUtils.onApplicationDisconnected()
                        chromecastUtils.setCastElements(it)
                        chromecastUtils.loadRemoteMedia(0, true)
                    }
                } else {
                    // The token path needs both the row8 marker and a subscriber_type starting
                    // with "rental". A row8 asset of any other type falls through to the promo,
                    // trailer or default branch and opens a player without token substitution. The
                    // player on this path opens later, from inside the async token callback.
                    if (isRow8.equals("row8", true) && assetType.startsWith("rental", true)) {
                        getRow8token { r8token ->
                            handleDrmServerResponse(it, this, r8token)
                        }
                    } else if (promo) {
                        // trackingData is overwritten only when custom_shelf.tracking_pixel
                        // exists. The promo player receives it as a JSON string, or null if never
                        // set.
                        if (asset.has("custom_shelf")) {
                            val custom_shelfJson = asset.getJSONObject("custom_shelf")
                            if (custom_shelfJson.has("tracking_pixel")) {
                                trackingData =
                                    custom_shelfJson.getJSONObject("tracking_pixel").toString()
                            }
                        }
                        val intent = Intent(context, PromoPlayerActivity::class.java)
                        intent.putExtra("response", it.toString())
                        intent.putExtra("trackingData", trackingData)
                        context.startActivity(intent)
                    } else if (trailer) {
                        // The streamtype comparison is exact and case-sensitive, so "live" opens
                        // LivePlayerActivity while "LIVE" or a missing key opens TrailerActivity.
                        if (it.has("streamtype") && it.get("streamtype").toString() == "live") {
                            val intent = Intent(context, LivePlayerActivity::class.java)
                            intent.putExtra("response", it.toString())
                            context.startActivity(intent)
                        } else {
                            val intent = Intent(context, TrailerActivity::class.java)
                            intent.putExtra("response", it.toString())
                            context.startActivity(intent)
                        }
                    } else {
                        // For non-trailer, non-promo assets, the same live test picks between
                        // LivePlayerActivity and VideoPlayerActivity.
                        if (it.has("streamtype") && it.get("streamtype").toString() == "live") {
                            val intent = Intent(context, LivePlayerActivity::class.java)
                            intent.putExtra("response", it.toString())
                            context.startActivity(intent)
                        } else {
                            val intent = Intent(context, VideoPlayerActivity::class.java)
                            intent.putExtra("response", it.toString())
                            context.startActivity(intent)
                        }
                    }
                }
            }
        }
    }

    /**
     * Entry for callers that want the play response back instead of a player screen. It sends
     * isTrailer and isExternalPromo as false, and handleItemPlayResponse invokes myCallback. When
     * an access dialog appears, or the network call fails, the callback is never invoked. When the
     * endpoint is missing or building the body throws, it is invoked with null.
     */
    @Throws(JSONException::class)
    fun callGetItemPlay(
        asset: JSONObject,
        myCallback: (JSONObject?) -> Unit
    ) {

        // Normalising first lets the paid and registered gates below rely on the NO_SUB prefix.
        // For example, an empty email becomes NO_SUB.
        if (subid == null || subid == "" || subid == "null") subid = "NO_SUB"
        var assetType: String = ""
        if (asset.has("subscriber_type")) assetType = asset.get("subscriber_type").toString()
        var itemId: String = ""
        if (asset.has("item_id")) itemId = asset.get("item_id").toString()
        // The as Boolean cast throws when is_rented or is_own holds a non-boolean, such as the
        // string "true". These lines sit outside the try, so that exception reaches the caller.
        if (asset.has("is_rented")) isRent = asset.get("is_rented") as Boolean
        if (asset.has("is_own")) isOwn = asset.get("is_own") as Boolean

        subtype = getUserPlanStatus()

        // The subscriber_type prefixes paid, purchase, rental and registered cannot match the same
        // value, so at most one of these gates applies. For example, "PAID_monthly" with subid
        // NO_SUB shows this dialog.
        if (assetType.startsWith("paid", true) && subid.toString().startsWith("NO_SUB", true) ) {
            AlertDialogUtils.Builder(context).setTitle("Want to watch this movie?")
                .setMessage("You have to subscribe to watch.")
                .setPositiveBtnText("See plans")
                .setNegativeBtnText("No, thanks").setSingleBtnShow(false)
                .setCancelableOnTouchOutside(true)
                .OnPositiveClicked(object :
                    AlertDialogUtils.AlertDialogListener {
                    override fun OnClick() {
                        // The positive button opens the subscription screen. The play request is
                        // not retried after the user subscribes.
                        val intent = Intent(context, SubscriptionActivity::class.java)
                        context.startActivity(intent)
                    }
                }).OnNegativeClicked(object :
                    AlertDialogUtils.AlertDialogListener {
                    override fun OnClick() {
                    }
                }).build()
            return
        }

        // Only ownership opens a purchase asset; isRent is not consulted here.
        if (assetType.startsWith("purchase", true) && !isOwn) {
            AlertDialogUtils.Builder(context).setTitle("Want to watch this movie?")
                .setMessage("You must be purchase this title to watch")
                .setCustomButtonText("Ok")
                .setSingleBtnShow(true).setCancelableOnTouchOutside(true)
                .OnPositiveClicked(object :
                    AlertDialogUtils.AlertDialogListener {
                    override fun OnClick() {

                    }
                }).OnNegativeClicked(object :
                    AlertDialogUtils.AlertDialogListener {
                    override fun OnClick() {
                    }
                }).build()
            return
        }

        // A rental asset passes when it is either owned or rented.
        if (assetType.startsWith("rental", true) && !isOwn && !isRent) {
            AlertDialogUtils.Builder(context).setTitle("Want to watch this movie?")
                .setMessage("You must  rent this title to watch")
                .setCustomButtonText("Ok")
                .setSingleBtnShow(true).setCancelableOnTouchOutside(true)
                .OnPositiveClicked(object :
                    AlertDialogUtils.AlertDialogListener {
                    override fun OnClick() {

                    }
                }).OnNegativeClicked(object : AlertDialogUtils.AlertDialogListener {
                    override fun OnClick() {
                    }
                }).build()
            return
        }

        // Registered-only assets are gated only in this entry call; callGetPlayVideoApi has no
        // such check.
        if (assetType.startsWith("registered", true) && subid.toString()
                .startsWith("NO_SUB", true)
        ) {
            AlertDialogUtils.Builder(context).setTitle("Want to watch this movie?")
                .setMessage("You must sign up to watch this title").setPositiveBtnText("Log In")
                .setNegativeBtnText("No, thanks").setSingleBtnShow(false)
                .setCancelableOnTouchOutside(true)
                .OnPositiveClicked(object : AlertDialogUtils.AlertDialogListener {
                    override fun OnClick() {
                        val intent = Intent(context, LoginActivity::class.java)
                        context.startActivity(intent)
                    }
                }).OnNegativeClicked(object: AlertDialogUtils.AlertDialogListener {
                    override fun OnClick() {
                    }
                }).build()
            return
        }

        try {
            // A missing endpoint reports null at once, before any request body is built.
            if (getPlayUrl == "" || getPlayUrl == "null") {
                myCallback.invoke(null)
                return
            }

            // itemId stays "" when the asset has no item_id, and that empty id is what gets
            // substituted.
            val baseUrl = replaceAssetID(getPlayUrl, itemId)

            val postJson = JSONObject()
            postJson.put("subId", subid)
            postJson.put("subType", subtype)
            postJson.put("deviceNumber", getDeviceNumber())

            postJson.put("deviceType", AppController.getInstance()?.getDeviceType())
            postJson.put("deviceCat", AppController.getInstance()?.getDeviceCategory())
            postJson.put("appVer", getApplicationVersion())
            postJson.put("drmScheme", "wv")
            postJson.put("jtw", 0)
            postJson.put("jth", 0)
            postJson.put("profileId", AppController.getInstance()?.getProfileId())
            postJson.put("profileRating", AppController.getInstance()?.getProfileRating())
            postJson.put("isTrailer", false)
            postJson.put("partnerToken", AppController.getInstance()?.getExternalUserToken())
            postJson.put("isExternalPromo", false)

            // Each key is a placeholder token paired with this device's or user's value for it.
            // The whole object is nested in the body under adUrlMacros.
            val adUrlMacros = JSONObject()
            adUrlMacros.put("__JTV__PLAYER__WIDTH__", getScreenHeight())
            adUrlMacros.put("__JTV__PLAYER__HEIGHT__", getScreenWidth())
            adUrlMacros.put("__JTV__DNT__VALUE__", replaceDNTValue())
            adUrlMacros.put("__JTV__APP__BUNDLE__", getBundleId())
            adUrlMacros.put("__JTV__CHANNEL__NAME__", "retrocrush")
            adUrlMacros.put("__JTV__APP__NAME__", "Retrocrush")
            adUrlMacros.put("__JTV__STORE__URL__", "https://play.google.com/store/apps/details?id=com.zennolia.retrocrush")
            adUrlMacros.put("__JTV__COPPA__VALUE__", replaceCoppaValue(context))

            adUrlMacros.put("__JTV__DEVICE__BRAND__NAME__", Build.BRAND)
            adUrlMacros.put("__JTV__DEVICE__ID__", getDeviceNumber())
            adUrlMacros.put("__JTV__DEVICE__MAKE__", Build.MANUFACTURER)
            adUrlMacros.put("__JTV__DEVICE__MODEL__", getDeviceModel())
            adUrlMacros.put("__JTV__US__PRIVACY__", replaceUsPrivacy())
            adUrlMacros.put("__JTV__USER__AGENT__", getDefaultUserAgent())

            adUrlMacros.put("__JTV__GDPR__VALUE__", SharedPreferencesUtil().getTemplateType(context))
            adUrlMacros.put("__JTV__CLIENT__IP__", AppController.getInstance()?.getDeviceIP())

            adUrlMacros.put("__JTV__LIVERAMP__EIDS__", SharedPreferencesUtil().getLiverampId(context).toString())

            postJson.put("adUrlMacros", adUrlMacros)

            // The network call runs off the main thread. Both the response handling and the error
            // dialog switch to Dispatchers.Main because they show dialogs and start activities.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // retryIO(2) wraps callPlayApi. Any exception that escapes it, including
                    // callPlayApi's "Empty response", lands in the catch below.
                    val response = retryIO(2) {
                        callPlayApi(baseUrl, postJson)
                    }

                    withContext(Dispatchers.Main) {
                        handleItemPlayResponse(response, asset, assetType, myCallback)
                    }

                } catch (ex: Exception) {
                    // After a network failure only the dialog appears; myCallback is not invoked
                    // on this path.
                    withContext(Dispatchers.Main) {
                        AlertDialogUtils.Builder(context)
                            .setTitle("Network Error")
                            .setMessage("Unable to load video. Please try again.")
                            .setCustomButtonText("Ok")
                            .setSingleBtnShow(true)
                            .build()
                    }
                }
            }

        } catch (ex: Exception) {
            // This catch covers only synchronous work before launch. Exceptions inside the
            // coroutine are handled by its own catch.
            myCallback.invoke(null)
            ex.printStackTrace()
        }
    }

    /**
     * Entry that ends in a player screen or a cast session instead of a callback. It applies the
     * paid, purchase and rental gates of callGetItemPlay but no registered gate. isTrailer and
     * isPromo go both into the body and to handlePlayResponse, and isPromo defaults to false.
     */
    fun callGetPlayVideoApi(
        asset: JSONObject,
        isTrailer: Boolean,
        isPromo: Boolean = false
    ) {
        var assetType = ""
        if (asset.has("subscriber_type")) {
            assetType = asset.get("subscriber_type").toString()
        }
        var itemId = ""
        if (asset.has("item_id")) {
            itemId = asset.get("item_id").toString()
        }
        if (asset.has("is_rented")) {
            isRent = asset.get("is_rented") as Boolean
        }
        if (asset.has("is_own")) {
            isOwn = asset.get("is_own") as Boolean
        }

        // Normalised after the flags are read here, but still before the gates use it.
        if (subid == null || subid == "" || subid == "null") {
            subid = "NO_SUB"
        }

        subtype = getUserPlanStatus()

        if (assetType.startsWith("paid", true) && subid.toString()
                .startsWith("NO_SUB", true)
        ) {
            AlertDialogUtils.Builder(context).setTitle("Want to watch this movie?")
                .setMessage("You have to subscribe to watch.")
                .setPositiveBtnText("See plans")
                .setNegativeBtnText("No, thanks").setSingleBtnShow(false)
                .setCancelableOnTouchOutside(true)
                .OnPositiveClicked(object :
                    AlertDialogUtils.AlertDialogListener {
                    override fun OnClick() {
                        val intent = Intent(context, SubscriptionActivity::class.java)
                        context.startActivity(intent)
                    }
                }).OnNegativeClicked(object :
                    AlertDialogUtils.AlertDialogListener {
                    override fun OnClick() {
                    }
                }).build()
            return
        }
        if (assetType.startsWith("purchase", true) && !isOwn) {
            AlertDialogUtils.Builder(context).setTitle("Want to watch this movie?")
                .setMessage("You must be purchase this title to watch")
                .setCustomButtonText("Ok")
                .setSingleBtnShow(true).setCancelableOnTouchOutside(true)
                .OnPositiveClicked(object :
                    AlertDialogUtils.AlertDialogListener {
                    override fun OnClick() {

                    }
                }).OnNegativeClicked(object :
                    AlertDialogUtils.AlertDialogListener {
                    override fun OnClick() {
                    }
                }).build()
            return
        }

        if (assetType.startsWith("rental", true) && !isOwn && !isRent) {
            AlertDialogUtils.Builder(context).setTitle("Want to watch this movie?")
                .setMessage("You must  rent this title to watch")
                .setCustomButtonText("Ok")
                .setSingleBtnShow(true).setCancelableOnTouchOutside(true)
                .OnPositiveClicked(object :
                    AlertDialogUtils.AlertDialogListener {
                    override fun OnClick() {

                    }
                }).OnNegativeClicked(object :
                    AlertDialogUtils.AlertDialogListener {
                    override fun OnClick() {
                    }
                }).build()
            return
        }

        try {
            // A missing endpoint ends the call with no dialog and no player.
            if (getPlayUrl == "" || getPlayUrl == "null") {
                return
            }

            val baseUrl = replaceAssetID(getPlayUrl, itemId)


            val postJson = JSONObject()
            postJson.put("subId", subid)
            postJson.put("subType", subtype)
            postJson.put("deviceNumber", getDeviceNumber())
            postJson.put("deviceType", AppController.getInstance()?.getDeviceType())
            postJson.put("deviceCat", AppController.getInstance()?.getDeviceCategory())
            postJson.put("appVer", getApplicationVersion())
            postJson.put("drmScheme", "wv")
            postJson.put("jtw", 0)
            postJson.put("jth", 0)
            postJson.put("profileId", AppController.getInstance()?.getProfileId())
            postJson.put("profileRating", AppController.getInstance()?.getProfileRating())
            // Unlike callGetItemPlay, the trailer and promo flags come from the arguments.
            postJson.put("isTrailer", isTrailer)
            postJson.put("partnerToken", AppController.getInstance()?.getExternalUserToken())
            postJson.put("isExternalPromo", isPromo)

            val adUrlMacros = JSONObject()
            adUrlMacros.put("__JTV__PLAYER__WIDTH__", getScreenHeight())
            adUrlMacros.put("__JTV__PLAYER__HEIGHT__", getScreenWidth())
            adUrlMacros.put("__JTV__DNT__VALUE__", replaceDNTValue())
            adUrlMacros.put("__JTV__APP__BUNDLE__", getBundleId())
            adUrlMacros.put("__JTV__CHANNEL__NAME__", "retrocrush")
            adUrlMacros.put("__JTV__APP__NAME__", "Retrocrush")
            adUrlMacros.put("__JTV__STORE__URL__", "https://play.google.com/store/apps/details?id=com.zennolia.retrocrush")
            adUrlMacros.put("__JTV__COPPA__VALUE__", replaceCoppaValue(context))

            adUrlMacros.put("__JTV__DEVICE__BRAND__NAME__", Build.BRAND)
            adUrlMacros.put("__JTV__DEVICE__ID__", getDeviceNumber())
            adUrlMacros.put("__JTV__DEVICE__MAKE__", Build.MANUFACTURER)
            adUrlMacros.put("__JTV__DEVICE__MODEL__", getDeviceModel())
            adUrlMacros.put("__JTV__US__PRIVACY__", replaceUsPrivacy())
            adUrlMacros.put("__JTV__USER__AGENT__", getDefaultUserAgent())

            adUrlMacros.put("__JTV__GDPR__VALUE__", SharedPreferencesUtil().getTemplateType(context))
            adUrlMacros.put("__JTV__CLIENT__IP__", AppController.getInstance()?.getDeviceIP())

            adUrlMacros.put("__JTV__LIVERAMP__EIDS__", SharedPreferencesUtil().getLiverampId(context).toString())

            postJson.put("adUrlMacros", adUrlMacros)

            // Same dispatch pattern as callGetItemPlay, except the result goes to
            // handlePlayResponse, which picks the destination itself.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val response = retryIO(2) {
                        callPlayApi(baseUrl, postJson)
                    }

                    withContext(Dispatchers.Main) {
                        handlePlayResponse(response, asset, isTrailer, isPromo, assetType)
                    }

                } catch (ex: Exception) {
                    withContext(Dispatchers.Main) {
                        AlertDialogUtils.Builder(context)
                            .setTitle("Network Error")
                            .setMessage("Unable to load video. Please try again.")
                            .setCustomButtonText("Ok")
                            .setSingleBtnShow(true)
                            .build()
                    }
                }
            }

        } catch (ex: Exception) {
            // Failures while building the request are only printed; nothing is shown to the user.
            ex.printStackTrace()
        }
    }
    /**
     * Turns the callback-based PostMethodParser POST into a suspend call. It resumes with the
     * response when the object is non-null and has at least one key, and otherwise fails with
     * "Empty response". The isActive checks skip resuming a continuation that has already been
     * cancelled.
     */
    suspend fun callPlayApi(
        url: String,
        postJson: JSONObject
    ): JSONObject = suspendCancellableCoroutine { cont ->

        PostMethodParser.httpPostApplicationJsonObject(
            url,
            postJson
        ) { obj ->
            try {
                if (obj != null && obj.length() > 0) {
                    if (cont.isActive) cont.resume(obj)
                } else {
                    if (cont.isActive)
                        cont.resumeWithException(Exception("Empty response"))
                }
            } catch (e: Exception) {
                cont.resumeWithException(e)
            }
        }
    }
}
