/*
 * Routes a view click to one of six handlers chosen by the type field, reading its inputs from
 * four untyped slots that each case casts to what it expects. Types 0 and 1 hand off to static
 * click handlers on two activities. Types 2 and 4 take a consent toggle's checked state through
 * the same preference-store sequence and then push it to every SDK id mapped to a group, and type
 * 2 also covers qualifying subgroups. Type 3 adds or removes a purpose in a selection map shared
 * by an adapter and a fragment. Every other type applies a track override to a player and
 * dismisses a dialog.
 */
package com.zennolia.retrocrush.view.activity

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.view.View
import android.widget.CompoundButton
import com.zennolia.retrocrush.component.CustomButton
import com.zennolia.retrocrush.component.CustomEditTextComponent.CustomEditText
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomErrorTextView
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import java.util.HashMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import qa.n0_2
import trackselection.DialogState
import trackselection.ResultState

/**
 * Click listener shared by several screens; [type] selects which handler runs.
 */
class DispatchClickListener(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val type: Int
) : View.OnClickListener {

    /**
     * Puts errorText in the second slot and submitButton in the third, with type 1. onClick's type
     * 1 case casts third to CustomButton and second to CustomErrorTextView to undo this swap, so
     * changing the order here means changing it there as well.
     */
    constructor(
        emailInput: CustomEditText,
        submitButton: CustomButton,
        errorText: CustomErrorTextView,
        activity: ForgotPasswordActivity
    ) : this(emailInput, errorText, submitButton, activity, 1)

    /**
     * Handles type 4. It casts the slots in order as a JSON group, an h_2 adapter, a g_2 holder
     * and a nullable group id, and takes the context, SDK and toggle from the adapter and holder.
     * A slot holding anything else throws ClassCastException before the try block is reached.
     */
    private fun onSubgroupParentClick(view: View) {
        val group = first as JSONObject
        val adapter = second as com.lansano.otpublishers.headless.cmp.ui.mobile.adapters.h_2
        val holder = third as com.lansano.otpublishers.headless.cmp.ui.mobile.adapters.g_2
        val groupId = fourth as String?
        val context: Context = adapter.t
        val sdk: OTPublishersHeadlessSDK? = adapter.u
        val toggle: CompoundButton = holder.d
        try {
            // The children step runs only when the group has a "children" key and the SDK is
            // non-null. A group without children goes straight on to the preference sequence.
            if (group.has("children")) {
                val children = group.getJSONArray("children")
                val isChecked = toggle.isChecked
                if (sdk != null) {
                    a0.c_2(context).d(children, isChecked, false, sdk)
                }
            }
            // The toggle is read again after the children call, and this value is the one every
            // SDK update at the end of the method uses.
            val checked = toggle.isChecked
            // A null group id throws NullPointerException here. The try block catches only
            // JSONException, so this exception leaves onClick.
            groupId!!
            JSONObject()
            // The prefix and OTT_DEFAULT_USER are joined with no dot between them, so this is the
            // same file that the concatenation further down opens.
            val defaultPreferences: SharedPreferences = context.getSharedPreferences("com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER", 0)
            // The flag decides which store OT_ENABLE_MULTI_PROFILE is read from, and the stored
            // string, "false" when absent, goes to cb.l_2.m. The first branch needs both the flag
            // and m to be true. The else-if reads the flag again and repeats the check, so with
            // the flag false and m true only the second branch runs, and with both false neither
            // branch runs.
            val cmpMode = com.bumptech.glide.d_2.a
            if (cmpMode && cb.l_2.m((if (cmpMode)
                    com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 0, ".OT_CMP_DEFAULT_USER")
                else
                    com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 0, "OTT_DEFAULT_USER")).e()
                    .getString("OT_ENABLE_MULTI_PROFILE", false.toString()))
            ) {
                // A missing active profile id comes back as an empty string, and that empty string
                // is what gets logged and passed to profiles.p.
                val activeProfileId = defaultPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                OTLogger.c(3, "OTCMP", "activeprofileId = " + activeProfileId)
                val builder = StringBuilder("com.lansano.otpublishers.headless.preference.OT_CMP_USER.")
                val profiles = com.lansano.otpublishers.headless.Internal.profile.b_2(context)
                val profileId = profiles.p(activeProfileId)
                // The profile store name is the prefix plus the id from
                // profiles.p(activeProfileId), or profiles.o() when p returns null. For example,
                // id "abc" opens "com.lansano.otpublishers.headless.preference.OT_CMP_USER.abc".
                val profilePreferences = context.getSharedPreferences(builder.append(profileId ?: profiles.o()).toString(), 0)
                defaultPreferences.edit()
                profilePreferences.edit()
            } else if (cb.l_2.m((if (com.bumptech.glide.d_2.a)
                    com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 0, ".OT_CMP_DEFAULT_USER")
                else
                    com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 0, "OTT_DEFAULT_USER")).e()
                    .getString("OT_ENABLE_MULTI_PROFILE", false.toString()))
            ) {
                val activeProfileId = defaultPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                val builder = StringBuilder("com.lansano.otpublishers.headless.preference.OTT_USER_")
                val profiles = com.lansano.otpublishers.headless.Internal.profile.b_2(context)
                val profileId = profiles.p(activeProfileId)
                // This branch uses the "OTT_USER_" prefix with an underscore, so id "abc" opens
                // "com.lansano.otpublishers.headless.preference.OTT_USER_abc".
                val profilePreferences = context.getSharedPreferences(builder.append(profileId ?: profiles.o()).toString(), 0)
                defaultPreferences.edit()
                profilePreferences.edit()
            }
            com.bumptech.glide.d_2.a
            // "preference" + "OTT_DEFAULT_USER" gives the same name as the literal above, so
            // ottPreferences and defaultPreferences refer to one file.
            val ottPreferences: SharedPreferences = context.getSharedPreferences("com.lansano.otpublishers.headless.preference" + "OTT_DEFAULT_USER", 0)
            val cmpModeForDefault = com.bumptech.glide.d_2.a
            if (cmpModeForDefault && cb.l_2.m((if (cmpModeForDefault)
                    com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 0, ".OT_CMP_DEFAULT_USER")
                else
                    com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 0, "OTT_DEFAULT_USER")).e()
                    .getString("OT_ENABLE_MULTI_PROFILE", false.toString()))
            ) {
                val activeProfileId = ottPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                OTLogger.c(3, "OTCMP", "activeprofileId = " + activeProfileId)
                // Both branches hand the store and the active profile id to Preferences.a_2. They
                // differ only in the last argument, which is 0 here and 1 in the else-if, and in
                // the debug log line.
                com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, ottPreferences, activeProfileId, 0)
            } else if (cb.l_2.m((if (com.bumptech.glide.d_2.a)
                    com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 0, ".OT_CMP_DEFAULT_USER")
                else
                    com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 0, "OTT_DEFAULT_USER")).e()
                    .getString("OT_ENABLE_MULTI_PROFILE", false.toString()))
            ) {
                val activeProfileId = ottPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, ottPreferences, activeProfileId, 1)
            }
            // Unlike the OTT name, this one keeps a dot before OT_CMP_DEFAULT_USER, so it opens a
            // separate file. The active profile ids read below come from this file and not from
            // the OTT one.
            val cmpPreferences: SharedPreferences = context.getSharedPreferences("com.lansano.otpublishers.headless.preference" + ".OT_CMP_DEFAULT_USER", 0)
            val cmpModeForCmp = com.bumptech.glide.d_2.a
            if (cmpModeForCmp && cb.l_2.m((if (cmpModeForCmp)
                    com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 0, ".OT_CMP_DEFAULT_USER")
                else
                    com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 0, "OTT_DEFAULT_USER")).e()
                    .getString("OT_ENABLE_MULTI_PROFILE", false.toString()))
            ) {
                val activeProfileId = cmpPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                OTLogger.c(3, "OTCMP", "activeprofileId = " + activeProfileId)
                com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, cmpPreferences, activeProfileId, 0)
            } else if (cb.l_2.m((if (com.bumptech.glide.d_2.a)
                    com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 0, ".OT_CMP_DEFAULT_USER")
                else
                    com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 0, "OTT_DEFAULT_USER")).e()
                    .getString("OT_ENABLE_MULTI_PROFILE", false.toString()))
            ) {
                val activeProfileId = cmpPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, cmpPreferences, activeProfileId, 1)
            }
            // The map from d_2.G is parsed as a JSON object keyed by group id, with each value
            // turned into a JSON array of SDK ids. For example, {"G1":["s1","s2"]} with group id
            // "G1" gives two ids. When a_2.p returns true for the map, nothing is parsed and the
            // list stays empty.
            val sdkGroupMap = com.bumptech.glide.d_2.G(context)
            var sdkIds = JSONArray()
            if (!com.lansano.otpublishers.headless.Internal.a_2.p(sdkGroupMap)) {
                // A parse failure is logged at level 6 under the SdkListHelper tag and does not
                // reach the outer catch. The id list stays empty, so no SDK is updated, but
                // nothing else is undone.
                try {
                    val groups = JSONObject(sdkGroupMap)
                    if (groups.has(groupId)) {
                        val sdkList = groups.get(groupId).toString()
                        sdkIds = JSONArray(sdkList)
                    }
                } catch (e: JSONException) {
                    fe.b_2.m(e, StringBuilder("Error while fetching Sdks by group : "), 6, "SdkListHelper")
                }
            }
            // The loop passes each SDK id in the group to the SDK with the same checked value. An
            // empty list never touches sdk, but a non-empty list with a null SDK throws at the !!
            // operator.
            val length = sdkIds.length()
            for (i in 0 until length) {
                sdk!!.updateSDKConsentStatus(sdkIds.get(i).toString(), checked)
            }
        } catch (e: JSONException) {
            com.lansano.otpublishers.headless.Internal.Helper.f_2.s("error in setting subgroup consent parent ",
                e.message, "OneTrust")
        }
    }

    /**
     * The type chosen at construction picks the branch. Each branch casts the slots in its own
     * way, so a listener built with slot contents that don't match its type fails with
     * ClassCastException on the first click.
     */
    override fun onClick(view: View) {
        when (type) {
            // Type 0 passes the slots in constructor order, followed by the clicked view.
            0 -> AccountActivity.onChangePasswordClick(first as AccountActivity, second as CustomErrorTextView,
                third as CustomErrorTextView, fourth as CustomErrorTextView, view)
            // Type 1 reads third as the button and second as the error text, which matches the
            // swap the secondary constructor makes.
            1 -> ForgotPasswordActivity.onSubmitEmailClick(first as CustomEditText, third as CustomButton,
                second as CustomErrorTextView, fourth as ForgotPasswordActivity, view)
            // Type 2 works in two passes. For each subgroup flagged HasConsentOptOut, it runs the
            // preference sequence, updates the SDKs mapped to the subgroup id and updates that
            // purpose's consent. It then runs the same sequence and SDK update once more for the
            // parent group id.
            2 -> {
                val adapter = first as com.lansano.otpublishers.headless.UI.adapter.k_2
                val item = second as JSONObject
                val holder = third as com.lansano.otpublishers.headless.UI.adapter.j_2
                val groupId = fourth as String?
                val context: Context = adapter.x
                val sdk = adapter.v
                try {
                    if (item.has("SubGroups")) {
                        val subGroups = item.getJSONArray("SubGroups")
                        // The toggle is read once before the loop, so every qualifying subgroup
                        // gets the same checked value.
                        val checked = holder.d.isChecked
                        for (i in 0 until subGroups.length()) {
                            val subGroup = subGroups.getJSONObject(i)
                            // A subgroup without CustomGroupId throws JSONException here, and the
                            // outer catch then skips the remaining subgroups and the whole
                            // parent-group pass.
                            val subGroupId = subGroup.getString("CustomGroupId")
                            // optBoolean defaults to false, so a subgroup that lacks the key or
                            // holds a non-boolean value is skipped. For example, in [{A, true},
                            // {B}] only A is updated.
                            if (subGroup.optBoolean("HasConsentOptOut", false)) {
                                JSONObject()
                                // This is the same store sequence as in onSubgroupParentClick,
                                // repeated for every qualifying subgroup, so n qualifying
                                // subgroups open and check the stores n + 1 times per click.
                                val defaultPreferences: SharedPreferences = context.getSharedPreferences("com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER", 0)
                                val cmpMode = com.bumptech.glide.d_2.a
                                if (cmpMode && cb.l_2.m((if (cmpMode)
                                        com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 0, ".OT_CMP_DEFAULT_USER")
                                    else
                                        com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 0, "OTT_DEFAULT_USER")).e()
                                        .getString("OT_ENABLE_MULTI_PROFILE", false.toString()))
                                ) {
                                    val activeProfileId = defaultPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                                    OTLogger.c(3, "OTCMP", "activeprofileId = " + activeProfileId)
                                    val builder = StringBuilder("com.lansano.otpublishers.headless.preference.OT_CMP_USER.")
                                    val profiles = com.lansano.otpublishers.headless.Internal.profile.b_2(context)
                                    var profileId = profiles.p(activeProfileId)
                                    if (profileId == null) {
                                        profileId = profiles.o()
                                    }
                                    val profilePreferences = context.getSharedPreferences(builder.append(profileId).toString(), 0)
                                    defaultPreferences.edit()
                                    profilePreferences.edit()
                                } else if (cb.l_2.m((if (com.bumptech.glide.d_2.a)
                                        com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 0, ".OT_CMP_DEFAULT_USER")
                                    else
                                        com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 0, "OTT_DEFAULT_USER")).e()
                                        .getString("OT_ENABLE_MULTI_PROFILE", false.toString()))
                                ) {
                                    val activeProfileId = defaultPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                                    val builder = StringBuilder("com.lansano.otpublishers.headless.preference.OTT_USER_")
                                    val profiles = com.lansano.otpublishers.headless.Internal.profile.b_2(context)
                                    var profileId = profiles.p(activeProfileId)
                                    if (profileId == null) {
                                        profileId = profiles.o()
                                    }
                                    val profilePreferences = context.getSharedPreferences(builder.append(profileId).toString(), 0)
                                    defaultPreferences.edit()
                                    profilePreferences.edit()
                                }
                                com.bumptech.glide.d_2.a
                                val ottPreferences: SharedPreferences = context.getSharedPreferences("com.lansano.otpublishers.headless.preference" + "OTT_DEFAULT_USER", 0)
                                val cmpModeForDefault = com.bumptech.glide.d_2.a
                                if (cmpModeForDefault && cb.l_2.m((if (cmpModeForDefault)
                                        com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 0, ".OT_CMP_DEFAULT_USER")
                                    else
                                        com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 0, "OTT_DEFAULT_USER")).e()
                                        .getString("OT_ENABLE_MULTI_PROFILE", false.toString()))
                                ) {
                                    val activeProfileId = ottPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                                    OTLogger.c(3, "OTCMP", "activeprofileId = " + activeProfileId)
                                    com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, ottPreferences, activeProfileId, 0)
                                } else if (cb.l_2.m((if (com.bumptech.glide.d_2.a)
                                        com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 0, ".OT_CMP_DEFAULT_USER")
                                    else
                                        com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 0, "OTT_DEFAULT_USER")).e()
                                        .getString("OT_ENABLE_MULTI_PROFILE", false.toString()))
                                ) {
                                    val activeProfileId = ottPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                                    com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, ottPreferences, activeProfileId, 1)
                                }
                                val cmpPreferences: SharedPreferences = context.getSharedPreferences("com.lansano.otpublishers.headless.preference" + ".OT_CMP_DEFAULT_USER", 0)
                                val cmpModeForCmp = com.bumptech.glide.d_2.a
                                if (cmpModeForCmp && cb.l_2.m((if (cmpModeForCmp)
                                        com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 0, ".OT_CMP_DEFAULT_USER")
                                    else
                                        com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 0, "OTT_DEFAULT_USER")).e()
                                        .getString("OT_ENABLE_MULTI_PROFILE", false.toString()))
                                ) {
                                    val activeProfileId = cmpPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                                    OTLogger.c(3, "OTCMP", "activeprofileId = " + activeProfileId)
                                    com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, cmpPreferences, activeProfileId, 0)
                                } else if (cb.l_2.m((if (com.bumptech.glide.d_2.a)
                                        com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 0, ".OT_CMP_DEFAULT_USER")
                                    else
                                        com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 0, "OTT_DEFAULT_USER")).e()
                                        .getString("OT_ENABLE_MULTI_PROFILE", false.toString()))
                                ) {
                                    val activeProfileId = cmpPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                                    com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, cmpPreferences, activeProfileId, 1)
                                }
                                // The SDK list here is looked up by the subgroup's id and not by
                                // the parent group id.
                                val sdkGroupMap = com.bumptech.glide.d_2.G(context)
                                var sdkIds = JSONArray()
                                if (!com.lansano.otpublishers.headless.Internal.a_2.p(sdkGroupMap)) {
                                    try {
                                        val groups = JSONObject(sdkGroupMap)
                                        if (groups.has(subGroupId)) {
                                            val sdkList = groups.get(subGroupId).toString()
                                            sdkIds = JSONArray(sdkList)
                                        }
                                    } catch (e: JSONException) {
                                        fe.b_2.m(e, StringBuilder("Error while fetching Sdks by group : "), 6,
                                            "SdkListHelper")
                                    }
                                }
                                for (j in 0 until sdkIds.length()) {
                                    sdk.updateSDKConsentStatus(sdkIds.get(j).toString(), checked)
                                }
                                // The purpose consent for a subgroup is set after its SDKs. The
                                // parent group pass below updates only SDKs and never calls
                                // updatePurposeConsent.
                                sdk.updatePurposeConsent(subGroupId, checked)
                            }
                        }
                    }
                    // The parent pass reads the toggle again and then repeats the sequence, keyed
                    // this time by the group id from the fourth slot.
                    val checked = holder.d.isChecked
                    JSONObject()
                    val defaultPreferences: SharedPreferences = context.getSharedPreferences("com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER", 0)
                    val cmpMode = com.bumptech.glide.d_2.a
                    if (cmpMode && cb.l_2.m((if (cmpMode)
                            com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 0, ".OT_CMP_DEFAULT_USER")
                        else
                            com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 0, "OTT_DEFAULT_USER")).e()
                            .getString("OT_ENABLE_MULTI_PROFILE", false.toString()))
                    ) {
                        val activeProfileId = defaultPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                        OTLogger.c(3, "OTCMP", "activeprofileId = " + activeProfileId)
                        val builder = StringBuilder("com.lansano.otpublishers.headless.preference.OT_CMP_USER.")
                        val profiles = com.lansano.otpublishers.headless.Internal.profile.b_2(context)
                        val profileId = profiles.p(activeProfileId)
                        val profilePreferences = context.getSharedPreferences(builder.append(profileId ?: profiles.o()).toString(), 0)
                        defaultPreferences.edit()
                        profilePreferences.edit()
                    } else if (cb.l_2.m((if (com.bumptech.glide.d_2.a)
                            com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 0, ".OT_CMP_DEFAULT_USER")
                        else
                            com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 0, "OTT_DEFAULT_USER")).e()
                            .getString("OT_ENABLE_MULTI_PROFILE", false.toString()))
                    ) {
                        val activeProfileId = defaultPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                        val builder = StringBuilder("com.lansano.otpublishers.headless.preference.OTT_USER_")
                        val profiles = com.lansano.otpublishers.headless.Internal.profile.b_2(context)
                        val profileId = profiles.p(activeProfileId)
                        val profilePreferences = context.getSharedPreferences(builder.append(profileId ?: profiles.o()).toString(), 0)
                        defaultPreferences.edit()
                        profilePreferences.edit()
                    }
                    com.bumptech.glide.d_2.a
                    val ottPreferences: SharedPreferences = context.getSharedPreferences("com.lansano.otpublishers.headless.preference" + "OTT_DEFAULT_USER", 0)
                    val cmpModeForDefault = com.bumptech.glide.d_2.a
                    if (cmpModeForDefault && cb.l_2.m((if (cmpModeForDefault)
                            com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 0, ".OT_CMP_DEFAULT_USER")
                        else
                            com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 0, "OTT_DEFAULT_USER")).e()
                            .getString("OT_ENABLE_MULTI_PROFILE", false.toString()))
                    ) {
                        val activeProfileId = ottPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                        OTLogger.c(3, "OTCMP", "activeprofileId = " + activeProfileId)
                        com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, ottPreferences,
                            activeProfileId, 0)
                    } else if (cb.l_2.m((if (com.bumptech.glide.d_2.a)
                            com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 0, ".OT_CMP_DEFAULT_USER")
                        else
                            com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 0, "OTT_DEFAULT_USER")).e()
                            .getString("OT_ENABLE_MULTI_PROFILE", false.toString()))
                    ) {
                        val activeProfileId = ottPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                        com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, ottPreferences,
                            activeProfileId, 1)
                    }
                    val cmpPreferences: SharedPreferences = context.getSharedPreferences("com.lansano.otpublishers.headless.preference" + ".OT_CMP_DEFAULT_USER", 0)
                    val cmpModeForCmp = com.bumptech.glide.d_2.a
                    if (cmpModeForCmp && cb.l_2.m((if (cmpModeForCmp)
                            com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 0, ".OT_CMP_DEFAULT_USER")
                        else
                            com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 0, "OTT_DEFAULT_USER")).e()
                            .getString("OT_ENABLE_MULTI_PROFILE", false.toString()))
                    ) {
                        val activeProfileId = cmpPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                        OTLogger.c(3, "OTCMP", "activeprofileId = " + activeProfileId)
                        com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, cmpPreferences,
                            activeProfileId, 0)
                    } else if (cb.l_2.m((if (com.bumptech.glide.d_2.a)
                            com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 0, ".OT_CMP_DEFAULT_USER")
                        else
                            com.lansano.otpublishers.headless.Internal.Preferences.c_2(context, 0, "OTT_DEFAULT_USER")).e()
                            .getString("OT_ENABLE_MULTI_PROFILE", false.toString()))
                    ) {
                        val activeProfileId = cmpPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                        com.lansano.otpublishers.headless.Internal.Preferences.a_2(context, cmpPreferences,
                            activeProfileId, 1)
                    }
                    val sdkGroupMap = com.bumptech.glide.d_2.G(context)
                    var sdkIds = JSONArray()
                    if (!com.lansano.otpublishers.headless.Internal.a_2.p(sdkGroupMap)) {
                        try {
                            val groups = JSONObject(sdkGroupMap)
                            if (groups.has(groupId)) {
                                val sdkList = groups.get(groupId).toString()
                                sdkIds = JSONArray(sdkList)
                            }
                        } catch (e: JSONException) {
                            fe.b_2.m(e, StringBuilder("Error while fetching Sdks by group : "), 6,
                                "SdkListHelper")
                        }
                    }
                    // Every SDK id mapped to the parent group receives the parent toggle state,
                    // which can overwrite a value that a subgroup pass set earlier for the same
                    // SDK id.
                    for (i in 0 until sdkIds.length()) {
                        sdk.updateSDKConsentStatus(sdkIds.get(i).toString(), checked)
                    }
                } catch (e: JSONException) {
                    // A JSONException thrown anywhere in the two passes ends up here. Updates
                    // already made stay in place, and the remaining ones are skipped.
                    com.google.android.gms.internal.ads.d_2.l("error in setting subgroup consent parent ", e, 6,
                        "OneTrust")
                }
            }
            // Type 3 keeps the adapter's purpose selection in step with the toggle and hands the
            // map to the fragment.
            3 -> {
                val adapter = first as com.lansano.otpublishers.headless.UI.adapter.d_2
                val holder = second as com.lansano.otpublishers.headless.UI.adapter.l_2
                val purposeId = third as String?
                val purposeName = fourth as String?
                val fragment = adapter.z as com.lansano.otpublishers.headless.UI.fragment.v_2
                // selected is the adapter's own map object, so assigning it to fragment.E below
                // makes the fragment share that instance instead of getting a copy.
                @Suppress("UNCHECKED_CAST")
                val selected = adapter.A as HashMap<String?, String?>
                val checked = holder.b.isChecked
                val property = adapter.B as com.lansano.otpublishers.headless.UI.UIProperty.a_2?
                if (property != null && !com.lansano.otpublishers.headless.Internal.a_2.p(property.h)
                    && !com.lansano.otpublishers.headless.Internal.a_2.p(property.v.e as String?)
                ) {
                    nb.c_2.z(holder.b, Color.parseColor(property.h), Color.parseColor(property.v.e as String))
                }
                if (checked) {
                    // Adding only when the key is absent keeps the first name stored and logs
                    // once. For example, checking "P1" twice leaves a single entry and a single
                    // log line.
                    if (!selected.containsKey(purposeId)) {
                        selected.put(purposeId, purposeName)
                        fragment.E = selected
                        cb.l_2.g(4, "Purposes Added : ", purposeId, "OneTrust")
                    }
                } else {
                    // Removal runs and logs even when the id was never selected, and the map is
                    // handed to the fragment again either way.
                    selected.remove(purposeId)
                    fragment.E = selected
                    cb.l_2.g(4, "Purposes Removed : ", purposeId, "OneTrust")
                }
            }
            // Type 4 is delegated to onSubgroupParentClick, which reads the slots in a different
            // order from type 2.
            4 -> onSubgroupParentClick(view)
            else -> {
                // This branch handles every type other than 0 to 4, including negative values. Its
                // slots hold a dialog state, a player, a track group and a chosen result.
                val dialogState = first as DialogState?
                val player = second as j2.p0_2?
                val trackGroup = third as j2.v0?
                val result = fourth as ResultState?
                val basePlayer = player as a0.f0_2
                // Nothing happens unless r(29) returns true, and in that case the dialog also
                // stays open.
                if (basePlayer.r(29)) {
                    val exoPlayer = basePlayer as q2.y_2
                    // The current parameters from U() seed a builder, the builder is changed, and
                    // the result is built with j3.i and passed to i0. The override pairs the track
                    // group with a list made from the result's track index, so a null result
                    // throws at the !! operator first.
                    val parameters = exoPlayer.U()
                    val builder = j3.h_2(parameters)
                    val override = j2.w0_2(trackGroup, n0_2.v(result!!.trackIndex))
                    val overrideGroup = override.a
                    builder.a(overrideGroup.c)
                    // q is keyed by the override's group, so a later override for the same group
                    // replaces the earlier one in the builder.
                    builder.q.put(overrideGroup, override)
                    builder.h(result.group.b.c)
                    exoPlayer.i0(j3.i(builder))
                    val label = result.label
                    // Only mode 0 writes the label, at index 1 of the holder's values array, which
                    // needs at least two elements. Any other mode leaves the array alone.
                    when (dialogState!!.mode) {
                        0 -> (dialogState.holder.binding.values as Array<String?>)[1] = label
                        else -> {}
                    }
                    // The dialog is dismissed only after the new parameters are passed to i0, and
                    // only on the r(29) path.
                    dialogState.fragment.dialog.dismiss()
                }
            }
        }
    }
}
