/*
 * Full-screen episode picker that is shown over the player in a PopupWindow as soon as it is
 * constructed. Gson parses the JSON episode list into one EpisodeModel per season. Those models
 * supply the season drop-down labels and, through PlayerEpisodeListAdapter, the episodes in a
 * horizontal RecyclerView. The chosen season index is kept in AppUtils.selectedSeasonPosition, so
 * later overlays open on it. Changes made in the season picker arrive through onDropDownItemClick.
 * The header's back button resumes the player and dismisses the popup.
 */
package com.zennolia.retrocrush.player.overlay

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennolia.retrocrush.Analytics.CineAnalytics.AnalyticsConfig
import com.zennolia.retrocrush.Analytics.CineAnalytics.JTVAnalytics
import com.zennolia.retrocrush.Analytics.CineAnalytics.UserBehaviour
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomModalView
import com.zennolia.retrocrush.interface_.AppInterface
import com.zennolia.retrocrush.model.Episode
import com.zennolia.retrocrush.model.EpisodeModel
import com.zennolia.retrocrush.player.PlayerEpisodeListAdapter
import com.zennolia.retrocrush.player.playerComponent.PlayerControllerInterface
import com.zennolia.retrocrush.utils.AppUtils
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.relativeLayoutMatchMatch
import com.zennolia.retrocrush.utils.relativeLayoutMatchWrap
import com.zennolia.retrocrush.view.LayoutClasses.GenreHeaderLayoutComponent
import com.google.gson.GsonBuilder
import callback.ClickCallback
import org.json.JSONArray
import org.json.JSONObject

/**
 * Constructing the overlay shows the popup at once. If episodeList is null, createSpinner is never
 * called, so the header has no season label and the list has no adapter.
 */
class EpisodeOverlay @JvmOverloads constructor(view: View, context: Context,episodeList: JSONArray? = null,private val playerControllerInterface: PlayerControllerInterface,window: Window,attrs: AttributeSet? = null,defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr), AppInterface {

    /**
     * Root of the popup's content. The header and episode list are added here, not to this
     * RelativeLayout itself.
     */
    private var parentView:RelativeLayout = RelativeLayout(context)
    private lateinit var headerLayout: GenreHeaderLayoutComponent
    private lateinit var recEpisode:RecyclerView
    /**
     * One label such as "Season 2" per EpisodeModel, in the same order, so a picker position
     * indexes both arrName and episodeResponseList.
     */
    private var arrName:ArrayList<String> = ArrayList()
    /**
     * Label currently shown in the header; it is passed to the picker along with arrName.
     */
    private var selectedSeason:String=""
    private lateinit var episodeAdapter:PlayerEpisodeListAdapter
    private lateinit var episodeResponseList:ArrayList<EpisodeModel>
    /**
     * Must be assigned before any adapter is built, because each PlayerEpisodeListAdapter is given
     * it.
     */
    private lateinit var popupWindow:PopupWindow
    private val isTablet = checkTablet(context)

    init {
        parentView.setBackgroundColor(context.getColor(R.color.black))
        parentView.layoutParams = relativeLayoutMatchMatch()
        headerLayout = GenreHeaderLayoutComponent(context, dpToPx(context,60))
        recEpisode = RecyclerView(context)

        // Order matters: showPopupWindow assigns popupWindow, which createSpinner (reached from
        // the next call) passes to the adapter. Swapping these two calls would read the lateinit
        // before it is set.
        showPopupWindow(view)
        setHeaderAndRecyclerViewLayout(view,episodeList)
    }

    private fun setHeaderAndRecyclerViewLayout(view: View,episodeList: JSONArray?) {

        headerLayout.customDropDownComponent.setDropDownImageDrawable(R.drawable.drop_down,if (isTablet) dpToPx(context, 30) else dpToPx(context,15),if (isTablet)
            dpToPx(context, 50) else dpToPx(context,25))
        headerLayout.customDropDownComponent.setTextInput(context.getColor(R.color.appColor),"")

        // A generated id is needed so the RecyclerView can be laid out BELOW the header.
        headerLayout.id = generateViewId()
        headerLayout.setOnClickListener(ClickCallback {
            openSeasonPicker(view,this)
        })

        headerLayout.backBtnClick {
            closePopupAndResumePlayback(this)
        }

        if (episodeList != null) {
            // Gson maps the whole array to EpisodeModel objects in one call; malformed JSON throws
            // here.
            val arrData = GsonBuilder().create().fromJson<Array<EpisodeModel>>(
                episodeList.toString(), Array<EpisodeModel>::class.java)
            episodeResponseList = ArrayList(arrData.toList())

            for (items in episodeResponseList){
                arrName.add("Season ${items.season}")
            }
            createSpinner()
        }


        parentView.addView(headerLayout)

        val param = relativeLayoutMatchWrap()
        param.addRule(BELOW, headerLayout.id)
        param.topMargin = dpToPx(context, 15)
        recEpisode.layoutParams = param
        parentView.addView(recEpisode)


    }


