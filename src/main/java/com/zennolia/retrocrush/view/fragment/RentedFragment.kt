/*
 * Shows the signed-in user's rented items as a grid, built in code rather than from XML.
 * onCreateView builds a root layout with a header and a content area. initLayout then either
 * requests the rent list, when a username is stored and the rented URL is usable, or shows a
 * sign-up prompt. The request callback fills the grid or a no-data message and copies the rented
 * item ids into AppUtils.rentedListData. onResume creates the adapter and grid manager that the
 * callback and onConfigurationChanged read, item clicks open AssetDetailsFragment on top of this
 * one, and page-visit analytics fire on resume while visible and each time the fragment is shown
 * again.
 */
package com.zennolia.retrocrush.view.fragment

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.os.bundleOf
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennolia.retrocrush.Analytics.CineAnalytics.AnalyticsConfig
import com.zennolia.retrocrush.Analytics.CineAnalytics.JTVAnalytics
import com.zennolia.retrocrush.Analytics.CineAnalytics.UserBehaviour
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.adapter.CustomGridLayoutAdapter
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomSmallTextView
import com.zennolia.retrocrush.interface_.AppInterface
import com.zennolia.retrocrush.model.CustomGridLayoutModel
import com.zennolia.retrocrush.navigation.NavigationSingleton
import com.zennolia.retrocrush.parser.RentListParser
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.AppStyle
import com.zennolia.retrocrush.utils.AppUtils
import com.zennolia.retrocrush.utils.AssetBottomSheet
import com.zennolia.retrocrush.utils.SharedPreferencesUtil
import com.zennolia.retrocrush.utils.calculateSpanCount
import com.zennolia.retrocrush.utils.calculateWidthHeight
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.hideProgress
import com.zennolia.retrocrush.utils.parseJSONToListOfCustomModel
import com.zennolia.retrocrush.utils.relativeLayoutMatchMatch
import com.zennolia.retrocrush.utils.relativeLayoutMatchWrap
import com.zennolia.retrocrush.utils.showProgress
import com.zennolia.retrocrush.view.LayoutClasses.HeaderGridLayout
import com.zennolia.retrocrush.view.LayoutClasses.SignUpComponent
import com.zennolia.retrocrush.view.activity.RegistrationLandingActivity
import org.json.JSONObject

/**
 * Acts as its own AppInterface for grid item callbacks and as the AssetMoreInfo listener for the
 * bottom sheet it opens, so both click paths end in the same details navigation.
 */
class RentedFragment : Fragment(), View.OnClickListener, AppInterface,AssetBottomSheet.AssetMoreInfo {
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0
    private var rentedUrl: String? = ""
    private lateinit var parentLayout: RelativeLayout
    private lateinit var recRentedlist: RecyclerView
    private lateinit var adapter: CustomGridLayoutAdapter
    private var rentedListGrid: GridLayoutManager? = null
    /**
     * Last parsed rent list; stays empty until a non-empty response arrives, and
     * onConfigurationChanged checks it to decide whether to refresh the adapter.
     */
    private var rentedListDataResponse: ArrayList<CustomGridLayoutModel> = ArrayList()
    private lateinit var signUpComponent: SignUpComponent
    /**
     * Grid span count for the current orientation; compared with the new count on rotation so the
     * grid manager is only changed when the count differs.
     */
    private var itemCount = 0
	/**
	 * Holds the last onHiddenChanged value so onResume skips the page-visit event while the
	 * fragment is hidden under another one.
	 */
	private var hiddenState: Boolean = false

