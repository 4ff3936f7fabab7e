/*
 * Builds the list of consent purposes shown by a preference center and tracks whether its
 * allow-all toggle should be enabled. loadPreferenceCenterData is the main path. It first opens
 * the multi-profile preference stores. It then takes group JSON either from the CMP preference
 * store or from the SDK's legacy data, merges it with rawGroups, and turns each group into a
 * PurposeItem. Each item's state comes from the SDK's consent status for its id. The list is
 * narrowed by searchText, published to filteredItems, and then updateAllowAllState derives
 * allowAllToggle from it. hasSelectedItems separately checks rawGroups, or selectedOptions,
 * against the groups known to config.
 */
package com.lansano.otpublishers.headless.UI.viewmodel

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.CmpStatusReader
import com.bumptech.glide.OtCmpHelper
import com.google.android.gms.internal.ads.PreferenceReader
import com.lansano.otpublishers.headless.Internal.Helper.ConsentSaveHelper
import com.lansano.otpublishers.headless.Internal.Helper.GroupMerger
import com.lansano.otpublishers.headless.Internal.Helper.SdkPreferenceHelper
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.Internal.Preferences.PreferencesMigrator
import com.lansano.otpublishers.headless.Internal.Preferences.ProfilePreferenceStore
import com.lansano.otpublishers.headless.Internal.profile.ProfileManager
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.UI.DataModels.ConsentState
import com.lansano.otpublishers.headless.UI.DataModels.PurposeItem
import config.ConfigModel
import livedata.requireValue
import org.json.JSONArray
import org.json.JSONObject

/**
 * Built either with an explicit ConfigModel, whose groups hasSelectedItems checks against, or
 * through the secondary constructor, which uses a fresh ConfigModel and sets sdk.
 */
