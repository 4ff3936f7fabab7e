/*
 * An Application subclass that acts as process-wide storage for session state. onCreate registers
 * the object as the companion's instance and initializes the default FirebaseApp. Until onCreate
 * has run, instance and context are null, and isAppMinimized would throw. Callers share string
 * maps, a user JSON record, and device, profile, navigation and subscription fields, each reached
 * through both Kotlin properties and explicitly named getter and setter functions. userHashMap
 * lives in the companion and is shared, while every other field belongs to the instance.
 */
package com.zennolia.retrocrush.utils

import android.content.Context
import androidx.multidex.MultiDexApplication
import com.google.firebase.FirebaseApp
import com.zennolia.retrocrush.model.ProfileModel
import com.zennolia.retrocrush.model.ProfileRatingModel
import java.util.ArrayList
import java.util.HashMap
import org.json.JSONObject

class AppController : MultiDexApplication() {

    companion object {
        val TAG = "AppController"
        /**
         * Assigned only in onCreate. Reads go through a getter synchronized on the companion.
         */
        var instance: AppController? = null
            @Synchronized get
            private set

        /** The Java-style accessor most callers use; the same value as instance. */
        @JvmName("instanceOrNull") fun getInstance(): AppController? = instance

        /**
         * Null before onCreate, because it reads through instance.
         */
        val context: Context?
            get() = instance?.applicationContext //Application accessible anywhere in the application

        /* use a HashMap to track the data */
        var userHashMap = HashMap<String, String>()

        /** Whether the app is in the background, as isAppInBackground tells for the application context. */
        fun isAppMinimized(): Boolean = isAppInBackground(context!!)

        /** The exit path's form of setting instance's navigationThroughApp. */
        fun setRefreshToken(status: Boolean) { instance?.navigationThroughApp = status }
    }

    /**
     * Unlike userHashMap, this map belongs to the instance rather than the companion.
     */
    private val dmsHashMap = HashMap<String,String>()

    override fun onCreate() {
        super.onCreate()
        // From this point on, the companion accessors return this object instead of null.
        instance = this
        // The default FirebaseApp (Cloud Messaging's push token), from the Google services values in res.
        FirebaseApp.initializeApp(this)
    }
    /**
     * toString() on the stored ID makes a null result come back as the text "null".
     */
    fun getYounifyID(): String = SharedPreferencesUtil().getYounifyID(applicationContext).toString()

    /* use a HashMap to track the data */
    fun addUserData(key: String, value: String) {
        // Writes go to the companion map, so every caller of userHashMap sees them.
        userHashMap.put(key, value)
    }
    fun getUserData(key: String): String? = userHashMap[key]
    fun getUserHashMap(): HashMap<String, String> = userHashMap
    /**
     * This property and getUserHashMap hand out the same map object, so a change made through
     * either one is seen by every reader.
     */
    val userHashMap: HashMap<String, String> @JvmName("userMap") get() = Companion.userHashMap
    fun pushUserData(hashMap: HashMap<String, String>) = userHashMap.putAll(hashMap)
    /**
     * Clears the user map and the three tab URLs only. userJson, the DMS map and the profile
     * fields stay as they are; clearUserJsonData resets userJson separately.
     */
    fun clearUserData() {
        userHashMap.clear()
        rentedUrl = ""
        continueWatchUrl = ""
        watchListUrl= ""
    }

    fun addDmsConfigData(key: String, value: String) {
        dmsHashMap.put(key, value)
    }
    fun getDmsConfigData(key: String): String? = dmsHashMap[key]
    fun getDmsConfigHashMap(): HashMap<String, String> = dmsHashMap
    /**
     * putAll replaces the values of keys that already exist and keeps the other entries.
     */
    fun pushDmsConfigData(hashMap: HashMap<String, String>) = dmsHashMap.putAll(hashMap)

    /* to track detail of user.*/
    private var userJson: JSONObject? = JSONObject()