	override fun onResume() {
		super.onResume()
		if (!hiddenState){
			sendPageVisitEvent()
		}
		// A new adapter and grid manager are made on every resume; the rent-list callback and
		// onConfigurationChanged read these fields, so they need to be set before a response is
		// shown or the screen rotates.
		adapter = CustomGridLayoutAdapter(requireContext(), this, false, true)
		itemCount = calculateSpanCount(resources.configuration.orientation, requireContext())
		adapter.notifyDataSetChanged()

		rentedListGrid = GridLayoutManager(requireContext(), itemCount)
	}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
		(NavigationSingleton.drawerLayout)?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        // Only checked for being usable in initLayout; the rent-list request itself is not given
        // this URL.
        rentedUrl = AppController.getInstance()!!.rentedUrl
        parentLayout = RelativeLayout(requireContext())
        parentLayout.layoutParams = relativeLayoutMatchMatch()
        parentLayout.background =
            requireContext().getDrawable(R.drawable.mobile_background_gradient)

        // Both dimensions come from the same orientation-based calculation and are later handed to
        // the adapter through setScreenDimensions.
        val map = calculateWidthHeight(resources.configuration.orientation, requireContext(), requireActivity())
        screenWidth = map["width"]!!
        val map1 = calculateWidthHeight(resources.configuration.orientation, requireContext(), requireActivity())
        screenHeight = map1["height"]!!

        initLayout()

