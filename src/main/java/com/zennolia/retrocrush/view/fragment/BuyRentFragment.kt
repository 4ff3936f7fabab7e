/*
 * Builds the buy/rent screen in code during onCreate, then starts two separate requests: the price
 * info for the asset's itemId and, for a signed-in user, the user record. Both replies are moved
 * onto the main thread before they reach the companion handlers, which fill the buy and rent
 * sections and the wallet line. Each section starts hidden and shows only when its offer list is
 * not empty. walletAmount is shared state that either reply can write, so whichever reply comes
 * last wins, and its value is copied into ConfirmPay's arguments when a product is tapped.
 */
package com.zennolia.retrocrush.view.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment

import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.adapter.BuyRentProductListAdapter
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomMidTextView
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomSmallTextView
import com.zennolia.retrocrush.model.AssetDetailsModel
import com.zennolia.retrocrush.model.Est
import com.zennolia.retrocrush.model.Ivod
import com.zennolia.retrocrush.model.Product
import com.zennolia.retrocrush.model.UserAuthenticationModel
import com.zennolia.retrocrush.navigation.NavigationSingleton
import com.zennolia.retrocrush.parser.AuthenticationParser
import com.zennolia.retrocrush.parser.CallPriceInfoParser
import com.zennolia.retrocrush.utils.AlertDialogUtils
import com.zennolia.retrocrush.utils.getUserEmail
import com.zennolia.retrocrush.utils.hideProgress
import com.zennolia.retrocrush.utils.linearLayoutNoAlign
import com.zennolia.retrocrush.utils.relativeLayoutMatchMatch
import com.zennolia.retrocrush.utils.showProgress
import com.zennolia.retrocrush.view.LayoutClasses.BuyLayout
import com.zennolia.retrocrush.view.LayoutClasses.HeaderLayout
import com.zennolia.retrocrush.view.LayoutClasses.RentLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.Locale

import org.json.JSONObject

/**
 * Buy or rent one title (arg "buyRentAsset": the asset or episode as JSON). The offers come from
 * getPriceInfoURLV2: "est" (buy) and "ivod" (rent) groups, each with its products. Choosing a
 * product opens ConfirmPayFragment with the product, the asset, the buy/rent type and the wallet
 * balance; the wallet balance is refreshed from the signed-in user's record. ConfirmPay's
 * "__BUY_RENT_FRAGMENT__" result is passed on to the details page as "changed".
 */
class BuyRentFragment : Fragment() {

    /**
     * Root view built in onCreate and returned by onCreateView, so initLayout must run before the
     * view is asked for.
     */
    private lateinit var parentLayout: RelativeLayout
    private lateinit var headerLayout: HeaderLayout
    private lateinit var childLinearLayout: LinearLayout
    private lateinit var titleTextView: CustomMidTextView
    private lateinit var walletTextView: CustomSmallTextView
    private lateinit var buyLayout: BuyLayout
    private lateinit var rentLayout: RentLayout