    /**
     * Returns the held object itself. It can be null after setUserData(null) until
     * clearUserJsonData installs a new empty object.
     */
    fun getUserData(): JSONObject? = userJson
    val userData: JSONObject? @JvmName("userJson") get() = userJson
    fun setUserData(userData: JSONObject?) {
        userJson = userData
    }

    var deviceType = ""
    var deviceCode = ""
    var deviceNumber = ""
    var deviceCategory = ""
    var deviceAdvertisingId = ""
    var deviceIP = ""
    var deviceToken = ""
    private var deviceId = ""
    @JvmName("deviceTypeOf") fun getDeviceType(): String = deviceType
    @JvmName("deviceCategoryOf") fun getDeviceCategory(): String = deviceCategory
    @JvmName("deviceIPOf") fun getDeviceIP(): String = deviceIP

    fun getDeviceid(): String = deviceId
    fun setDeviceId(device_id: String) {
        deviceId = device_id
    }

    /*global level function*/
    fun clearUserJsonData() {
        userJson = JSONObject()
    }

    /*global level properties*/
    var privacyPolicy = ""
    var termsCondition = ""
    var cookiePolicy = ""
    var aboutUs = ""

    var selectedProfile: ProfileModel = ProfileModel()
    var selectedProfileRating: ProfileRatingModel = ProfileRatingModel()
    /**
     * The accessors of this list are renamed for the JVM so they do not clash with
     * getProfileRatingList and setProfileRatingList below.
     */
    @get:JvmName("ratingList") @set:JvmName("ratingList") var profileRatingList = ArrayList<ProfileRatingModel>()

    /*global level function*/
    fun clearProfileRatingList(){
        profileRatingList.clear()
    }
    fun getProfileRatingList(): ArrayList<ProfileRatingModel> = profileRatingList
    /**
     * Appends rather than replaces: setting a two-item list twice leaves four entries. Call
     * clearProfileRatingList first to replace the contents.
     */
    fun setProfileRatingList(list: ArrayList<ProfileRatingModel>){
        profileRatingList.addAll(list)
    }
    private var canAddKids_profile :Boolean = false
    private var hasMultiProfileFeature : Boolean = false
    var maxKidAge = 0
    var profileRating:Int = 0
    private var userAllowAdTracking : Boolean = false
  var minimumAgeRating = 0
    /*gloabal level properties for api call*/
    var regData: JSONObject  = JSONObject()
    private var isInitLunchEvent = false

    fun canAddKidsProfile(): Boolean = canAddKids_profile
    fun setCanAddProfile(isAdd: Boolean) {
        canAddKids_profile = isAdd
    }
    /**
     * canAddKidsProfile, setCanAddProfile and this property all read or write the same
     * canAddKids_profile flag.
     */
    var canAddProfile: Boolean @JvmName("canAddProfileValue") get() = canAddKids_profile
        @JvmName("canAddProfileValue") set(isAdd) { canAddKids_profile = isAdd }

    fun getMultiProfileFeature(): Boolean = hasMultiProfileFeature
    val multiProfileFeature: Boolean @JvmName("multiProfileFeatureValue") get() = hasMultiProfileFeature
    fun setMultiProfileFeature(hasFeature: Boolean) {
        hasMultiProfileFeature = hasFeature
    }

    fun getAllowTracking(): Boolean = userAllowAdTracking
    fun setAllowTracking(status: Boolean) {
        userAllowAdTracking = status
    }

    fun getInitLaunchEvent(): Boolean = isInitLunchEvent
    fun setInitLunch(status: Boolean) {
        isInitLunchEvent = status
    }

