/*
 * Shows a confirmation screen for buying or renting a title, season or episode bundle, and runs
 * the payment that follows. onCreate reads the product, asset details, wallet balance and purchase
 * kind from the fragment arguments. It also works out the wallet deduction and the amount still
 * owed, and builds the whole view tree in code before onCreateView returns it. Pressing pay asks
 * the server which store product to charge. A zero-cost wallet reply skips the store; otherwise
 * the billing client is started and answers through the BillingInterface callbacks. In both cases
 * the transaction is saved locally, reported to the server and the title granted, and a dialog
 * then pops back to the buy/rent screen with a fragment result.
 */
package com.zennolia.retrocrush.view.fragment

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult

import com.zennolia.retrocrush.Analytics.CineAnalytics.AnalyticsConfig
import com.zennolia.retrocrush.Analytics.CineAnalytics.JTVAnalytics
import com.zennolia.retrocrush.Analytics.CineAnalytics.Purchase
import com.zennolia.retrocrush.Analytics.CineAnalytics.UserBehaviour
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.ConfirmPayComponent
import com.zennolia.retrocrush.component.CustomAlertDialog
import com.zennolia.retrocrush.component.CustomButtonComponent.CustomButtonWithSolidBG
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomMidTextView
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomSmallTextView
import com.zennolia.retrocrush.component.StripViewShelfComponent
import com.zennolia.retrocrush.iap.BillingClientConfig
import com.zennolia.retrocrush.iap.BillingInterface
import com.zennolia.retrocrush.model.AssetDetailsModel
import com.zennolia.retrocrush.model.ConfirmPayDataModel
import com.zennolia.retrocrush.model.Product
import com.zennolia.retrocrush.navigation.NavigationSingleton
import com.zennolia.retrocrush.parser.BuyRentParser
import com.zennolia.retrocrush.parser.ItemGetByPriceParser
import com.zennolia.retrocrush.utils.AppUtils
import com.zennolia.retrocrush.utils.SharedPreferencesUtil
import com.zennolia.retrocrush.utils.convertToCents
import com.zennolia.retrocrush.utils.createVerticalLine
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.getDummyTransactionToken
import com.zennolia.retrocrush.utils.getUserEmail
import com.zennolia.retrocrush.utils.getUserUid
import com.zennolia.retrocrush.utils.hideProgress
import com.zennolia.retrocrush.utils.linearLayoutNoAlign
import com.zennolia.retrocrush.utils.productBorder
import com.zennolia.retrocrush.utils.relativeLayoutBelowHorizontalCenterAlign
import com.zennolia.retrocrush.utils.showProgress
import com.zennolia.retrocrush.view.LayoutClasses.BuyRentAssetGenreLayout
import com.zennolia.retrocrush.view.LayoutClasses.HeaderLayout
import com.google.gson.Gson

import java.util.Date

import org.json.JSONObject

/**
 * Acts as its own BillingInterface listener, so the billing client created in initLayout calls
 * back into this instance. The fields below are filled once in onCreate and read by both the
 * layout builders and the payment callbacks.
 */
class ConfirmPayFragment : Fragment(), BillingInterface {
    private lateinit var parentLayout: RelativeLayout
    private var layoutParams: RelativeLayout.LayoutParams? = null
    private lateinit var childRelativeLayout: RelativeLayout
    private lateinit var subChildLinearLayout: LinearLayout
    /**
     * Set to true only when the server answers the transaction report with code 0 and result
     * success. Together with successGrantTitle it decides which closing dialog is shown. Nothing
     * in this class sets either flag back to false.
     */
    private var successPurchaseTransaction: Boolean = false
    private var successGrantTitle: Boolean = false
    /**
     * Parsed from the walletAmount argument. It stays 0.0 when that argument is missing, is
     * exactly "0.00", or is not a number.
     */
    private var walletBalance: Double = 0.0
    /**
     * Tracks onHiddenChanged so that onResume does not send a page visit while the fragment is
     * hidden behind another one.
     */
    private var isHidden: Boolean = false
    private lateinit var headerLayout: HeaderLayout
    private lateinit var assetImage: StripViewShelfComponent
    private lateinit var assetGenre: BuyRentAssetGenreLayout
    private lateinit var payButton: CustomButtonWithSolidBG
    private var assetThumbnail: String = ""
    private var genres: String = ""
    private var duration: String = ""
    private var pubYear: String = ""
    private var title: String = ""
    private var useWallet: Boolean = false
    /**
     * Dollar amount taken from the wallet, held as a Double string such as "2.0". It stays empty
     * when the wallet is not used, and consumeProductTokenObject checks this to choose the
     * analytics deduction.
     */
    private var deductedAmount: String = ""
    /**
     * Amount still owed after the wallet deduction, recomputed in onCreate. The payable row
     * compares it with the exact string "0.0" to decide whether to show a dollar sign.
     */
    private var totalAmount: String = "0.0"
    private var jsonObject: JSONObject = JSONObject()
    private var product: Product = Product()
    private var assetDetailsModel: AssetDetailsModel = AssetDetailsModel()
    private lateinit var assetDetailsLinearLayout: LinearLayout
    private lateinit var assetSubChildLayout: LinearLayout
    private lateinit var titleTextView: CustomMidTextView
    private lateinit var buyRentDescriptionView: CustomSmallTextView
    private var type: String = ""
    private lateinit var amountComponent: ConfirmPayComponent
    private lateinit var deductedAmountComponent: ConfirmPayComponent
    private lateinit var payableAmountComponent: ConfirmPayComponent