        return parentLayout
    }

    /**
     * The header gets a generated id before layoutParams2 refers to it, so the content area can
     * sit BELOW it; the header is added to parentLayout first and recLayout last, after its
     * content has been chosen.
     */
    private fun initLayout() {
        recRentedlist = RecyclerView(requireContext())

        val margin = dpToPx(requireContext(), 15)
        val layoutParams = relativeLayoutMatchWrap().apply {
            setMargins(margin, margin, 0, 0)
        }

        val headerLayoutGrid = HeaderGridLayout(requireContext()).apply {
            setResource("Rented Items", "", "", true)
            id = View.generateViewId()
            this.layoutParams = layoutParams
            backBtnClick { goToBack() }
        }

        val layoutParams2 = relativeLayoutMatchMatch().apply {
            addRule(RelativeLayout.BELOW, headerLayoutGrid.id)
        }

        val recLayout = RelativeLayout(requireContext()).apply {
            this.layoutParams = layoutParams2
            parentLayout.addView(headerLayoutGrid)
        }

        val sharedPref = SharedPreferencesUtil()
        // getUser is asserted non-null; a missing username entry means a guest, who gets the
        // sign-up prompt instead of a request.
        val mapUser = sharedPref.getUser(requireContext())!!

        if (mapUser["username"] != null) {
            // The literal string "null" counts as an empty URL; when the user is signed in but the
            // URL fails this check, the content area is left empty.
            if (rentedUrl != null && rentedUrl != "null" && rentedUrl != "") {
                callRentedListData(recLayout)
            }
        } else {
            getSignUpLayout(requireContext(), recLayout)
        }

        parentLayout.addView(recLayout)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
        }
    }

    private fun callRentedListData(recLayout: RelativeLayout) {
        requireContext().showProgress()

        RentListParser().getRentList { response ->
            hideProgress()
            if (!isAdded) return@getRentList

            response?.let {
                rentedListDataResponse = parseJSONToListOfCustomModel(it) as ArrayList<CustomGridLayoutModel>
                if (rentedListDataResponse.isNotEmpty()) {
                    createGridList(recRentedlist, recLayout)
                    adapter.updateList(rentedListDataResponse)
                    adapter.setScreenDimensions(screenWidth, screenHeight)
                    // The shared id list is cleared and refilled to match this response exactly;
                    // for example, three rented items leave exactly their three ids, in response
                    // order. A null response goes to the no-data layout and leaves this list as it
                    // was.
                    AppUtils.rentedListData.clear()
                    for (i in 0 until rentedListDataResponse.size) {
                        AppUtils.rentedListData.add(rentedListDataResponse[i].itemId!!)
                    }
                } else {
					// An empty response still clears the shared ids, since the user now has no
					// rentals.
					AppUtils.rentedListData.clear()
					createNoDataFoundLayout(recLayout)
				}
            } ?: createNoDataFoundLayout(recLayout)
        }
    }


    /**
     * Wraps the list in a sub-layout with 10dp left, top and right margins, and attaches the grid
     * manager and adapter created in onResume.
     */
    private fun createGridList(recRentedlist: RecyclerView, recLayout: RelativeLayout) {
        val layoutParams = relativeLayoutMatchWrap()
        val marginLeft = dpToPx(requireContext(), 10)
        val marginTop = dpToPx(requireContext(), 10)
        val marginRight = dpToPx(requireContext(), 10)
        layoutParams.setMargins(marginLeft, marginTop, marginRight, 0)
        val subLayout = RelativeLayout(requireContext())
        subLayout.layoutParams = layoutParams

        recRentedlist.layoutManager = rentedListGrid
        recRentedlist.adapter = adapter
        subLayout.addView(recRentedlist)
        recLayout.addView(subLayout)
    }



    /**
     * Places the no-data image above a centered message; the text sits 10dp below the image
     * through the BELOW rule on the image's generated id.
     */
    private fun createNoDataFoundLayout(recLayout: RelativeLayout) {
        val mainLayoutParam = relativeLayoutMatchMatch()
        mainLayoutParam.setMargins(10, 10, 10, 10)
        val relMainLayout = RelativeLayout(requireContext())
        relMainLayout.gravity = Gravity.CENTER
        relMainLayout.layoutParams = mainLayoutParam
        val imageLayoutParam = relativeLayoutMatchWrap()


        val img_no_live_channel_found = ImageView(requireContext())
        img_no_live_channel_found.id = View.generateViewId()
        img_no_live_channel_found.setImageResource(R.drawable.no_live_channel_found)
        img_no_live_channel_found.layoutParams = imageLayoutParam
        relMainLayout.addView(img_no_live_channel_found)

        val textLayoutParam = relativeLayoutMatchWrap().apply {
            setMargins(
                dpToPx(requireContext(), 0),
                dpToPx(requireContext(), 10),
                dpToPx(requireContext(), 0),
                dpToPx(requireContext(), 0)
            )
            addRule(RelativeLayout.BELOW, img_no_live_channel_found.id)
        }

        val txtNoDataFound = CustomSmallTextView(requireContext())
        txtNoDataFound.id = View.generateViewId()
        txtNoDataFound.setResource(
            txtNoDataFound.resources.getString(R.string.NO_DATA_FOUND_RENTED),
            R.color.white,
            AppStyle.openSansRegular
        )
        txtNoDataFound.gravity = Gravity.CENTER
        txtNoDataFound.layoutParams = textLayoutParam
        relMainLayout.addView(txtNoDataFound)

        recLayout.addView(relMainLayout)
    }

    override fun refreshUserWatchlist() {

    }

    override fun onItemLongClick(item_id: String, removeId: Boolean,assetList: ArrayList<JSONObject>) {

    }

	/**
	 * Ignores empty ids and the literal "null". The details fragment is added, not replaced, so
	 * this fragment stays underneath and the back-stack entry returns to it; navCategory marks the
	 * rented list as the source.
	 */
	override fun onItemClick(item_id: String, jsonObject: JSONObject, assetList: ArrayList<JSONObject>) {
		if (item_id != "null" && item_id != "") {
			val bundle = bundleOf(
				"item_id" to item_id
			)
			bundle.putString("shelfResponse", jsonObject.toString())
			AppController.getInstance()!!.navCategory = "rented"
			val frgMovieList = AssetDetailsFragment()
			frgMovieList.arguments = bundle
			val manager = requireActivity().supportFragmentManager
			val transaction = manager.beginTransaction()
			transaction.add(R.id.nav_host_fragment_activity_main, frgMovieList,"__DETAILS_FRAGMENT__")
			transaction.addToBackStack("__DETAILS_FRAGMENT__")
			transaction.commit()
		}
	}

    override fun onLiveItemClick(jsonObject: JSONObject) {
       
    }

    override fun onDropDownItemClick(position: Int, name: String) {

    }

    override fun subShelfItemClick(url: String, name: String) {

    }

	/**
	 * Passes this fragment as the AssetMoreInfo listener, so the sheet's more-info action comes
	 * back to onAssetMoreInfoClick.
	 */
	override fun onAssetItemClickForBottomSheet(jsonObject: JSONObject) {
		val bundle = Bundle()
		bundle.putString("jsonObject", jsonObject.toString())
		val bottomSheetFragment = AssetBottomSheet(this)
		bottomSheetFragment.arguments = bundle
		bottomSheetFragment.show(parentFragmentManager, bottomSheetFragment.tag)
	}

	/**
	 * Same navigation as onItemClick, with an extra null check because the id is nullable here.
	 */
	override fun onAssetMoreInfoClick(item_id: String?, jsonObject: JSONObject) {
		if (item_id != "null" && item_id != null && item_id != "") {
			val bundle = bundleOf(
				"item_id" to item_id
			)
			bundle.putString("shelfResponse", jsonObject.toString())
			AppController.getInstance()!!.navCategory = "rented"
			val frgMovieList = AssetDetailsFragment()
			frgMovieList.arguments = bundle
			val manager = requireActivity().supportFragmentManager
			val transaction = manager.beginTransaction()
			transaction.add(R.id.nav_host_fragment_activity_main, frgMovieList,
				"__DETAILS_FRAGMENT__")
			transaction.addToBackStack("__DETAILS_FRAGMENT__")
			transaction.commit()
		}
	}

	/**
	 * Recomputes span count and dimensions for the new orientation; the grid manager is asserted
	 * non-null, so this depends on onResume having run. If rotation changes the count, the
	 * existing manager's spanCount is updated in place; if the count stays the same, the manager
	 * is left alone. The adapter is refreshed only once data exists.
	 */
	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)

		val itemCount1 = calculateSpanCount(newConfig.orientation, requireContext())
		val map =
			calculateWidthHeight(newConfig.orientation, requireContext(), requireActivity())
		if (itemCount1 != itemCount) {
			itemCount = itemCount1
			rentedListGrid!!.spanCount = itemCount
		}
		if (rentedListDataResponse.isNotEmpty()) {
			adapter.updateList(rentedListDataResponse)
			adapter.setScreenDimensions(map["width"]!!, map["height"]!!)
			adapter.notifyDataSetChanged()
			// Rebinding makes the list use the current adapter and grid manager, since onResume may
			// have replaced them.
			recRentedlist.layoutManager = rentedListGrid
			recRentedlist.adapter = adapter
		}

	}

	/**
	 * Pops the back stack and selects the home tab in the shared bottom navigation.
	 */
	private fun goToBack() {
		requireActivity().supportFragmentManager.popBackStack()
		NavigationSingleton.navView!!.selectedItemId = R.id.navigation_home
	}

	/**
	 * The button starts RegistrationLandingActivity as a new activity, with this fragment left
	 * behind it.
	 */
	private fun getSignUpLayout(context: Context, recLayout: RelativeLayout) {
		signUpComponent = SignUpComponent(context)
		val message: String = resources.getString(R.string.TO_AVAIL_FEATURE)
		val btnText = resources.getString(R.string.YOU_NEED_TO)
		signUpComponent.setDescriptionText(message, btnText)
		signUpComponent.setOnBtnClickListener {
			val intent =
				Intent(requireActivity(), RegistrationLandingActivity::class.java)
			startActivity(intent)
		}
		recLayout.addView(signUpComponent)
	}

	/**
	 * Covers the fragment becoming visible again after being hidden; together with the hiddenState
	 * check in onResume, the visit event is sent only while the fragment is visible.
	 */
	override fun onHiddenChanged(hidden: Boolean) {
		super.onHiddenChanged(hidden)
		hiddenState = hidden
		if (!hidden){
			sendPageVisitEvent()
		}
	}
	/**
	 * Sets the current page to RENTED_ASSET_SCREEN and then sends the visit event.
	 */
	private fun sendPageVisitEvent() {
		UserBehaviour.configPageVisit(AnalyticsConfig.Page.RENTED_ASSET_SCREEN)
		JTVAnalytics.sendPageVisitEvent()
	}
}