    private var profileRatingString = ""
    var profileId: String = ""
    /**
     * These functions and the profileId and profileRating properties share the same backing
     * fields.
     */
    @JvmName("profileIdOf") fun getProfileId(): String = profileId
    @JvmName("profileIdSet") fun setProfileId(id: String) { profileId = id }
    @JvmName("profileRatingOf") fun getProfileRating(): Int = profileRating
    @JvmName("profileRatingSet") fun setProfileRating(rating: Int) { profileRating = rating }
    @JvmName("regDataOf") fun getRegData(): JSONObject = regData

    fun getProfileRatingStringValue(): String = profileRatingString
    fun setProfileRatingStringValue(ratingString: String) {
        profileRatingString = ratingString
    }
    /**
     * Another view of profileRatingString, alongside the getProfileRatingStringValue and
     * setProfileRatingStringValue pair above.
     */
    var profileRatingStringValue: String @JvmName("profileRatingStringOf") get() = profileRatingString
        @JvmName("profileRatingStringOf") set(ratingString) { profileRatingString = ratingString }

    /*USER ALL TABs URL*/
    var watchListUrl = ""
    var continueWatchUrl = ""
    var rentedUrl =""

    /*navigation Property*/
    var navigationThroughApp :Boolean = false
    /**
     * The companion's setRefreshToken writes this same flag on instance.
     */
    @JvmName("navigationThroughAppOf") fun getNavigationThroughApp(): Boolean = navigationThroughApp
    @JvmName("navigationThroughAppSet") fun setNavigationThroughApp(status: Boolean) { navigationThroughApp = status }
    var previousActivity = ""
    private var catName = ""
    var shelfName = ""
    @JvmName("shelfNameSet") fun setShelfName(name: String) { shelfName = name }
    var genreName = ""
    var channelName = ""
    var searchedChannelId = ""
    @JvmName("searchedChannelIdSet") fun setSearchedChannelId(id: String) { searchedChannelId = id }
    var livePlayingChannelId = ""
    private var isVideoSubTitleOff = false

    fun getNavCategory(): String = catName
    fun setNavCategory(cat_name: String) {
        catName = cat_name
    }
    var navCategory: String @JvmName("navCategoryOf") get() = catName
        /**
         * Shares catName with getNavCategory and setNavCategory.
         */
        @JvmName("navCategoryOf") set(cat_name) { catName = cat_name }

    fun getVideoSubTitleIsOff(): Boolean = isVideoSubTitleOff
    fun setVideoSubTitleIsOff(status: Boolean) {
        isVideoSubTitleOff = status
    }
    var videoSubTitleIsOff: Boolean @JvmName("videoSubTitleIsOffOf") get() = isVideoSubTitleOff
        @JvmName("videoSubTitleIsOffOf") set(status) { isVideoSubTitleOff = status }

    /**
     * Resets the ID to an empty string, the same value it starts with.
     */
    fun removeSearchedChannelId() {
        searchedChannelId = ""
    }
    private var isExternalUser = false
    var externalUserToken = ""

    fun getExternalUserStatus(): Boolean = isExternalUser
    fun setExternalUserStatus(isExternal: Boolean) {
        isExternalUser = isExternal
    }
    val externalUserStatus: Boolean @JvmName("externalUserStatusOf") get() = isExternalUser
    /**
     * isExternalUser, isLimitedMode and externalUserStatus all read the one flag set by
     * setExternalUserStatus.
     */
    fun isExternalUser(): Boolean = isExternalUser
    fun isLimitedMode(): Boolean = isExternalUser
    @JvmName("externalUserTokenOf") fun getExternalUserToken(): String = externalUserToken

    /*younify analytics data*/
    var applicationSessionId = ""
    var younifyServiceBufferTime = 0L

    /**
     * Defaults to true, so the subscription counts as expired until setIsSubscriptionExpire(false)
     * is called.
     */
    private var isSubscriptionExpire: Boolean = true

    fun getIsSubscriptionExpire(): Boolean = isSubscriptionExpire
    fun setIsSubscriptionExpire(status: Boolean) {
        isSubscriptionExpire = status
    }

}
