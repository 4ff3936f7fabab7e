/*
 * Shows a side-docked TV dialog with the details of one purpose group, held as JSON in C. The
 * dialog lets the user change consent and legitimate-interest state with key presses and opens
 * child dialogs for vendors, group details and SDKs. onCreateView binds every view and calls o(),
 * which uses C, the UI model d0 and the state object e0 built from C to set texts, colors and
 * which option rows show. onResume then syncs the checkboxes with the status stored in the SDK B.
 * C, d0, B and E must be assigned before the view is created, because o(), onResume and n()
 * dereference them with !!.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK

import basedialog.BaseDialogFragment
import colorutil.ColorHelper
import dialogutil.DialogHelper
import focus.FocusHelper
import holder.AdapterHolder
import textutil.TextViewHelper
import viewcompat.ViewCompatHelper

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject
import com.lansano.otpublishers.headless.Internal.Helper.e
import com.lansano.otpublishers.headless.Internal.Helper.s

class c_2 : BaseDialogFragment(), com.lansano.otpublishers.headless.cmp.ui.tv.adapters.d_2,
    View.OnKeyListener, View.OnFocusChangeListener {
    @JvmField var t: TextView? = null
    @JvmField var u: TextView? = null
    @JvmField var x: TextView? = null
    @JvmField var w: TextView? = null
    @JvmField var A: TextView? = null
    @JvmField var Z: TextView? = null
    @JvmField var I: LinearLayout? = null
    @JvmField var J: LinearLayout? = null
    @JvmField var N: CheckBox? = null
    @JvmField var O: CheckBox? = null
    @JvmField var L: CheckBox? = null
    @JvmField var K: TextView? = null
    @JvmField var M: CheckBox? = null
    @JvmField var y: RecyclerView? = null
    @JvmField var c0: ImageView? = null
    @JvmField var b0: ImageView? = null
    @JvmField var H: View? = null
    @JvmField var D: LinearLayout? = null
    @JvmField var v: TextView? = null
    @JvmField var G: com.lansano.otpublishers.headless.cmp.ui.tv.adapters.f_2? = null
    @JvmField var C: JSONObject? = null
    @JvmField var B: OTPublishersHeadlessSDK? = null
    @JvmField var E: AdapterHolder? = null
    /**
     * Change marker passed to the listener in n(): key handlers set it to 1 when a choice changes,
     * and t() raises it to 1 unless it is already above 1.
     */
    @JvmField var Q: Int = 0
    @JvmField var d0: com.lansano.otpublishers.headless.cmp.ui.datamodels.a_2? = null
    @JvmField var e0: com.lansano.otpublishers.headless.cmp.ui.datamodels.b_2? = null
    /**
     * While false, o() builds the children adapter whenever d0?.n?.e is true.
     */
    @JvmField var F: Boolean = false
    /**
     * Recomputed by o(): true selects single-checkbox mode (L for consent, M for legitimate
     * interest), false selects the yes/no pair N and O. Branches in o(), onKey, onResume, t() and
     * s() depend on it.
     */
    @JvmField var f0: Boolean = true
    /**
     * Passed to the children adapter as isChildrenExpanded.
     */
    @JvmField var g0: Boolean = false
    /**
     * Guard set by q() so repeated key presses do not stack SDK list dialogs; q() posts b_2(this,
     * 0) 500 ms after the launch.
     */
    @JvmField var i0: Boolean = false
    /**
     * Same guard for the vendor list launched by r(), with b_2(this, 1) posted after 500 ms.
     */
    @JvmField var h0: Boolean = false
    @JvmField var P: ImageButton? = null
    @JvmField var T: Button? = null
    @JvmField var U: Button? = null
    @JvmField var W: Button? = null
    @JvmField var V: LinearLayout? = null
    @JvmField var R: LinearLayout? = null
    @JvmField var S: LinearLayout? = null
    @JvmField var a0: ImageView? = null
    /**
     * Background color string derived in o() from d0.k.a; it fills the divider layout D.
     */
    @JvmField var X: String? = null
    /**
     * Unfocused background for the option rows, passed to k() and m() in o() and when a row loses
     * focus.
     */
    @JvmField val Y: String = "#00FFFFFF"
    /**
     * Context captured at creation and later handed to the helper call in onViewCreated.
     */
    @JvmField var z: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Style 0 is DialogFragment.STYLE_NORMAL; the second argument is a theme resource.
        setStyle(0, 2132017551)
        this.z = context
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(com.lansano.otpublishers.headless.UI.TVUI.fragments.a_2(this, 27))
        dialog.setOnKeyListener(com.lansano.otpublishers.headless.UI.TVUI.fragments.f_2(this, 26))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        // Both branches inflate the same layout; when a_2.y(context) returns true, the inflater
        // first passes through the f_2.e wrapper with an extra theme resource.
        val view = if (com.lansano.otpublishers.headless.Internal.a_2.y(context)) {
             val wrapper = com.lansano.otpublishers.headless.Internal.Helper.f_2.e(context, 2132017906, inflater)
             wrapper.inflate(2131558634, container, false)
         } else {
             inflater.inflate(2131558634, container, false)
         }

        t = view.findViewById(com.lansano.otpublishers.headless.R.id.tv_pc_detail_title)
        u = view.findViewById(com.lansano.otpublishers.headless.R.id.tv_consent_title)
        y = view.findViewById(com.lansano.otpublishers.headless.R.id.rv_tv_pc_children)
        v = view.findViewById(com.lansano.otpublishers.headless.R.id.tv_tv_purpose_categories_title)
        H = view.findViewById(com.lansano.otpublishers.headless.R.id.topdivider_purpose)
        D = view.findViewById(com.lansano.otpublishers.headless.R.id.dividerLayout)
        I = view.findViewById(com.lansano.otpublishers.headless.R.id.tv_consent_option_layout)
        J = view.findViewById(com.lansano.otpublishers.headless.R.id.tv_legint_option_layout)
        N = view.findViewById(com.lansano.otpublishers.headless.R.id.tv_consent_yes_checkbox)
        O = view.findViewById(com.lansano.otpublishers.headless.R.id.tv_consent_no_checkbox)
        w = view.findViewById(com.lansano.otpublishers.headless.R.id.tv_detail_title)
        x = view.findViewById(com.lansano.otpublishers.headless.R.id.tv_legint_title)
        A = view.findViewById(com.lansano.otpublishers.headless.R.id.tv_detail_description)
        K = view.findViewById(com.lansano.otpublishers.headless.R.id.tv_consent_status_text)
        L = view.findViewById(com.lansano.otpublishers.headless.R.id.tv_consent_checkbox)
        M = view.findViewById(com.lansano.otpublishers.headless.R.id.tv_legint_checkbox)
        P = view.findViewById(com.lansano.otpublishers.headless.R.id.tv_pc_close_icon)
        Z = view.findViewById(com.lansano.otpublishers.headless.R.id.tv_ll_vendors_title)

        // Every view lookup above must stay before this point, because the code below and o() use
        // the views with !!.
        y!!.setHasFixedSize(true)
        y!!.layoutManager = LinearLayoutManager(activity)

        // Configure D-pad navigation
        I!!.onFocusChangeListener = this
        J!!.onFocusChangeListener = this
        P!!.setOnKeyListener(this)
        A!!.setOnKeyListener(this)
        P!!.onFocusChangeListener = this
        V = view.findViewById(com.lansano.otpublishers.headless.R.id.tv_ll_sdk_button)
        W = view.findViewById(com.lansano.otpublishers.headless.R.id.tv_sdk_button)
        a0 = view.findViewById(com.lansano.otpublishers.headless.R.id.ll_vendor_arrow)
        b0 = view.findViewById(com.lansano.otpublishers.headless.R.id.tv_detail_arrow)
        c0 = view.findViewById(com.lansano.otpublishers.headless.R.id.tv_list_expand_icon)

        // This listener writes legitimate interest straight to B whenever M's checked state
        // changes, including programmatic changes from j() and onResume. Moving those assignments
        // therefore also moves data into the SDK. It returns early only when C is null; optString
        // yields an empty id rather than null.
        M!!.setOnCheckedChangeListener { _, isChecked ->
            val groupId = C?.optString("groupId") ?: return@setOnCheckedChangeListener
            B?.updatePurposeLegitInterest(groupId, isChecked)
        }

        R = view.findViewById(com.lansano.otpublishers.headless.R.id.tv_ll_consent_accept_all)
        T = view.findViewById(com.lansano.otpublishers.headless.R.id.tv_btn_consent_accept_all)
        S = view.findViewById(com.lansano.otpublishers.headless.R.id.tv_ll_consent_reject_all)
        U = view.findViewById(com.lansano.otpublishers.headless.R.id.tv_btn_consent_reject_all)
        T!!.setOnKeyListener(this)
        T!!.onFocusChangeListener = this
        U!!.setOnKeyListener(this)
        U!!.onFocusChangeListener = this
        W!!.setOnKeyListener(this)
        W!!.onFocusChangeListener = this
        // The two option rows get their own a_2 key listeners instead of this fragment, so onKey
        // sees these rows only through whatever those listeners forward.
        I!!.setOnKeyListener(a_2(this, 0))
        J!!.setOnKeyListener(a_2(this, 1))
        P!!.setOnClickListener { n() }
        // o() must run after every field above is bound, since it dereferences them with !!.
        o()
        val accessibilityManager = requireContext().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // Screen-reader setup runs only while accessibility is enabled. The close button's
        // description uses !!, so a null model chain throws here.
        accessibilityManager.takeIf { it.isEnabled }?.let {
            ViewCompatHelper.setScreenReaderFocusable(t!!, true)
            ViewCompatHelper.setScreenReaderFocusable(v!!, true)
            P!!.contentDescription = d0?.k?.b0?.a()!!
            ViewCompatHelper.setAccessibilityDelegate(I!!, u0_2(this, 0))
            J!!.accessibilityDelegate = v0(this, 0)
            U!!.accessibilityDelegate = v0(this, 1)
            T!!.accessibilityDelegate = v0(this, 2)
            W!!.accessibilityDelegate = v0(this, 3)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        com.lansano.otpublishers.headless.UI.Helper.d_2.e(view, z)
        // Initial focus goes to the close icon; when P is not bound, the focus setup is skipped.
        val closeButton = P ?: return
        FocusHelper.setInitialFocus(closeButton, com.lansano.otpublishers.headless.R.id.tv_pc_close_icon)
    }

    fun o() {
        // e0 is null when C is null, and the e0?.f!! checks below then throw, so C is a
        // precondition for o().
        e0 = C?.let { com.bumptech.glide.c_2.a(it) }
        // true when the purpose uses single consent / legitimate interest checkboxes instead of yes/no options
        f0 = d0
            ?.let { if (it.b) true else it.l?.h.isNullOrEmpty().not() } ?: false

        TextViewHelper.setText(requireContext(), t!!, C?.optString("groupName"))
        // When e_2.z returns true, the title aligns to text start; the same check repeats for each
        // text view filled below.
        if (com.bumptech.glide.e_2.z(requireContext())) t!!.textAlignment = View.TEXT_ALIGNMENT_TEXT_START

        w!!.text = d0?.l?.j
        x!!.text = d0?.l?.i
        A!!.visibility = View.GONE
        u!!.visibility = View.GONE
        // Exactly one description view ends up visible: A with descriptionLegal when e0.f holds
        // and a_2.p rejects that text, otherwise u with groupDescription.
        if (e0?.f!! && !com.lansano.otpublishers.headless.Internal.a_2.p(C!!.optString("descriptionLegal"))) {
            A!!.visibility = View.VISIBLE
            TextViewHelper.setText(requireContext(), A!!, C?.optString("descriptionLegal"))
            if (com.bumptech.glide.e_2.z(requireContext())) A!!.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        }
        else{
            u!!.visibility = View.VISIBLE
            TextViewHelper.setText(requireContext(), u!!, C?.optString("groupDescription"))
            if (com.bumptech.glide.e_2.z(requireContext())) u!!.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        }
        T!!.text = d0?.l?.r?.textProperty?.g
        U!!.text = d0?.l?.s?.textProperty?.g
        // Both bulk buttons start hidden, and each becomes visible only when its flag (f for
        // accept, l for reject) is set and its label is non-empty.
        R!!.visibility = View.GONE
        S!!.visibility = View.GONE
        if (e0?.f!! && d0?.l?.r?.textProperty?.g.isNullOrEmpty().not())
            R!!.visibility = View.VISIBLE
        if (e0?.l!! && d0?.l?.s?.textProperty?.g.isNullOrEmpty().not())
            S!!.visibility = View.VISIBLE
        P!!.visibility = View.VISIBLE

        // The vendor-link label shows only when a_2.p rejects the vendorsLinkedInfo text. Its
        // color comes from d0.l.m.e, which must be non-null.
        try {
            val vendorCount = C?.optString("vendorsLinkedInfo")

            if (!com.lansano.otpublishers.headless.Internal.a_2.p(vendorCount)) {
                TextViewHelper.setText(requireContext(), Z!!, vendorCount)
                if (com.bumptech.glide.e_2.z(requireContext())) Z!!.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                Z!!.visibility = View.VISIBLE
                Z!!.setTextColor(Color.parseColor(d0?.l?.m?.e!!))
            }
            else Z!!.visibility = View.GONE

        } catch (e: JSONException) {
            com.lansano.otpublishers.headless.Internal.Helper.f_2.s(
                "json exception on vendor count calculation",
                e.message,
                "TVPCDetail"
            )
        }

        // The model's k block must be present; its A.e color drives most text, divider and icon
        // tints below.
        val uiProp = d0?.k!!
        X = com.lansano.otpublishers.headless.UI.Helper.d_2.p(uiProp.a!!)
        // Falls back to the gray #696969 when A.e is null or empty; for example, an A.e of ""
        // yields #696969 and "#FFFFFF" yields white.
        val descriptionColor = if (uiProp.A.e?.isNotEmpty() == true) uiProp.A.e!! else "#696969"
        u!!.setTextColor(Color.parseColor(descriptionColor))
        t!!.setTextColor(Color.parseColor(descriptionColor))
        D!!.setBackgroundColor(Color.parseColor(X!!))
        H!!.setBackgroundColor(Color.parseColor(descriptionColor))
        v!!.setTextColor(Color.parseColor(descriptionColor))
        A!!.setTextColor(Color.parseColor(descriptionColor))
        // Passing false applies the unfocused look; onFocusChange later calls the same helper with
        // the real focus state.
        com.lansano.otpublishers.headless.UI.Helper.d_2.r(false, T, uiProp.N)
        com.lansano.otpublishers.headless.UI.Helper.d_2.r(false, U, uiProp.N)
        com.lansano.otpublishers.headless.UI.Helper.d_2.r(false, W, uiProp.N)

        // Option rows start in their unfocused colors, matching what onFocusChange restores on
        // focus loss.
        k(descriptionColor, Y)
        m(descriptionColor, Y)

        a0!!.drawable.setTint(Color.parseColor(descriptionColor))
        c0!!.drawable.setTint(Color.parseColor(descriptionColor))
        b0!!.drawable.setTint(Color.parseColor(descriptionColor))
        val accentColor = if (uiProp.A.e?.isNotEmpty() == true) uiProp.A.e!! else "#696969"
        com.lansano.otpublishers.headless.UI.Helper.d_2.o(false, uiProp.N, P!!, accentColor)

        val noticePurpose = e0!!
        val showCheckbox = noticePurpose.d

        I!!.visibility = View.GONE
        J!!.visibility = View.GONE

        // Example: a=false, d=true, f=true, c=true shows both rows; a=false, d=false, f=true,
        // c=true shows only J; with f=false, J stays hidden whatever c is.
        if (noticePurpose.a || showCheckbox) {
            I!!.visibility = View.VISIBLE
        }
        if (noticePurpose.f) {
            if (showCheckbox) I!!.visibility = View.VISIBLE
            if (noticePurpose.c) {
                J!!.visibility = View.VISIBLE
            }
        }
        // Pressing down from the close icon goes to the consent row when it is shown, otherwise to
        // the consent description title.
        P!!.nextFocusDownId = if (I!!.visibility == View.VISIBLE) com.lansano.otpublishers.headless.R.id.tv_consent_option_layout
                              else com.lansano.otpublishers.headless.R.id.tv_consent_title

        val purposeState = e0!!
        // This second pass can only turn R and S on, never off. S here depends on e0.l alone,
        // without the label check used earlier.
        if (purposeState.f && d0?.l?.r?.textProperty?.g?.isEmpty()?.not() == true)
            R!!.visibility = View.VISIBLE
        if (purposeState.l)
            S!!.visibility = View.VISIBLE
        // The SDK button row shows only when both e0.i and e0.m are set.
        V!!.visibility =
            if (purposeState.i && purposeState.m) View.VISIBLE
            else View.GONE
        W!!.text = d0?.l?.q?.textProperty?.g

        val state = e0
        // When e0.a is set and the status text J.g is accepted by a_2.p's negation, both option
        // rows are replaced by the read-only status K, colored from A.e or gray.
        if (state != null && state.a) {
            val statusUiProp = d0?.k!!
            val purposeConsent = statusUiProp.J.g
            if (!com.lansano.otpublishers.headless.Internal.a_2.p(purposeConsent)) {
                I?.visibility = View.GONE
                J?.visibility = View.GONE
                K?.visibility = View.VISIBLE
                K?.text = purposeConsent
                K?.setTextColor(
                    ColorHelper.parseColorOrDefault(
                        Color.GRAY,
                        statusUiProp.A.e
                    )
                )
            }
        } else {
            // This branch needs a non-null e0, enforced with !!.
            val currentState = state!!
            if (f0) {
                N!!.visibility = View.GONE
                O!!.visibility = View.GONE
                // In single-checkbox mode the consent title comes from d0.c when d0.b is set,
                // otherwise from d0.l.h.
                w?.text =
                    if (d0?.b == true) d0?.c else d0?.l?.h
                x!!.text = d0!!.d
                val legIntStatus = B!!.getPurposeLegitInterestLocal(C!!.optString("groupId"))
                // The legitimate-interest row and checkbox show only when e0.c is set and C
                // carries a legIntStatus key; j() then syncs M and L with stored values.
                val hasLegInt = currentState.c
                        && C!!.has("legIntStatus")
                val legIntVisibility = if (hasLegInt) View.VISIBLE else View.GONE
                J!!.visibility = legIntVisibility
                M!!.visibility = legIntVisibility
                L!!.visibility = View.VISIBLE
                j(legIntVisibility, legIntStatus)

            } else {
                N?.visibility = View.VISIBLE
                O?.visibility = View.VISIBLE
                L?.visibility = View.GONE
                M?.visibility = View.GONE
                // A consentToggleStatus of -1 in C hides both yes/no rows; any other value,
                // including a missing key (optInt gives 0), shows them.
                val noticePurposeVisibility = if (C != null && C!!.optInt("consentToggleStatus") == -1) View.GONE else View.VISIBLE
                if (!f0 && !currentState.a) {
                    I?.visibility = noticePurposeVisibility
                    J?.visibility = noticePurposeVisibility
                }
            }
        }

        v!!.visibility = View.GONE
        // H takes the visibility of S here; if the children list is built, it then copies J's
        // visibility, otherwise it is hidden.
        H!!.visibility = R!!.visibility
        H!!.visibility = S!!.visibility
        if (!F && d0?.n?.e == true) {
            // The group JSON must contain a children array when d0.n.e is true, or the !! throws.
            val childrenArray = C!!.optJSONArray("children")!!
            val context = requireContext()
            G = com.lansano.otpublishers.headless.cmp.ui.tv.adapters.f_2(
                childrenArray, context, B!!, this,
                d0!!, isChildrenExpanded = g0)
            y!!.adapter = G
            v!!.text = d0?.l?.g
            v!!.visibility = View.VISIBLE
            H!!.visibility = J!!.visibility
        }
        else
            H!!.visibility = View.GONE
    }

     /**
      * The d_2 callbacks are accepted but do nothing in this fragment.
      */
     override fun b(position: Int) {
     }

     override fun c(position: Int, isConsentGiven: Boolean, isLegIntGiven: Boolean) {
     }

     override fun a() {
     }

    fun p() {
        val fragmentManager = childFragmentManager
        // Opens the group detail dialog only when no fragment with the tag right_docked_dialog is
        // added.
        val rightDockedDialog = fragmentManager.findFragmentByTag("right_docked_dialog")
        
        if (rightDockedDialog == null || !rightDockedDialog.isAdded) {
            // No dialog is built when C is null. Otherwise a fresh o0_2 receives the illustration
            // argument GroupDetails, the group JSON in y and the model d0.
            val dialog: o0_2? = C?.let { obj ->
                val detailFragment = o0_2()
                val bundle = Bundle()
                bundle.putString("TVIllustration", "GroupDetails")
                detailFragment.arguments = bundle
                val hadGroup = detailFragment.y != null
                detailFragment.y = obj
                if (hadGroup) detailFragment.k()
                detailFragment
            }
            dialog?.z = d0
            if (dialog != null) {
                DialogHelper.showDialog(dialog, fragmentManager, "")
            }
        }
    }

    fun q() {
        // Two guards stop a duplicate SDK list: a fragment already added under OT_SDK_LIST, and
        // the i0 flag set during a launch.
        val sdkListFragment = childFragmentManager.findFragmentByTag("OT_SDK_LIST")
        
        if (sdkListFragment != null && sdkListFragment.isAdded) {
            OTLogger.c(Log.DEBUG, "TVPCDetail", "SDK list fragment already showing, ignoring duplicate request")
            return
        }
        
        if (i0) {
            OTLogger.c(Log.DEBUG, "TVPCDetail", "SDK list launch already in progress, ignoring duplicate request")
            return
        }
        
        i0 = true
        val id = ArrayList<String>()
        // The id list holds the group id, or stays empty when C is null.
        C?.optString("groupId")?.let { id.add(it) }

        val currentSdk = B
        val fragment: p_2? = if (currentSdk != null) {
            p_2().also {
                it.arguments = Bundle().apply { putString("TV_PC_CONTENT", "OT_SDK_LIST") }
                it.u = null
                it.C = id
                it.Q = currentSdk
                it.R = null
                it.U = null
            }
        } else null
        val model = d0
        // These static fields on p_2 are written even when B is null and no fragment is shown.
        p_2.k0 = model?.k
        p_2.l0 = model != null && model.b
        p_2.m0 = model

        if (fragment != null) {
            DialogHelper.showDialog(fragment, childFragmentManager, "OT_SDK_LIST")
        }
        // The runnable is posted whether or not a fragment was shown; after i0 is set, this post
        // is the only follow-up q() schedules.
        view?.postDelayed(b_2(this, 0), 500L)
    }

    fun r(){
        // Mirrors q(): the tag OT_VENDOR_LIST and the h0 flag block a second vendor list.
        val vendorListFragment = childFragmentManager.findFragmentByTag("OT_VENDOR_LIST")

        if (vendorListFragment != null && vendorListFragment.isAdded) {
            OTLogger.c(Log.DEBUG, "TVPCDetail", "Vendor list fragment already showing, ignoring duplicate request")
            return
        }

        if (h0) {
            OTLogger.c(Log.DEBUG, "TVPCDetail", "Vendor list launch already in progress, ignoring duplicate request")
            return
        }

        h0 = true

        // When C is non-null, both optString calls return non-null, so the map holds exactly one
        // entry mapping groupId to type.
        val groupsMap = HashMap<String, String>()
        val groupId = C?.optString("groupId")
        if (groupId != null) {
            val type = C?.optString("type")
            if (type != null) {
                groupsMap[groupId] = type
            }
        }
        val currentSdk = B
        var instance: com.lansano.otpublishers.headless.cmp.ui.tv.fragments.d0? = null
        // The vendor list is built only when B exists; it receives B, its vendor utilities, the
        // one-entry group map and the mode string iab.
        if (currentSdk != null) {
            instance = com.lansano.otpublishers.headless.cmp.ui.tv.fragments.d0()
            instance.arguments = Bundle().apply {
                putString("TV_PC_CONTENT", "OT_VENDOR_LIST")
            }
            instance.w = null
            instance.v = null
            instance.u = currentSdk
            instance.E = currentSdk.getOtVendorUtils()
            instance.D = true
            instance.C = groupsMap
            instance.V = "iab"
            instance.X = null
        }
        if (instance != null) {
            DialogHelper.showDialog(instance, childFragmentManager, "OT_VENDOR_LIST")
        }

        view?.postDelayed(b_2(this, 1), 500L)
    }

    /**
     * Closing path shared by the close click, the close key and the back key. It reads stored
     * consent and legitimate interest (1 means granted) and reports them with Q to the d_2 reached
     * through E's f_2 adapter, then dismisses.
     */
    fun n() {
        val isConsentGiven = B!!.getPurposeConsentLocal(C!!.optString("groupId")) == 1
        val isLegIntGiven = B!!.getPurposeLegitInterestLocal(C!!.optString("groupId")) == 1
        ((E!!.adapter as com.lansano.otpublishers.headless.cmp.ui.tv.adapters.f_2).w
                as com.lansano.otpublishers.headless.cmp.ui.tv.adapters.d_2).c(Q, isConsentGiven, isLegIntGiven)
        dismiss()
    }

    /**
     * A focused option row uses N.j as text and tint color and N.i as background; losing focus
     * restores the description color and Y. Buttons and the close icon are restyled by the d_2
     * helpers.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val uiProp = d0?.k!!
        val descriptionColor = if (uiProp.A.e?.isNotEmpty() == true) uiProp.A.e!! else "#696969"
        if (v.id == com.lansano.otpublishers.headless.R.id.tv_consent_option_layout) {
            if (hasFocus)
                k(uiProp.N.j!!, uiProp.N.i!!)
            else
                k(descriptionColor, Y)
        }

        if (v.id == com.lansano.otpublishers.headless.R.id.tv_legint_option_layout) {
            if (hasFocus) {
                m(uiProp.N.j!!, uiProp.N.i!!)
            }
            else
                m(descriptionColor, Y)
        }
        if (v.id == com.lansano.otpublishers.headless.R.id.tv_btn_consent_accept_all) {
            com.lansano.otpublishers.headless.UI.Helper.d_2.r(hasFocus, T, uiProp.N)
        }
        if (v.id == com.lansano.otpublishers.headless.R.id.tv_btn_consent_reject_all) {
            com.lansano.otpublishers.headless.UI.Helper.d_2.r(hasFocus, U, uiProp.N)
        }
        if (v.id == com.lansano.otpublishers.headless.R.id.tv_sdk_button) {
            com.lansano.otpublishers.headless.UI.Helper.d_2.r(hasFocus, W, uiProp.N)
        }
        if (v.id == com.lansano.otpublishers.headless.R.id.tv_pc_close_icon) {
            val accentColor = if (uiProp.A.e?.isNotEmpty() == true) uiProp.A.e!! else "#696969"
            com.lansano.otpublishers.headless.UI.Helper.d_2.o(hasFocus, uiProp.N, P!!, accentColor)
        }
    }

    /**
     * A helper result of 21 from d_2.a(keyCode, event) triggers each action below. Only the
     * accept-all, reject-all and SDK buttons consume the event; every other path returns false.
     */
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        // In yes/no mode the consent row selects yes (N) and the legitimate-interest row selects
        // no (O). Each stores consent through l() and sets Q to 1 only when the selection actually
        // changes.
        if (!f0) {
            if (view.id == com.lansano.otpublishers.headless.R.id.tv_consent_option_layout
                && com.lansano.otpublishers.headless.UI.Helper.d_2.a(keyCode, event) == 21) {
                if (!N!!.isChecked) {
                    l(true)
                    N!!.isChecked = true
                    O!!.isChecked = false
                    Q = 1
                }
            } else if (view.id == com.lansano.otpublishers.headless.R.id.tv_legint_option_layout
                && com.lansano.otpublishers.headless.UI.Helper.d_2.a(keyCode, event) == 21) {
                if (!O!!.isChecked) {
                    l(false)
                    N!!.isChecked = false
                    O!!.isChecked = true
                    Q = 1
                }
            }
            // Titles get fresh accessibility delegates, and a content-changed event is sent so
            // screen readers pick up the new state.
            ViewCompatHelper.setAccessibilityDelegate(w!!, u0_2(this, 1))
            ViewCompatHelper.setAccessibilityDelegate(x!!, u0_2(this, 2))
            w!!.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
        } else if (view.id == com.lansano.otpublishers.headless.R.id.tv_consent_option_layout
            && com.lansano.otpublishers.headless.UI.Helper.d_2.a(keyCode, event) == 21) {
            // In single-checkbox mode the consent row toggles L and stores the new value through
            // l(). The other row toggles M, whose listener writes legitimate interest to B.
            val newState = !L!!.isChecked
            L!!.isChecked = newState
            l(newState)
        } else if (view.id == com.lansano.otpublishers.headless.R.id.tv_legint_option_layout
            && com.lansano.otpublishers.headless.UI.Helper.d_2.a(keyCode, event) == 21) {
            M!!.isChecked = !M!!.isChecked
        }
        // The accept-all button opens the vendor list via r(), and the reject-all button opens the
        // group detail dialog via p().
        if (view.id == com.lansano.otpublishers.headless.R.id.tv_btn_consent_accept_all
            && com.lansano.otpublishers.headless.UI.Helper.d_2.a(keyCode, event) == 21) {
            r()
            return true
        }
        if (view.id == com.lansano.otpublishers.headless.R.id.tv_btn_consent_reject_all
            && com.lansano.otpublishers.headless.UI.Helper.d_2.a(keyCode, event) == 21) {
            p()
            return true
        }
        if (view.id == com.lansano.otpublishers.headless.R.id.tv_pc_close_icon
            && com.lansano.otpublishers.headless.UI.Helper.d_2.a(keyCode, event) == 21) {
            n()
        }
        // A back key released on any view that routes here closes through n().
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            n()
        }
        if (view.id == com.lansano.otpublishers.headless.R.id.tv_sdk_button
            && com.lansano.otpublishers.headless.UI.Helper.d_2.a(keyCode, event) == 21) {
            q()
            return true
        }
        return false
    }

    /**
     * Both tint states use the same color, so the checkbox tint does not change with the checked
     * state. For example, k("#696969", Y) gives gray boxes and text on the row background Y.
     */
    fun k(textColor: String, bgColor: String) {
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf())
        val colors = intArrayOf(Color.parseColor(textColor), Color.parseColor(textColor))
        val tint = ColorStateList(states, colors)
        L!!.buttonTintList = tint
        N!!.buttonTintList = tint
        K!!.setTextColor(Color.parseColor(textColor))
        w!!.setTextColor(Color.parseColor(textColor))
        I!!.setBackgroundColor(Color.parseColor(bgColor))
        com.lansano.otpublishers.headless.UI.Helper.d_2.h(w!!, textColor)
    }


    /**
     * Same styling as k() for the legitimate-interest row, its checkboxes M and O, and its title
     * x.
     */
    fun m(textColor:String,bgColor:String) {
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf())
        val colors = intArrayOf(Color.parseColor(textColor), Color.parseColor(textColor))
        val legIntTint = ColorStateList(states, colors)
        M!!.buttonTintList = legIntTint
        O!!.buttonTintList = legIntTint
        x!!.setTextColor(Color.parseColor(textColor))
        J!!.setBackgroundColor(Color.parseColor(bgColor))
        com.lansano.otpublishers.headless.UI.Helper.d_2.h(x!!, textColor)
    }

    override fun onResume() {
        super.onResume()
        // A stored legitimate-interest value of -1 marks it unavailable, so j() leaves M
        // untouched.
        val legIntStatusLocal = B!!.getPurposeLegitInterestLocal(C!!.optString("groupId"))
        val isLegIntAvailable = legIntStatusLocal != -1
        val legIntVisibility = if (isLegIntAvailable) View.VISIBLE else View.GONE

        // When d0.b is set, only j() runs, syncing M and L; the yes/no pair is left as it is.
        if (d0?.b == true) {
            j(legIntVisibility,legIntStatusLocal)
            return
        }

        val consentStatusLocal = B?.getPurposeConsentLocal(C!!.optString("groupId"))
        // Anything other than 1, including a null from a missing B, counts as not granted.
        val isConsentGranted = consentStatusLocal == 1

        if (f0) {
            L?.let { it.isChecked = isConsentGranted }
        } else {
            // Pre-select the appropriate checkbox based on saved state
            if (isConsentGranted) {
                N?.isChecked = true
                O?.isChecked = false
            } else {
                O?.isChecked = true
                N?.isChecked = false
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            attributes = attributes.apply {
                // Docks to the start edge when the d_2.a flag is set, otherwise to the end, at a
                // fixed width from a dimension resource and full screen height.
                gravity = if (com.lansano.otpublishers.headless.UI.Helper.d_2.a) Gravity.START else Gravity.END
                width = resources.getDimensionPixelSize(2131166370)
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
            com.lansano.otpublishers.headless.UI.Helper.d_2.f(this)
            val uiProperty = d0?.k?.a
            // The window background uses the same d_2.p color that o() stores in X, so d0.k.a must
            // be non-null.
            decorView.setBackgroundColor(Color.parseColor(com.lansano.otpublishers.headless.UI.Helper.d_2.p(uiProperty!!)))
        }
    }


    /**
     * Consent-row action. In single-checkbox mode it toggles L, stores the value and sets Q to 1
     * unless Q is already above 1; Q 0 becomes 1, 1 stays 1, 3 stays 3. In yes/no mode it selects
     * yes only if N is unchecked.
     */
    fun t() {
        if (f0) {
            val newState = !L!!.isChecked
            L!!.isChecked = newState
            l(newState)
            Q = if (Q > 1) 3 else 1
            return
        }
        val yesCheckbox = N
        if (yesCheckbox != null && !yesCheckbox.isChecked) {
            l(true)
            yesCheckbox.isChecked = true
            O?.isChecked = false
            Q = 1
        }
    }
    /**
     * Legitimate-interest action. In single-checkbox mode it toggles M, whose listener updates B.
     * In yes/no mode it selects no (O), stores consent as false and sets Q to 1.
     */
    fun s() {
        if (f0) {
            M?.let { it.isChecked = !it.isChecked }
        }
        else {
            val noCheckbox = O
            if (noCheckbox != null && !noCheckbox.isChecked) {
                l(false)
                N?.isChecked = false
                noCheckbox.isChecked = true
                Q = 1
            }
        }
    }


    /**
     * Writes consent to B. Purposes whose JSON does not set isIabPurpose to true are also passed
     * to the d_2 helper's k with the same id and value.
     */
    fun l(isChecked: Boolean) {
        val purposeId = C!!.optString("groupId")
        OTLogger.c(Log.ERROR, "OneTrust",
            "Error on sending UI events, listener set was found to be null.This could be because the activity has been recreated. \n Please set listener to get UI event callbacks.")
        B!!.updatePurposeConsent(purposeId, isChecked)
        if (!C!!.optBoolean("isIabPurpose")) {
            val consentSaveHelper = com.lansano.otpublishers.headless.Internal.Helper.d_2(requireContext(), 1)
            consentSaveHelper.k(B!!, purposeId, isChecked)
        }
    }
    /**
     * M is synced only when the row is visible, so a hidden row keeps its old check. L always
     * reflects stored consent (1 means checked), and setting M can fire its listener that writes
     * back to B.
     */
    fun j(visibility:Int,legIntStatusLocal: Int) {
        if (visibility == View.VISIBLE) {
            M!!.isChecked = (legIntStatusLocal == 1)
        }
        val consentStatusLocal = B?.getPurposeConsentLocal(C!!.optString("groupId"))
        val isConsentGranted = consentStatusLocal == 1
        L!!.isChecked = isConsentGranted
    }
}