    var gson = Gson()
    private val product_Currency = "USD"
    /**
     * Store product id of the purchase in flight. makePayment copies it from the server reply so
     * that consumeProductTokenObject can attach it to the success analytics.
     */
    private var product_PlanId: String = ""
    private lateinit var billingConfig: BillingClientConfig
    private lateinit var customAlertDialog: CustomAlertDialog
    private var productType: String = ""
    private var purchaseType: String = ""
    private var productPrice: Double = 0.0
    private var seasonNo: Int = 0
    /**
     * Sent to the price lookup as the subscriber id: the stored user's username, or "NO_SUB" when
     * the user record has none.
     */
    private var subId: String = ""
    /**
     * Server reply to the price lookup, parsed in makePayment and then filled with the local
     * purchase details. storePurchaseDataInLocal reads it to build the saved record, so it must be
     * set before any transaction is stored.
     */
    private var confirmPayDataModel: ConfirmPayDataModel = ConfirmPayDataModel()
    /**
     * Debounce flag for the pay button; it is false for two seconds after each accepted press.
     */
    private var isButtonClickable: Boolean = true
    private var buyRentDescription: String = ""

    /**
     * Builds the view tree and the billing connection here, before onCreateView, which only
     * returns parentLayout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the navigation drawer shut while the payment screen is open.
        NavigationSingleton.getDrawerLayout()?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        arguments?.let {
            // The product and asset strings pass through JSONObject first, so malformed JSON
            // throws here before Gson maps it onto the model.
            if (it.getString("product") != null) {
                jsonObject = JSONObject(it.getString("product").toString())
                product = gson.fromJson(jsonObject.toString(), Product::class.java)
            }
            if (it.getString("assetDetails") != null) {
                jsonObject = JSONObject(it.getString("assetDetails").toString())
                assetDetailsModel =
                    gson.fromJson(jsonObject.toString(), AssetDetailsModel::class.java)
            }
            // productPrice stays 0.0 when displayPrice is absent or not a number; trim lets values
            // padded with spaces parse.
            if (product.displayPrice != null) {
                try {
                    productPrice = product.displayPrice!!.trim().toDouble()
                } catch (_: NumberFormatException) {
                }
            }
            // Only the exact string "0.00" counts as an empty wallet; any other present value,
            // such as "0", turns the wallet on. Worked example with a price of 5.0: wallet "2.00"
            // gives deductedAmount "2.0", while wallet "8.00" gives "5.0", capped at the price.
            if (it.getString("walletAmount") != null && it.getString("walletAmount") != "0.00") {
                useWallet = true
                try {
                    walletBalance = it.getString("walletAmount")!!.trim().toDouble()
                    deductedAmount =
                        if (walletBalance >= productPrice) productPrice.toString() else walletBalance.toString()
                } catch (_: NumberFormatException) {
                }
            }
            // Continuing the example, wallet "2.00" leaves totalAmount "3.0" and wallet "8.00"
            // leaves "0". Without a wallet the amount is the full price, "5.0".
            totalAmount = if (useWallet) {
                if (walletBalance >= productPrice) "0" else {
                    (productPrice - walletBalance).toString()
                }
            } else {
                productPrice.toString()
            }
            title = assetDetailsModel.title.toString()
            assetThumbnail = assetDetailsModel.thumbnail.toString()
            genres = assetDetailsModel.genres.toString()
            duration = assetDetailsModel.duration.toString()
            pubYear = assetDetailsModel.pubYear.toString()
            // type, purchaseType, productType and description must all be present in the
            // arguments, because the non-null assertion throws on a missing key.
            type = (it.getString("type")).run {
                if (this!!.isEmpty()) "" else this
            }
            // Bundle.getInt returns 0 when seasonNo was not passed.
            seasonNo = it.getInt("seasonNo")
            purchaseType = (it.getString("purchaseType")).run {
                if (this!!.isEmpty()) "" else this
            }
            productType = (it.getString("productType")).run {
                if (this!!.isEmpty()) "" else this
            }
            buyRentDescription = (it.getString("description")).run {
                if (this!!.isEmpty()) "" else this
            }
        }
        // getUser is asserted non-null, so a stored user record must exist before this screen
        // opens.
        subId =
            if (SharedPreferencesUtil().getUser(requireContext())!!
                    .get("username") != null
            ) {
                SharedPreferencesUtil().getUser(requireContext())!!
                    .get("username").toString()
            } else {
                "NO_SUB"
            }
        // initLayout must run first, because createParentLayout configures and attaches the views
        // it creates.
        initLayout()
        createParentLayout()
    }

    /**
     * Creates every view object and the billing client up front, so the builders below only
     * configure and attach them. The billing client receives this fragment as its listener, and
     * initBillingConfig is called at once, before the user presses pay.
     */
    private fun initLayout() {
        parentLayout = RelativeLayout(requireContext())
        childRelativeLayout = RelativeLayout(requireContext())
        subChildLinearLayout = LinearLayout(requireContext())
        headerLayout = HeaderLayout(requireContext())
        assetImage = StripViewShelfComponent(requireContext(), 115, 173)
        assetGenre = BuyRentAssetGenreLayout(requireContext())
        payButton = CustomButtonWithSolidBG(requireContext())
        assetDetailsLinearLayout = LinearLayout(requireContext())
        assetSubChildLayout = LinearLayout(requireContext())
        buyRentDescriptionView = CustomSmallTextView(requireContext())
        billingConfig = BillingClientConfig(requireContext(), requireActivity(), this)
        billingConfig.initBillingConfig()
    }