    /**
     * Raw argument kept as JSON, because the buy and rent layouts take it alongside the parsed
     * offers. It stays an empty object if the argument is missing or cannot be parsed.
     */
    private var assetJson: JSONObject = JSONObject()
    /**
     * Parsed form of the same argument. Its title heads the screen, its itemId selects the prices,
     * and it is serialised again into ConfirmPay's arguments.
     */
    private var assetDetailsModel: AssetDetailsModel = AssetDetailsModel()
    /**
     * Two-decimal text that starts at "0.00", so ConfirmPay gets a value even before any reply
     * arrives.
     */
    private var walletAmount: String = "0.00"
    private val gson = Gson()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NavigationSingleton.getDrawerLayout()?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        // Both parses share one try block. If Gson fails after JSONObject succeeds, assetJson
        // holds the asset while the model keeps its empty default.
        arguments?.getString("buyRentAsset")?.let {
            try {
                assetJson = JSONObject(it)
                assetDetailsModel = gson.fromJson(it, AssetDetailsModel::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The result is set while this screen is stopped under ConfirmPay, so it is received
        // for the activity and handed on for the details page under it.
        val fragmentManager = requireActivity().supportFragmentManager
        fragmentManager.setFragmentResultListener("__BUY_RENT_FRAGMENT__", requireActivity()) { _, bundle ->
            fragmentManager.setFragmentResult("changed", bundleOf("isChanged" to bundle.getBoolean("isChanged")))
        }
        // Order matters: initLayout creates the views that the price and wallet handlers write to,
        // so it runs before both requests.
        initLayout()
        loadPrices()
        refreshWallet()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return parentLayout
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the bottom bar also stays hidden when coming back from
        // ConfirmPay.
        NavigationSingleton.getNavView().visibility = View.GONE
    }

    private fun initLayout() {
        parentLayout = RelativeLayout(requireContext())
        parentLayout.layoutParams = relativeLayoutMatchMatch()
        parentLayout.setBackgroundColor(Color.BLACK)

        headerLayout = HeaderLayout(requireContext())
        headerLayout.id = View.generateViewId()
        // The header texts are empty; only its back button is used, and it pops this screen.
        headerLayout.setResource("", "", "", true)
        headerLayout.backBtnClick {
            requireActivity().supportFragmentManager.popBackStack()
        }
        parentLayout.addView(headerLayout)

        val scrollView = NestedScrollView(requireContext())
        val scrollParams = relativeLayoutMatchMatch()
        scrollParams.addRule(RelativeLayout.BELOW, headerLayout.id)
        scrollView.layoutParams = scrollParams
        parentLayout.addView(scrollView)

        childLinearLayout = LinearLayout(requireContext())
        childLinearLayout.orientation = LinearLayout.VERTICAL
        scrollView.addView(childLinearLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        titleTextView = CustomMidTextView(requireContext())
        titleTextView.setResource(assetDetailsModel.title ?: "", R.color.white, R.font.open_sans_bold)
        // -1 and -2 equal ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT; the other numbers
        // are passed as they stand to linearLayoutNoAlign.
        childLinearLayout.addView(linearLayoutNoAlign(requireContext(), titleTextView, -1, -2, 0, 0, 0, 0, 20, 20, 20, 0))

        walletTextView = CustomSmallTextView(requireContext())
        // Stays hidden until a balance other than zero is known.
        walletTextView.visibility = View.GONE
        childLinearLayout.addView(linearLayoutNoAlign(requireContext(), walletTextView, -1, -2, 0, 0, 0, 0, 20, 20, 10, 0))

        buyLayout = BuyLayout(requireContext(), productClick("buy"))
        // Each section stays hidden until the price reply brings offers of its kind.
        buyLayout.visibility = View.GONE
        childLinearLayout.addView(linearLayoutNoAlign(requireContext(), buyLayout, -1, -2, 0, 0, 0, 0, 15, 15, 20, 0))

        rentLayout = RentLayout(requireContext(), productClick("rent"))
        rentLayout.visibility = View.GONE
        childLinearLayout.addView(linearLayoutNoAlign(requireContext(), rentLayout, -1, -2, 0, 0, 0, 0, 15, 15, 20, 20))
    }

    /** Buy offers and rent offers get their own handler, which carries the type. */
    private fun productClick(type: String): BuyRentProductListAdapter.ProductClick {
        return object : BuyRentProductListAdapter.ProductClick {
            override fun onProductClick(product: Product, seasonNo: Int, purchaseType: String, description: String) {
                // type is "buy" or "rent", fixed by the section the handler was made for;
                // seasonNo, purchaseType and description come from the adapter.
                openConfirmPay(product, type, seasonNo, purchaseType, description)
            }
        }
    }

    private fun openConfirmPay(product: Product, type: String, seasonNo: Int, purchaseType: String, description: String) {
        // type is sent under both "type" and "productType". The product and the asset travel as
        // Gson JSON strings, and walletAmount is whatever the last reply set.
        val bundle = bundleOf(
            "product" to gson.toJson(product),
            "assetDetails" to gson.toJson(assetDetailsModel),
            "walletAmount" to walletAmount,
            "type" to type,
            "seasonNo" to seasonNo,
            "purchaseType" to purchaseType,
            "productType" to type,
            "description" to description
        )
        val confirmPayFragment = ConfirmPayFragment()
        confirmPayFragment.arguments = bundle
        // Because of the back stack entry, back from ConfirmPay returns here without onCreate
        // running again, so the prices are not reloaded.
        requireActivity().supportFragmentManager.beginTransaction()
            .replace(R.id.nav_host_fragment_activity_main, confirmPayFragment, "__CONFIRM_PAY_FRAGMENT__")
            .addToBackStack("__CONFIRM_PAY_FRAGMENT__")
            .commit()
    }

    private fun loadPrices() {
        // BuyRentCallback is built with this fragment and a selector number. Selector 1 is called
        // with true before the request, and after the reply selector 1 is called with false and
        // then selector 0 with the reply.
        BuyRentCallback(this, 1).invoke(true)
        CallPriceInfoParser().callGetPriceInfo(assetDetailsModel.itemId.toString()) { result ->
            activity?.runOnUiThread {
                BuyRentCallback(this, 1).invoke(false)
                BuyRentCallback(this, 0).invoke(result)
            }
        }
    }

    /** The wallet balance is read again from the signed-in user's record. */
    private fun refreshWallet() {
        // Guests make no request; their wallet line shows only if the price reply carries a
        // balance.
        if (getUserEmail() == "") return
        AuthenticationParser().authenticateUser { _, userModel ->
            activity?.runOnUiThread {
                // A failed lookup (null model) leaves the current balance unchanged; a model goes
                // to selector 2.
                if (userModel != null) BuyRentCallback(this, 2).invoke(userModel)
            }
        }
    }

    private fun showWallet(balance: Double) {
        // Locale.US keeps the dot separator, so the comparison with "0.00" holds in every locale.
        // For example, 12.5 becomes "12.50" and shows, while 0.004 becomes "0.00" and hides the
        // line.
        walletAmount = String.format(Locale.US, "%.2f", balance)
        if (walletAmount != "0.00") {
            walletTextView.setResource(getString(R.string.buy_rent_wallet_balance, walletAmount))
            walletTextView.visibility = View.VISIBLE
        } else {
            walletTextView.visibility = View.GONE
        }
    }

    companion object {
        /**
         * The price reply: its buy and rent offers are listed; a reply with neither (or an
         * error) gives a dialog that leaves the screen.
         */
        @JvmStatic
        fun onPurchaseResponse(fragment: BuyRentFragment, result: JSONObject?): Any {
            // The reply can arrive after the fragment has left its activity; then nothing is
            // touched.
            if (fragment.context == null) return Unit
            // A null reply, or a missing or non-array "est", gives an empty list rather than an
            // error; "ivod" below works the same way.
            val est: ArrayList<Est> = result?.optJSONArray("est")?.let {
                fragment.gson.fromJson(it.toString(), object : TypeToken<ArrayList<Est>>() {}.type)
            } ?: ArrayList()
            val ivod: ArrayList<Ivod> = result?.optJSONArray("ivod")?.let {
                fragment.gson.fromJson(it.toString(), object : TypeToken<ArrayList<Ivod>>() {}.type)
            } ?: ArrayList()
            // A balance in the price reply also updates the wallet line, and the user-record reply
            // may overwrite it afterwards or be overwritten by it.
            if (result != null && result.has("wallet_balance")) {
                fragment.showWallet(result.optDouble("wallet_balance", 0.0))
            }
            // The dialog appears only when both lists are empty; one non-empty list is enough to
            // show the screen.
            if (est.isEmpty() && ivod.isEmpty()) {
                // optString gives "" for a missing key, so the title falls back to the generic
                // not-available text.
                val message = result?.optString("message") ?: ""
                // The single button pops this screen, and touches outside do not dismiss the
                // dialog, so the user must leave.
                AlertDialogUtils.Builder(fragment.requireContext())
                    .setTitle(if (message != "") message else fragment.getString(R.string.buy_rent_not_available))
                    .setSingleBtnShow(true)
                    .setCancelableOnTouchOutside(false)
                    .OnPositiveClicked { fragment.requireActivity().supportFragmentManager.popBackStack() }
                    .OnNegativeClicked { }
                    .build()
                return Unit
            }
            if (est.isNotEmpty()) {
                // Each layout gets its offers together with the raw asset JSON.
                fragment.buyLayout.setBuyLayoutData(est, fragment.assetJson)
                fragment.buyLayout.visibility = View.VISIBLE
            }
            if (ivod.isNotEmpty()) {
                fragment.rentLayout.setRentLayoutData(ivod, fragment.assetJson)
                fragment.rentLayout.visibility = View.VISIBLE
            }
            return Unit
        }

        @JvmStatic
        fun onLoadingChanged(fragment: BuyRentFragment, isLoading: Boolean): Any {
            // showProgress is skipped once detached; hideProgress takes no context and is always
            // called.
            if (isLoading) {
                fragment.context?.let { showProgress(it) }
            } else {
                hideProgress()
            }
            return Unit
        }

        @JvmStatic
        fun onUserAuthenticated(fragment: BuyRentFragment, userModel: UserAuthenticationModel): Any {
            if (fragment.context == null) return Unit
            // A user without wallet_info counts as a zero balance, which hides the wallet line.
            fragment.showWallet(userModel.wallet_info?.balance ?: 0.0)
            return Unit
        }
    }
}