class PreferenceCenterViewModel(application: Application, val config: ConfigModel) :
    AndroidViewModel(application) {


    /**
     * Stays null after the primary constructor. While it is null, getConsentStatus yields -1 for
     * every id, and a non-CMP load returns before publishing anything.
     */
    var sdk: OTPublishersHeadlessSDK? = null
    val sdkDataHelper = ConsentSaveHelper(getApplication<Application>(), 1)
    val sdkPreferenceHelper = SdkPreferenceHelper(getApplication<Application>())

    var profileId: String? = null
    var searchKey: String? = null
    var lastSelectedId: String? = null
    var isMultiProfile = false
    var activeLanguage: String? = null

    var initialized = true
    /**
     * Empty means no filtering. Otherwise loadPreferenceCenterData keeps only items whose name
     * contains this text, ignoring case.
     */
    var searchText = ""
    val selectedItems = ArrayList<PurposeItem>()
    val cache = LinkedHashMap<String, Any>()
    /**
     * Fallback group list for hasSelectedItems, used only while rawGroups is null or empty.
     */
    var selectedOptions = arrayOf<String>()

    /**
     * Merged with the store or SDK groups on every load and preferred by hasSelectedItems. It
     * starts as an empty list rather than null.
     */
    val rawGroups = MutableLiveData<List<String>>(emptyList())
    /**
     * Output of loadPreferenceCenterData and the only input of updateAllowAllState. It starts
     * empty, so the toggle can be computed before any load.
     */
    val filteredItems = MutableLiveData<List<PurposeItem>>(emptyList())
    val status = MutableLiveData<Any>()
    /**
     * Has no initial value; it is first set by updateAllowAllState at the end of a completed load.
     */
    val allowAllToggle = MutableLiveData<Boolean>()

    /** The form OTPublishersViewModelFactory builds it in: the SDK and the active user's store. */
    constructor(application: Application, sdk: OTPublishersHeadlessSDK, preferences: SharedPreferences) :
        this(application, ConfigModel()) {
        this.sdk = sdk
    }

    /** An SDK's consent status (1 given, 0 not, -1 unknown), read from the SDK. */
    fun getConsentStatus(sdkId: String): Int = sdk?.getConsentStatusForSDKId(sdkId) ?: -1

    /**
     * Must run on the main thread, because it ends with LiveData.setValue calls. Outside CMP mode
     * it returns early, leaving filteredItems and allowAllToggle untouched, when sdk or its legacy
     * data is null. Malformed JSON in the CMP store makes the JSONObject or JSONArray constructors
     * throw out of this method.
     */
    fun loadPreferenceCenterData() {
        val context: Context = getApplication<Application>()

        // Prepare the default user stores for the active profile, if multi-profile is enabled
        val legacyDefaultPrefs = context.getSharedPreferences(
            "com.lansano.otpublishers.headless.preference" + "OTT_DEFAULT_USER", Context.MODE_PRIVATE
        )
        val isCmp = OtCmpHelper.isOtCmpCall
        // All four store blocks follow the same pattern. The first branch runs only in CMP mode
        // with the multi-profile flag set in the CMP default store. The else-if rereads the flag
        // from the same store choice, so in CMP mode it is false whenever the first was. In effect
        // it fires only outside CMP mode, when OTT_DEFAULT_USER enables multi-profile.
        if (isCmp && PreferenceReader.readBoolean(
                (if (isCmp) ProfilePreferenceStore(context, 0, ".OT_CMP_DEFAULT_USER")
                else ProfilePreferenceStore(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                "OT_ENABLE_MULTI_PROFILE", false
            )
        ) {
            // An absent id reads as the empty string, which is passed on to getProfileKey as is.
            val activeProfileId = legacyDefaultPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
            OTLogger.log(3, "OTCMP", "activeprofileId = $activeProfileId")
            val profileManager = ProfileManager(context)
            val profileKey = profileManager.getProfileKey(activeProfileId)
            // The per-user store name appends the active profile's key to the CMP user prefix, or
            // the default profile key when getProfileKey returns null.
            val userSharedPreferences = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference.OT_CMP_USER." +
                    (profileKey ?: profileManager.getDefaultProfileKey()),
                Context.MODE_PRIVATE
            )
            PreferencesMigrator(legacyDefaultPrefs, userSharedPreferences)
        } else if (PreferenceReader.readBoolean(
                (if (OtCmpHelper.isOtCmpCall) ProfilePreferenceStore(context, 0, ".OT_CMP_DEFAULT_USER")
                else ProfilePreferenceStore(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                "OT_ENABLE_MULTI_PROFILE", false
            )
        ) {
            val activeProfileId = legacyDefaultPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
            val profileManager = ProfileManager(context)
            val profileKey = profileManager.getProfileKey(activeProfileId)
            // Same lookup as the CMP branch but with the OTT_USER_ prefix, so CMP and non-CMP
            // profiles resolve to differently named stores.
            val userSharedPreferences = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference.OTT_USER_" +
                    (profileKey ?: profileManager.getDefaultProfileKey()),
                Context.MODE_PRIVATE
            )
            PreferencesMigrator(legacyDefaultPrefs, userSharedPreferences)
        }

        val legacyUserPrefs = context.getSharedPreferences(
            "com.lansano.otpublishers.headless.preference" + "OTT_DEFAULT_USER", Context.MODE_PRIVATE
        )
        val isCmpLegacy = OtCmpHelper.isOtCmpCall
        if (isCmpLegacy && PreferenceReader.readBoolean(
                (if (isCmpLegacy) ProfilePreferenceStore(context, 0, ".OT_CMP_DEFAULT_USER")
                else ProfilePreferenceStore(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                "OT_ENABLE_MULTI_PROFILE", false
            )
        ) {
            val activeProfileId = legacyUserPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
            OTLogger.log(3, "OTCMP", "activeprofileId = $activeProfileId")
            // The last argument is 0 in every CMP-mode branch and 1 in every other branch, here
            // and in the later blocks.
            ActiveProfilePreferences(context, legacyUserPrefs, activeProfileId, 0)
        } else if (PreferenceReader.readBoolean(
                (if (OtCmpHelper.isOtCmpCall) ProfilePreferenceStore(context, 0, ".OT_CMP_DEFAULT_USER")
                else ProfilePreferenceStore(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                "OT_ENABLE_MULTI_PROFILE", false
            )
        ) {
            val activeProfileId = legacyUserPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
            ActiveProfilePreferences(context, legacyUserPrefs, activeProfileId, 1)
        }

        // Repeats the block above against the CMP default store instead of the OTT one.
        val cmpDefaultPrefs = context.getSharedPreferences(
            "com.lansano.otpublishers.headless.preference" + ".OT_CMP_DEFAULT_USER", Context.MODE_PRIVATE
        )
        val isCmpDefault = OtCmpHelper.isOtCmpCall
        if (isCmpDefault && PreferenceReader.readBoolean(
                (if (isCmpDefault) ProfilePreferenceStore(context, 0, ".OT_CMP_DEFAULT_USER")
                else ProfilePreferenceStore(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                "OT_ENABLE_MULTI_PROFILE", false
            )
        ) {
            val activeProfileId = cmpDefaultPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
            OTLogger.log(3, "OTCMP", "activeprofileId = $activeProfileId")
            ActiveProfilePreferences(context, cmpDefaultPrefs, activeProfileId, 0)
        } else if (PreferenceReader.readBoolean(
                (if (OtCmpHelper.isOtCmpCall) ProfilePreferenceStore(context, 0, ".OT_CMP_DEFAULT_USER")
                else ProfilePreferenceStore(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                "OT_ENABLE_MULTI_PROFILE", false
            )
        ) {
            val activeProfileId = cmpDefaultPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
            ActiveProfilePreferences(context, cmpDefaultPrefs, activeProfileId, 1)
        }

        // Same default store name as the first and second blocks, written here as a single
        // literal.
        val ottDefaultPrefs = context.getSharedPreferences(
            "com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER", Context.MODE_PRIVATE
        )
        val isCmpOtt = OtCmpHelper.isOtCmpCall
        if (isCmpOtt && PreferenceReader.readBoolean(
                (if (isCmpOtt) ProfilePreferenceStore(context, 0, ".OT_CMP_DEFAULT_USER")
                else ProfilePreferenceStore(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                "OT_ENABLE_MULTI_PROFILE", false
            )
        ) {
            val activeProfileId = ottDefaultPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
            OTLogger.log(3, "OTCMP", "activeprofileId = $activeProfileId")
            val profileManager = ProfileManager(context)
            val profileKey = profileManager.getProfileKey(activeProfileId)
            val userSharedPreferences = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference.OT_CMP_USER." +
                    (profileKey ?: profileManager.getDefaultProfileKey()),
                Context.MODE_PRIVATE
            )
            PreferencesMigrator(ottDefaultPrefs, userSharedPreferences)
        } else if (PreferenceReader.readBoolean(
                (if (OtCmpHelper.isOtCmpCall) ProfilePreferenceStore(context, 0, ".OT_CMP_DEFAULT_USER")
                else ProfilePreferenceStore(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                "OT_ENABLE_MULTI_PROFILE", false
            )
        ) {
            val activeProfileId = ottDefaultPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
            val profileManager = ProfileManager(context)
            val profileKey = profileManager.getProfileKey(activeProfileId)
            val userSharedPreferences = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference.OTT_USER_" +
                    (profileKey ?: profileManager.getDefaultProfileKey()),
                Context.MODE_PRIVATE
            )
            PreferencesMigrator(ottDefaultPrefs, userSharedPreferences)
        }

        val cmpList = JSONArray()
        val sdkList: JSONArray
        // In CMP mode the groups are read from shared preferences; otherwise they come from the
        // SDK.
        if (OtCmpHelper.isOtCmpCall) {
            val logTag = "OTCMP"
            val appContext = getApplication<Application>()
            var profileObject = JSONObject()
            var liStatusMapObject = JSONObject()

            var legacyPrefs: SharedPreferences = appContext.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", Context.MODE_PRIVATE
            )
            val isCmpCall = OtCmpHelper.isOtCmpCall
            var cmpProfilePrefs: SharedPreferences? = null
            var activeProfileLegacyPrefs: SharedPreferences? = null
            val hasActiveProfile: Boolean

            // Picks the store to read. With multi-profile on, it is the active profile's store;
            // otherwise legacyPrefs stays the CMP default store.
            if (isCmpCall && PreferenceReader.readBoolean(
                    (if (isCmpCall) ProfilePreferenceStore(appContext, 0, ".OT_CMP_DEFAULT_USER")
                    else ProfilePreferenceStore(appContext, 0, "OTT_DEFAULT_USER")).getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE", false
                )
            ) {
                val activeProfileId = legacyPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
                OTLogger.log(3, logTag, "activeprofileId = $activeProfileId")
                cmpProfilePrefs = ActiveProfilePreferences(appContext, legacyPrefs, activeProfileId, 0)
                hasActiveProfile = true
            } else if (PreferenceReader.readBoolean(
                    (if (OtCmpHelper.isOtCmpCall) ProfilePreferenceStore(appContext, 0, ".OT_CMP_DEFAULT_USER")
                    else ProfilePreferenceStore(appContext, 0, "OTT_DEFAULT_USER")).getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE", false
                )
            ) {
                val activeProfileId = legacyPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
                activeProfileLegacyPrefs = ActiveProfilePreferences(appContext, legacyPrefs, activeProfileId, 1)
                hasActiveProfile = true
            } else {
                hasActiveProfile = false
            }

            // Read from the active profile's store when one exists
            if (OtCmpHelper.isOtCmpCall && hasActiveProfile) {
                legacyPrefs = cmpProfilePrefs!!
            } else if (hasActiveProfile) {
                legacyPrefs = activeProfileLegacyPrefs!!
            }

            val profileJson = CmpStatusReader.readStatus(legacyPrefs, legacyPrefs)
            val liStatusJson = legacyPrefs.getString("OT_CMP_LI_STATUS_MAP", null)

            // Parsed only when non-empty, so a missing key leaves the empty objects created above,
            // while malformed text throws JSONException.
            if (!profileJson.isNullOrEmpty()) profileObject = JSONObject(profileJson)
            if (!liStatusJson.isNullOrEmpty()) liStatusMapObject = JSONObject(liStatusJson)

            var cmpGroupsArray = JSONArray()
            // A missing or empty OT_CMP_PC_GROUPS value leaves an empty array, so the merge then
            // receives no store groups.
            val cmpGroupsJson = legacyPrefs.getString("OT_CMP_PC_GROUPS", "")
            if (!cmpGroupsJson.isNullOrEmpty()) {
                cmpGroupsArray = JSONArray(cmpGroupsJson)
            }

            sdkList = cmpGroupsArray

        } else {
            // Without an SDK, or without its legacy data, the load stops here and the previously
            // published filteredItems remain.
            val sdkInstance = sdk ?: return

            val legacyData = sdkInstance.getLegacyPreferenceCenterData() ?: return

            // Any failure to read Groups, such as a missing key or a non-array value, falls back
            // to an empty array.
            sdkList = try {
                legacyData.getJSONArray("Groups")
            } catch (e: Exception) {
                JSONArray()
            }
        }

        // Combines the groups already in rawGroups with the store or SDK groups; every later step
        // works only on this merged array.
        val mergedGroups = GroupMerger.merge(
            requireValue(rawGroups),
            sdkList
        )

        // Start building the filtered items list
        var filteredConsentItems = ArrayList<PurposeItem>()
        // Each merged group becomes exactly one PurposeItem. A missing field does not drop the
        // group but takes a default: id "-1", name "" and description null. A non-object element
        // makes getJSONObject throw.
        for (i in 0..<mergedGroups.length()) {
            val group = mergedGroups.getJSONObject(i)
            var purposeId: String? = "-1"
            try {
                purposeId = group.getString("SdkId")
            } catch (e: Exception) {
            }
            val sdkId = purposeId ?: "-1"
            // Even the fallback id "-1" is queried from the SDK, and a null sdk gives -1.
            val consentState = getConsentStatus(sdkId)
            var itemName: String? = ""
            try {
                itemName = group.getString("Name")
            } catch (e: Exception) {
            }

            var itemDescription: String? = null
            try {
                itemDescription = group.getString("Description")
            } catch (e: Exception) {
            }

            // Status 0 maps to Deny and 1 to Grant, while -1 and any other value keep NoToggle.
            // For example, status 1 for id "abc" yields Grant, and status 2 yields NoToggle.
            var state = ConsentState.NoToggle
            when (consentState) {
                0 -> state = ConsentState.Deny
                1 -> state = ConsentState.Grant
                -1 -> {}
                else -> {
                    state = ConsentState.NoToggle
                }
            }

            filteredConsentItems.add(PurposeItem(sdkId, itemName ?: "", itemDescription, state))
        }

        // If a search query is active, filter items further by name
        if (searchText.isNotEmpty()) {
            val searchMatchedItems = ArrayList<PurposeItem>()
            for (item in filteredConsentItems) {
                val itemNameLower = item.name
                if (itemNameLower.contains(searchText, true)) {
                    searchMatchedItems.add(item)
                }
            }
            filteredConsentItems = searchMatchedItems
        }

        // Update LiveData with the final list
        filteredItems.setValue(filteredConsentItems)

        // Must follow the setValue above, because it reads filteredItems to decide the toggle.
        updateAllowAllState()
    }

    /**
     * Returns true when any group is unknown to config. It checks rawGroups when that list is
     * non-empty, otherwise selectedOptions. For example, with rawGroups empty, selectedOptions
     * ["a","b"] and config holding only "a", it returns true; with both lists empty, it returns
     * false.
     */
    fun hasSelectedItems(): Boolean {
        return if (rawGroups.getValue() != null && rawGroups.getValue()?.isNotEmpty() == true) {
            val selected = rawGroups.getValue()
            selected!!
        } else {
            this.selectedOptions.asList()
        }.any { group -> !config.hasGroup(group) }
    }
    /**
     * Allow-all is enabled unless some listed item is Deny, and an empty list enables it. It sees
     * only the search-narrowed items, so a denied item hidden by searchText does not disable it.
     */
    fun updateAllowAllState() {
        val items = requireValue(filteredItems)
        val shouldDisableAllowAll = items.any { it.state == ConsentState.Deny }
        allowAllToggle.setValue(!shouldDisableAllowAll)
    }}