    /**
     * Order matters here. The card is placed below the header, and the pay button below the card,
     * by view id. Each anchor must therefore be given an id and added before the view that refers
     * to it.
     */
    private fun createParentLayout() {
        layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        parentLayout.layoutParams = layoutParams
        parentLayout.setBackgroundColor(Color.BLACK)
        createHeaderLayout()
        createChildRelativeLayout()
        createPayButtonLayout()
    }

    private fun createHeaderLayout() {
        headerLayout.id = View.generateViewId()
        headerLayout.setResource("", "", "", true)
        // The header's back button pops only this fragment and sends no fragment result.
        headerLayout.backBtnClick {
            confirmPayAlertDialogHandler()
        }
        parentLayout.addView(headerLayout)
    }

    private fun createChildRelativeLayout() {
        // Gives the card an id now, because createPayButtonLayout anchors the pay button below it.
        childRelativeLayout.id = View.generateViewId()
        childRelativeLayout.background = productBorder(requireContext())
        parentLayout.addView(
            relativeLayoutBelowHorizontalCenterAlign(requireContext(),headerLayout.id, childRelativeLayout,
                layoutWidthParam = RelativeLayout.LayoutParams.MATCH_PARENT,
                layoutHeightParam = RelativeLayout.LayoutParams.WRAP_CONTENT,
                topMargin = 20, leftMargin = 20, rightMargin = 20
            )
        )
        createSubChildLinearLayout()
    }

    /**
     * Stacks the card rows top to bottom in call order: asset details, description, full amount
     * and a divider. Only when the wallet is used come the deducted amount and a second divider.
     * The payable amount is always last.
     */
    private fun createSubChildLinearLayout() {
        subChildLinearLayout.orientation = LinearLayout.VERTICAL
        childRelativeLayout.addView(
            linearLayoutNoAlign(requireContext(),subChildLinearLayout,
                layoutWidthParam = LinearLayout.LayoutParams.MATCH_PARENT,
                layoutHeightParam = LinearLayout.LayoutParams.WRAP_CONTENT)
        )
        createAssetDetailsLayout()
        createBuyRentDescriptionLayout()
        createAmountComponent()
        createFirstVerticalLineLayout()

        if (useWallet) {
            createDeductedAmountLayout()
            createFirstVerticalLineLayout()
        }
        createPayableLayout()
    }

    private fun createPayableLayout() {
        payableAmountComponent = ConfirmPayComponent(requireContext())
        subChildLinearLayout.addView(linearLayoutNoAlign(requireContext(),payableAmountComponent,
                layoutWidthParam = LinearLayout.LayoutParams.WRAP_CONTENT,
                layoutHeightParam = LinearLayout.LayoutParams.WRAP_CONTENT,
                topMargin = 20, leftMargin = 20,
                rightMargin = 20, bottomMargin = 20
        ))
        // Left blank when the product has no display price. Continuing the worked example,
        // totalAmount "3.0" shows "$3.0" and a fully covered "0" shows "$0". Only the exact string
        // "0.0", from a zero or unreadable price without a wallet, is shown without a dollar sign.
        if (product.displayPrice != null) {
            payableAmountComponent.setConfirmPayData(
                resources.getString(R.string.payable_text),
                if (totalAmount != "0.0") {
                    "$$totalAmount"
                } else {
                    "0.0"
                }
            )
        }
    }