    private fun createSpinner() {
        if (arrName.isNotEmpty()){

            // Shared season index; null means no season has been chosen yet. Example: with seasons
            // 1 and 2 and a stored index of 1, the header shows "Season 2" and that season's
            // episodes are listed.
            val selectedIndex = AppUtils.selectedSeasonPosition

            if (selectedIndex!=null) {
                selectedSeason = arrName[selectedIndex]

                headerLayout.customDropDownComponent.setTextInput(context.getColor(R.color.white),selectedSeason)

            episodeAdapter =
                PlayerEpisodeListAdapter(
                    context,
                    playerControllerInterface,popupWindow
                )

                recEpisode.visibility = View.VISIBLE
                episodeAdapter.updateList(episodeResponseList[selectedIndex].episodes as ArrayList<Episode>)
                recEpisode.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
                recEpisode.adapter = episodeAdapter
            }else{
                // With no stored choice, the first season is used and 0 is stored, so later
                // overlays also open on it.
                selectedSeason = arrName[0]

                AppUtils.selectedSeasonPosition = 0

                headerLayout.customDropDownComponent.setTextInput(context.getColor(R.color.white),selectedSeason)

                episodeAdapter =
                    PlayerEpisodeListAdapter(
                        context,
                        playerControllerInterface,popupWindow
                    )

                recEpisode.visibility = View.VISIBLE
                episodeAdapter.updateList(episodeResponseList[0].episodes as ArrayList<Episode>)
                recEpisode.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
                recEpisode.adapter = episodeAdapter
            }
        }
    }
    /**
     * Receives the picker's position in arrName. It builds a fresh adapter for that season's
     * episodes and stores the position for later overlays.
     */
    override fun onDropDownItemClick(position: Int, name: String) {
        headerLayout.customDropDownComponent.setTextInput(context.getColor(R.color.white),name)
        selectedSeason = name
        AppUtils.selectedSeasonPosition = position

        recEpisode.visibility = View.VISIBLE
        episodeAdapter =
            PlayerEpisodeListAdapter(
                context,
                playerControllerInterface,popupWindow
            )
        episodeAdapter.updateList(episodeResponseList[position].episodes as ArrayList<Episode>)

        recEpisode.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
        recEpisode.adapter = episodeAdapter

    }

    /**
     * The remaining AppInterface callbacks are empty; this overlay acts only on season selection.
     */
    override fun subShelfItemClick(url: String, name: String) {

    }

    override fun onItemClick(item_id: String, jsonObject: JSONObject, assetList: ArrayList<JSONObject>) {

    }

    override fun onItemLongClick(item_id: String, removeId: Boolean, assetList: ArrayList<JSONObject>) {

    }

    override fun onLiveItemClick(jsonObject: JSONObject) {

    }

    override fun onAssetItemClickForBottomSheet(jsonObject: JSONObject) {

    }

    private fun sendPageVisitEvent() {
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.VIDEO_OVERLAY_EPISODE_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

    /**
     * Sized to the display's full pixel width and height, with clipping disabled so the window is
     * not held to the screen bounds. Being focusable lets it take key input such as back. A
     * page-visit event is sent each time it is shown.
     */
    private fun showPopupWindow(view: View) {

        val displayMetrics: DisplayMetrics = resources.displayMetrics
        popupWindow = PopupWindow(
            parentView, displayMetrics.widthPixels, displayMetrics.heightPixels, true)

        popupWindow.isClippingEnabled=false
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = false

        sendPageVisitEvent()

            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)

    }

    interface OnEpisodeItemClick {
        fun onEpisodeClick(asset: JSONObject)

    }
    /**
     * Passes false to the play/pause UI update, then starts playback, and only then dismisses the
     * popup.
     */
    private fun closePopupAndResumePlayback(episodeOverlay: EpisodeOverlay) {

        // player ui
        episodeOverlay.playerControllerInterface.playerPlayPauseStateChange(false)
        episodeOverlay.playerControllerInterface.playerPlay()

        popupWindow.dismiss()
    }

    /**
     * Opens the season modal with the current labels and selection, passing this overlay as its
     * AppInterface listener.
     */
    private fun openSeasonPicker(view: View,episodeOverlay: EpisodeOverlay) {

        val modalBottomSheet = CustomModalView()

        modalBottomSheet.showPopupWindow(view,context,arrName,selectedSeason,episodeOverlay)
    }
}