    /**
     * Draws a divider one pixel tall that spans the card width, with 20 dp margins on the top and
     * sides and 5 dp below. It is called once or twice depending on the wallet.
     */
    private fun createFirstVerticalLineLayout() {
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            1
        )
        params.setMargins(dpToPx(requireContext(), 20), dpToPx(requireContext(),20),
            dpToPx(requireContext(), 20), dpToPx(requireContext(), 5))
        val view = createVerticalLine(
            requireContext(), requireContext().getColor(
                R.color.white_60
            )
        )
        view.layoutParams = params
        subChildLinearLayout.addView(view)
    }

    /**
     * Built only on the wallet path, so deductedAmountComponent stays uninitialised otherwise and
     * must not be read when useWallet is false.
     */
    private fun createDeductedAmountLayout() {
        deductedAmountComponent = ConfirmPayComponent(requireContext())
        subChildLinearLayout.addView(linearLayoutNoAlign(requireContext(),deductedAmountComponent,
                layoutWidthParam = LinearLayout.LayoutParams.WRAP_CONTENT,
                layoutHeightParam = LinearLayout.LayoutParams.WRAP_CONTENT,
                topMargin = 20, leftMargin = 20,
                rightMargin = 20
        ))
        // Displays deductedAmount as computed in onCreate, for example "$2.0" when a 2.00 wallet
        // pays part of a 5.0 price.
        deductedAmountComponent.setConfirmPayData(
            resources.getString(R.string.deducted_amount_text),
            "$" + deductedAmount
        )
    }

    /**
     * Shows the raw displayPrice string after a dollar sign, for example "$5.00". The row stays
     * empty when displayPrice is null.
     */
    private fun createAmountComponent() {
        amountComponent = ConfirmPayComponent(requireContext())
        subChildLinearLayout.addView(linearLayoutNoAlign(requireContext(),amountComponent,
                layoutWidthParam = LinearLayout.LayoutParams.WRAP_CONTENT,
                layoutHeightParam = LinearLayout.LayoutParams.WRAP_CONTENT,
                topMargin = 20, leftMargin = 20,
                rightMargin = 40
        ))
        product.displayPrice?.let {
            amountComponent.setConfirmPayData(
                resources.getString(R.string.amount_text),
                "$$it"
            )
        }
    }

    private fun createBuyRentDescriptionLayout() {
        buyRentDescriptionView.setResource(
            buyRentDescription,
            R.color.white,
            R.font.open_sans_regular
        )
        subChildLinearLayout.addView(linearLayoutNoAlign(requireContext(),buyRentDescriptionView,
            layoutWidthParam = LinearLayout.LayoutParams.WRAP_CONTENT,
            layoutHeightParam = LinearLayout.LayoutParams.WRAP_CONTENT,
            topMargin = 20, leftMargin = 20, rightMargin = 15))
    }

    /**
     * Lays out the thumbnail on the left, with the title and genre column to its right, in that
     * order inside one horizontal row.
     */
    private fun createAssetDetailsLayout() {
        assetDetailsLinearLayout.id = View.generateViewId()
        assetDetailsLinearLayout.orientation = LinearLayout.HORIZONTAL
        subChildLinearLayout.addView(
            linearLayoutNoAlign(requireContext(),assetDetailsLinearLayout,
                layoutWidthParam = LinearLayout.LayoutParams.MATCH_PARENT,
                layoutHeightParam = LinearLayout.LayoutParams.WRAP_CONTENT,
                topMargin = 20, leftMargin = 20, rightMargin = 20)
        )

        createAssetThumbnailLayout()
        createSubChildLayout()
    }

    private fun createSubChildLayout() {
        assetSubChildLayout.orientation = LinearLayout.VERTICAL
        assetDetailsLinearLayout.addView(linearLayoutNoAlign(requireContext(),assetSubChildLayout,
            layoutWidthParam = LinearLayout.LayoutParams.WRAP_CONTENT,
            layoutHeightParam = LinearLayout.LayoutParams.WRAP_CONTENT,
            topMargin = 10)
        )

        // No title view is created when the title string is empty, so titleTextView may remain
        // uninitialised.
        if (title.isNotEmpty()) {
            createAssetTitleLayout()
        }
        createAssetGenreLayout()
    }

    private fun createAssetThumbnailLayout() {
        assetImage.setImageData(assetThumbnail)
        assetDetailsLinearLayout.addView(linearLayoutNoAlign(requireContext(),assetImage, layoutWidthParam = 115, layoutHeightParam = 173))
    }

    private fun createAssetTitleLayout() {
        titleTextView = CustomMidTextView(requireContext())
        titleTextView.setResource(title, R.color.white)
        titleTextView.setResource(title, R.color.white, R.font.open_sans_bold)
        assetSubChildLayout.addView(linearLayoutNoAlign(requireContext(),titleTextView,
            layoutWidthParam = LinearLayout.LayoutParams.WRAP_CONTENT,
            layoutHeightParam = LinearLayout.LayoutParams.WRAP_CONTENT))
    }

    private fun createAssetGenreLayout() {
        // parseGenres receives the genres, duration and year strings copied from the asset details
        // in onCreate.
        assetGenre.parseGenres(genres, duration, pubYear)
        assetSubChildLayout.addView(linearLayoutNoAlign(requireContext(),assetGenre,
            layoutWidthParam = LinearLayout.LayoutParams.WRAP_CONTENT,
            layoutHeightParam = LinearLayout.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Anchored below the card by childRelativeLayout's id, which createChildRelativeLayout set
     * earlier.
     */
    private fun createPayButtonLayout() {
        payButton.setResource(resources.getString(R.string.pay_now_text), 22f)
        parentLayout.addView(
            relativeLayoutBelowHorizontalCenterAlign(requireContext(),childRelativeLayout.id, payButton,
                layoutWidthParam = RelativeLayout.LayoutParams.MATCH_PARENT,
                layoutHeightParam = RelativeLayout.LayoutParams.WRAP_CONTENT,
                topMargin = 20, leftMargin = 20, rightMargin = 20
            )
        )
        payButton.onClickListener {
            onPayClicked()
        }
    }

    /**
     * Ignores presses for two seconds after an accepted one, so a quick double tap starts only one
     * price lookup. A main-looper callback clears the flag after that delay, whatever the outcome
     * of the payment.
     */
    private fun onPayClicked() {
        if (isButtonClickable) {
            makePayment()
            isButtonClickable = false
            Handler(Looper.getMainLooper()).postDelayed({
                isButtonClickable = true
            }, 2000)
        }
    }

    /**
     * Asks the server which store product and price apply to this asset, subscriber, purchase kind
     * and season, then takes one of three paths. A null reply does nothing. With the wallet on,
     * missing deduct info shows an error dialog, and a non-null isZeroTrans value completes the
     * purchase without the store. Otherwise the store is charged for the deduct info's product.
     * Without the wallet, the reply's own product id and price are both required.
     */
    private fun makePayment() {
        ItemGetByPriceParser().callItemGetByPrice(product, subId,
            assetDetailsModel, type, seasonNo,
                { confirmPayDataJSON: JSONObject? ->
                    if (confirmPayDataJSON != null) {
                        confirmPayDataModel =
                            gson.fromJson(confirmPayDataJSON.toString(), ConfirmPayDataModel::class.java)
                        if (useWallet) {
                            if (confirmPayDataModel.getMoreInfo()?.getDeductInfo() != null) {
                                if (confirmPayDataModel.getMoreInfo()?.getDeductInfo()
                                        ?.isZeroTrans() != null
                                ) {
                                    // On this path no store purchase happens. The model is filled
                                    // with the local details, a paid price of "0" and wallet
                                    // selection true. A locally made transaction id and token then
                                    // go straight to the save, report and grant steps.
                                    confirmPayDataModel =
                                        gson.fromJson(confirmPayDataJSON.toString(), ConfirmPayDataModel::class.java)

                                    confirmPayDataModel.setProductType(productType)
                                    confirmPayDataModel.setProductQuality(product.type.toString())
                                    confirmPayDataModel.setSeasonNo(seasonNo)
                                    confirmPayDataModel.setPurchaseType(purchaseType)
                                    confirmPayDataModel.setPaidPrice("0")
                                    confirmPayDataModel.setWalletSelection(true)

                                    // The id is the current millisecond time written twice back to
                                    // back; a time of 1000 ms gives "10001000". Two Date objects
                                    // are read, so the two halves can differ by a millisecond.
                                    val transactionId = "${Date().time}${Date().time}"
                                    val jsonObject = JSONObject().apply {
                                        put("transaction_id", transactionId)
                                        put("trans_token", getDummyTransactionToken())
                                    }
                                    sendPurchasedTransactionDataAndGrantTitle(jsonObject)

                                } else {
                                    // Store path on the wallet branch: the product id, paid price
                                    // and deducted cents all come from the deduct info.
                                    // getDeductedPriceCent must be non-null, or its assertion
                                    // throws.
                                    val product_PlanId =
                                        confirmPayDataModel.getMoreInfo()!!
                                            .getDeductInfo()?.getTransProductId()

                                    confirmPayDataModel.setProductType(productType)
                                    confirmPayDataModel.setProductQuality(product.type.toString())
                                    confirmPayDataModel.setSeasonNo(seasonNo)
                                    confirmPayDataModel.setPurchaseType(purchaseType)
                                    confirmPayDataModel.setPaidPrice(
                                        confirmPayDataModel.getMoreInfo()!!.getDeductInfo()!!.getPrice().toString()
                                    )
                                    confirmPayDataModel.setDeductedPrice(
                                        confirmPayDataModel.getMoreInfo()!!.getDeductInfo()!!.getDeductedPriceCent()!!
                                    )
                                    confirmPayDataModel.setWalletSelection(false)

                                    // The store flow starts only when there is a product id;
                                    // without one nothing further happens and no dialog is shown.
                                    // The AppUtils consume flags are set before consumeProduct.
                                    // The id is copied into the field so consumeProductTokenObject
                                    // can use it when the billing client answers.
                                    if (product_PlanId != null) {
                                        AppUtils.setConsumeProduct(true)
                                        AppUtils.setConsumePurchaseComplete(false)
                                        this@ConfirmPayFragment.product_PlanId = product_PlanId
                                        // Records the pending purchase for analytics with the full
                                        // price in cents and the fixed USD currency. The token is
                                        // empty until the store returns one.
                                        Purchase.config(product_PlanId,type, convertToCents(productPrice), product_Currency,"",0)
                                        billingConfig.consumeProduct(product_PlanId)
                                        if (type.equals("buy",true)){
                                            JTVAnalytics.sendBuyPurchaseInitEvent()
                                        }else{
                                            JTVAnalytics.sendRentPurchaseInitEvent()
                                        }
                                    }
                                }
                            } else {
                                // The reply has no deduct info for a wallet purchase, so the user
                                // is told to complete the payment another way. Closing the dialog
                                // pops back through the buy/rent entry inclusively and reports
                                // isChanged false.
                                customAlertDialog = CustomAlertDialog(
                                    requireContext(),
                                    "Oops! Something went wrong",
                                    "Please try the transaction from the web app (https://www.streamapp.example) or contact customer support",
                                    "",
                                    "Ok"
                                )
                                customAlertDialog.positiveClick {
                                    customAlertDialog.dismiss()
                                    val bundle = Bundle()
                                    bundle.putBoolean("isChanged", false)
                                    setFragmentResult("__BUY_RENT_FRAGMENT__", bundle)
                                    requireActivity().supportFragmentManager.popBackStack(
                                        "__BUY_RENT_FRAGMENT__",
                                        FragmentManager.POP_BACK_STACK_INCLUSIVE
                                    )
                                }
                            }
                        } else {
                            // Non-wallet path: both the product id and the price must be present.
                            // The paid price is the reply's price, and nothing is deducted.
                            val product_PlanId = confirmPayDataModel.getTransProductId()
                            if (confirmPayDataModel.getTransProductId() != null && confirmPayDataModel.getPrice() != null) {
                                confirmPayDataModel.setProductType(productType)
                                confirmPayDataModel.setProductQuality(product.type.toString())
                                confirmPayDataModel.setSeasonNo(seasonNo)
                                confirmPayDataModel.setPurchaseType(purchaseType)
                                confirmPayDataModel.setPaidPrice(confirmPayDataModel.getPrice().toString())
                                confirmPayDataModel.setDeductedPrice(0)
                                confirmPayDataModel.setWalletSelection(false)

                                if (product_PlanId != null) {
                                    AppUtils.setConsumeProduct(true)
                                    AppUtils.setConsumePurchaseComplete(false)
                                    this@ConfirmPayFragment.product_PlanId = product_PlanId
                                    Purchase.config(product_PlanId,type, convertToCents(productPrice), product_Currency,"",0)
                                    billingConfig.consumeProduct(product_PlanId)
                                    if (type.equals("buy",true)){
                                        JTVAnalytics.sendBuyPurchaseInitEvent()
                                    }else{
                                        JTVAnalytics.sendRentPurchaseInitEvent()
                                    }
                                }
                            } else {
                                // Same closing behaviour as the wallet error dialog above:
                                // isChanged false, then an inclusive pop to the buy/rent entry.
                                customAlertDialog = CustomAlertDialog(
                                    requireContext(),
                                    "Oops! Something went wrong",
                                    "Please try the transaction from the web app (https://www.streamapp.example) or contact customer support",
                                    "",
                                    "Ok"
                                )
                                customAlertDialog.positiveClick {
                                    customAlertDialog.dismiss()
                                    val bundle = Bundle()
                                    bundle.putBoolean("isChanged", false)
                                    setFragmentResult("__BUY_RENT_FRAGMENT__", bundle)
                                    requireActivity().supportFragmentManager.popBackStack(
                                        "__BUY_RENT_FRAGMENT__",
                                        FragmentManager.POP_BACK_STACK_INCLUSIVE
                                    )
                                }
                            }
                        }
                    }
                })
    }

    /**
     * Billing callback that runs after the store purchase is consumed. The order id and purchase
     * token become the transaction id and token, and the success analytics are sent. The purchase
     * then goes through the same save, report and grant steps as the zero-cost path.
     */
    override fun consumeProductTokenObject(purchaseJson: com.android.billingclient.api.Purchase) {
        val object1 = JSONObject()
        object1.put("transaction_id", purchaseJson.orderId)
        object1.put("trans_token", purchaseJson.purchaseToken)
        // deductedAmount is non-empty whenever the wallet amount parsed in onCreate. In that case
        // the analytics carry the wallet deduction in cents; otherwise they carry zero cents. The
        // full price in cents is passed in both price positions.
        if (deductedAmount != ""){
            Purchase.config(product_PlanId,type, convertToCents(productPrice), product_Currency,purchaseJson.purchaseToken,0, convertToCents(deductedAmount.toDouble()), convertToCents(productPrice))
            if (type.equals("buy",true)){
                JTVAnalytics.sendBuyPurchaseSuccessEvent()
            }else{
                JTVAnalytics.sendRentPurchaseSuccessEvent()
            }
        }else{
            Purchase.config(product_PlanId,type, convertToCents(productPrice), product_Currency,purchaseJson.purchaseToken,0, convertToCents(0.0), convertToCents(productPrice))
            if (type.equals("buy",true)){
                JTVAnalytics.sendBuyPurchaseSuccessEvent()
            }else{
                JTVAnalytics.sendRentPurchaseSuccessEvent()
            }
        }
        sendPurchasedTransactionDataAndGrantTitle(object1)
    }

    /**
     * The subscription, loader, restore and message callbacks do nothing on this screen.
     */
    override fun subscriptionSuccess(purchaseJson: com.android.billingclient.api.Purchase) {}

    override fun showLoader() {}

    override fun hideLoader() {}

    override fun isRestoreReceipt(isPresent: Boolean) {}

    /**
     * Every failure callback records its code with a category label through Purchase.setError and
     * sends the buy or rent error event. None of them shows a dialog or touches the pay button,
     * which the two-second timer re-enables on its own.
     */
    override fun userCancel(errorCode: Int) {
        Purchase.setError(errorCode.toString(),"USER_CANCEL")
        if (type.equals("buy",true)){
            JTVAnalytics.sendBuyPurchaseErrorEvent()
        }else{
            JTVAnalytics.sendRentPurchaseErrorEvent()
        }
    }

    override fun error(errorCode: Int) {
        Purchase.setError(errorCode.toString(),"ERROR")
        if (type.equals("buy",true)){
            JTVAnalytics.sendBuyPurchaseErrorEvent()
        }else{
            JTVAnalytics.sendRentPurchaseErrorEvent()
        }
    }

    override fun networkError(errorCode: Int) {
        Purchase.setError(errorCode.toString(),"NETWORK_ERROR")
        if (type.equals("buy",true)){
            JTVAnalytics.sendBuyPurchaseErrorEvent()
        }else{
            JTVAnalytics.sendRentPurchaseErrorEvent()
        }
    }

    override fun billingUnavailable(errorCode: Int) {
        Purchase.setError(errorCode.toString(),"BILLING_UNAVAILABLE")
        if (type.equals("buy",true)){
            JTVAnalytics.sendBuyPurchaseErrorEvent()
        }else{
            JTVAnalytics.sendRentPurchaseErrorEvent()
        }
    }

    override fun showMessage(status: Boolean) {}

    /**
     * Returns the layout already built in onCreate; no XML is inflated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return parentLayout
    }

    /**
     * Closes the billing connection opened in initLayout.
     * sendPurchasedTransactionDataAndGrantTitle may already have ended it after the grant step.
     */
    override fun onDestroy() {
        super.onDestroy()
        billingConfig.endConnection()
    }

    /**
     * A page visit is sent each time the fragment becomes visible again after being hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isHidden = hidden
        if (!hidden)
            sendPageVisitEvent()
    }

    /**
     * Also hides the navigation view for as long as this screen is resumed.
     */
    override fun onResume() {
        super.onResume()
        if (!isHidden)
            sendPageVisitEvent()
        NavigationSingleton.getNavView().visibility = View.GONE
    }

    private fun sendPageVisitEvent() {
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.BUY_RENT_CONFIRM_PAYMENT_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

    /**
     * Back from the header pops just the top back-stack entry. The dialogs differ: they pop
     * through the buy/rent entry and set a fragment result.
     */
    private fun confirmPayAlertDialogHandler() {
        requireActivity().supportFragmentManager.popBackStack()
    }


    /**
     * Runs the final steps in strict order: save the record locally, report the transaction, then
     * grant the title. The grant runs even when the report fails, and the two outcomes are checked
     * only afterwards. The saved record is removed only on full success, so a failed purchase
     * stays in local storage. Both dialogs report isChanged true. Exceptions thrown while starting
     * are printed and swallowed, and no dialog is shown.
     */
    private fun sendPurchasedTransactionDataAndGrantTitle(purchaseJson: JSONObject) {
        try {
            showProgress(requireContext())
            storePurchaseDataInLocal(purchaseJson) { response ->
                BuyRentParser().sendPurchaseTransactionData(response) { it ->
                    if (it != null) {
                        // A null reply, or one missing either key, leaves the flag as it was.
                        if ((it.has("result")) && (it.has("code"))) {
                            if (it.get("code") == 0
                                && it.getString("result").equals("success", true)
                            ) {
                                successPurchaseTransaction = true
                            }
                        }
                    }
                    // The grant call receives the same locally built record that was reported, not
                    // the report's reply.
                    BuyRentParser().grantPurchasedTitle(response) { responseGrantTitle ->
                        if (responseGrantTitle != null) {
                            if ((responseGrantTitle.has("result")) && (responseGrantTitle.has("code"))) {
                                if (responseGrantTitle.get("code") == 0
                                    && responseGrantTitle.getString("result")
                                        .equals("success", true)
                                ) {
                                    successGrantTitle = true
                                }
                            }
                        }

                        // The billing connection is ended here because no further store call
                        // follows the grant.
                        billingConfig.endConnection()
                        if (successGrantTitle && successPurchaseTransaction) { // Success
                            SharedPreferencesUtil().deleteSingleBuyRentData(
                                requireContext(),
                                response
                            )
                            hideProgress()
                            customAlertDialog =
                                CustomAlertDialog(
                                    requireContext(),
                                    "Success!",
                                    "Your transaction is successful",
                                    "",
                                    "Ok"
                                )
                            // Dismissing the success dialog sets a fragment result telling the
                            // buy/rent screen the purchase state changed, then pops that entry
                            // inclusively.
                            customAlertDialog.positiveClick {
                                customAlertDialog.dismiss()
                                val bundle = Bundle()
                                bundle.putBoolean("isChanged", true)
                                setFragmentResult("__BUY_RENT_FRAGMENT__", bundle)
                                requireActivity().supportFragmentManager.popBackStack(
                                    "__BUY_RENT_FRAGMENT__",
                                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                                )
                            }
                        } else { // Failure
                            hideProgress()
                            customAlertDialog =
                                CustomAlertDialog(
                                    requireContext(),
                                    "Unable to fetch your data!",
                                    "Please try after sometime or contact customer support.",
                                    "",
                                    "Ok"
                                )
                            customAlertDialog.positiveClick {
                                customAlertDialog.dismiss()
                                val bundle = Bundle()
                                bundle.putBoolean("isChanged", true)
                                setFragmentResult("__BUY_RENT_FRAGMENT__", bundle)
                                requireActivity().supportFragmentManager.popBackStack(
                                    "__BUY_RENT_FRAGMENT__",
                                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                                )
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Builds the record that is both saved to shared preferences and passed on to the server
     * calls, so the callback receives exactly what was stored. Saving errors are printed and
     * ignored, and the callback runs regardless.
     */
    private fun storePurchaseDataInLocal(purchaseJson: JSONObject, myCallBack: (JSONObject) -> Unit) {
        val jsonObject = JSONObject().apply {
            put("user_name", getUserEmail())
            put("user_uid", getUserUid())
            put("user_pass", "")
            put("channel", "streamapp")
            put("device_code", 12)
            put("type", type)
            put("title", title)
            put("product_type", productType)
            // Quality and paid price come from the server reply, while the display price and the
            // cent price come from the product arguments.
            put("product_quality", confirmPayDataModel.getQuality())
            put("currency", product_Currency)
            put("product_price", product.displayPrice)
            put("product_price_cent", product.price)
            put("paid_price", confirmPayDataModel.getPaid_price())
            put(
                "deducted_price_cent",
                confirmPayDataModel.getMoreInfo()?.getDeductInfo()?.getDeductedPriceCent()
            )
            // trans_token and transaction_id must both be present in purchaseJson, since
            // JSONObject.get throws on a missing key.
            put("trans_token", purchaseJson.get("trans_token").toString())
            // The product id comes from the same source used to start the purchase: the deduct
            // info on the wallet path, the reply's own id otherwise. A missing id is stored as the
            // string "null" because of toString.
            if (useWallet)
                put(
                    "trans_product_id",
                    confirmPayDataModel.getMoreInfo()?.getDeductInfo()?.getTransProductId()
                        .toString()
                )
            else
                put("trans_product_id", confirmPayDataModel.getTransProductId().toString())
            put("transaction_id", purchaseJson.get("transaction_id").toString())
            put("payment_platform", "Android")
            put("is_wallet_selected", confirmPayDataModel.is_wallet_selected())

            // The season number is sent for series purchases except episodic bundles; vod and
            // short assets never carry one.
            if (!assetDetailsModel.type.equals(
                    "vod",
                    true
                ) && !assetDetailsModel.type.equals("short", true)
                && !confirmPayDataModel.getPurchase_type().equals("episodic_bundle", true)
            ) {
                put("season_no", confirmPayDataModel.getSeasonNo())
            }
            if (!assetDetailsModel.type
                    .equals("vod", true) && !assetDetailsModel.type
                    .equals("short", true)
            ) {
                // For a season bundle, the series id is the parent series when the asset is an
                // episode, otherwise the asset itself. The title also gains a season suffix:
                // "Show" with getSeason returning 2 becomes "ShowSeason-2".
                if (confirmPayDataModel.getPurchase_type().equals("season_bundle", true)) {
                    put(
                        "series_id",
                        if (assetDetailsModel.type.equals("episode", true))
                            assetDetailsModel.seriesItemId
                        else
                            assetDetailsModel.itemId
                    )
                    put("title", "${get("title").toString()}Season-${confirmPayDataModel.getSeason()}")
                } else if (confirmPayDataModel.getPurchase_type()
                        .equals("episodic_bundle", true)
                ) {
                    put("series_id", assetDetailsModel.seriesItemId)
                }
            }
            // item_id and asset_type follow the purchase type. Bundles point at the series, using
            // the parent when the asset is an episode, and set a bundle asset type. Any other
            // value, including single, uses the asset's own id and type. This match is
            // case-sensitive, unlike the checks above.
            when (confirmPayDataModel.getPurchase_type()) {
                "season_bundle" -> {
                    put(
                        "item_id",
                        if (assetDetailsModel.type.equals("episode", true))
                            assetDetailsModel.seriesItemId
                        else
                            assetDetailsModel.itemId
                    )
                    put("asset_type", "season")
                }

                "episodic_bundle" -> {
                    put(
                        "item_id",
                        if (assetDetailsModel.type.equals("episode", true))
                            assetDetailsModel.seriesItemId
                        else
                            assetDetailsModel.itemId
                    )
                    put("asset_type", "episodic")
                }

                else -> {
                    put("item_id", assetDetailsModel.itemId)
                    put("asset_type", assetDetailsModel.type)
                }
            }
            // The partner is set only when the asset has a sub-channel. It is the one fixed
            // partner name when the sub-channel contains that name, otherwise "defaultpartner".
            if (assetDetailsModel.subChannel != null) {
                put(
                    "partner",
                    if (assetDetailsModel.subChannel!!.contains("row8")) "row8" else "defaultpartner"
                )
            }
            // A single-episode purchase also records the series title and episode number taken
            // from the asset details.
            if (assetDetailsModel.type
                    .equals("episode", true) && confirmPayDataModel.getPurchase_type()
                    .equals("single", true)
            ) {
                put("series_title", assetDetailsModel.title)
                put("episode_no", assetDetailsModel.episode)
            }
        }
        try {
            SharedPreferencesUtil().saveBuyRentData(requireContext(), jsonObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        myCallBack(jsonObject)
    }
}
