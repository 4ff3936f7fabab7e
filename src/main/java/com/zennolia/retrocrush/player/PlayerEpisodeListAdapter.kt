/*
 * Shows a season's episodes in the player popup and starts the chosen one. Each row loads its
 * thumbnail with Coil and shows the number, title, description and formatted duration. It also
 * shows a play button, or a paid or rental badge, chosen from `getButtonLabel`. The list starts
 * empty and is filled only through `updateList`. `userStatus` is read from stored preferences in
 * `onCreateViewHolder`, so it is set before any holder binds. A tap turns the episode into a
 * JSONObject, hands it with its label to the controller and closes the popup.
 */
package com.zennolia.retrocrush.player

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.recyclerview.widget.RecyclerView

import coil.load

import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.databinding.PlayerEpisodelistLayoutBinding
import com.zennolia.retrocrush.model.Episode
import com.zennolia.retrocrush.player.playerComponent.PlayerControllerInterface
import com.zennolia.retrocrush.utils.convertTime
import com.zennolia.retrocrush.utils.getButtonLabel
import com.zennolia.retrocrush.utils.getUserStatus
import com.zennolia.retrocrush.utils.SharedPreferencesUtil
import com.google.gson.Gson

import java.util.ArrayList

import org.json.JSONObject

class PlayerEpisodeListAdapter(
    private val context: Context,
    private val playerControllerInterface: PlayerControllerInterface,
    private val popupWindow: PopupWindow
) :RecyclerView.Adapter<PlayerEpisodeListAdapter.ViewHolder>() {
    /**
     * Owned by the adapter: `updateList` copies items in, so later changes to the caller's list
     * are not seen.
     */
    private var modelList = ArrayList<Episode>()
    private var userStatus: String? = ""

    interface ClickEpisode{
        fun onClickEpisode(asset:JSONObject)
    }

    inner class ViewHolder(private val binding:PlayerEpisodelistLayoutBinding):RecyclerView.ViewHolder(binding.root){

        fun setDataToView(position:Int){
            binding.episodeThumbnail
                .load(modelList[position].thumbnail.toString()) {
                    crossfade(true)
                    placeholder(R.drawable.no_thum_landscape)
                }
            // The title line needs both fields. Episode 3 titled "Pilot" shows "3. Pilot"; if
            // either is missing, nothing is set.
            if (modelList[position].episode != null && modelList[position].title != null){
                binding.episodeTitle.text = modelList[position].episode.toString()+". "+modelList[position].title.toString()
            }
            if (modelList[position].description != null){
                binding.episodeDescription.text = modelList[position].description.toString()
            }
            if (modelList[position].duration != null){
                binding.episodeDuration.text = convertTime(modelList[position].duration.toString())
            }

            // Missing rent or own flags count as not rented and not owned.
            val isRented = modelList[position].isRented ?: false
            val isOwn = modelList[position].isOwn ?: false
            // Every episode must carry a `subscriberType`; a null one throws here.
            val subscriberType = modelList[position].subscriberType!!
            val userStatus = this@PlayerEpisodeListAdapter.userStatus!!
            val buttonText = getButtonLabel(subscriberType, isRented, isOwn, userStatus)

            // The label is compared case-insensitively. Any label other than PLAY shows a badge by
            // subscriber type, and types other than paid or rental show neither badge.
            if (buttonText.equals("PLAY", ignoreCase = true)){
                binding.playBtn.visibility = View.VISIBLE
            }else{
                when (true){
                    modelList[position].subscriberType.equals("paid",ignoreCase = true) ->{
                        binding.imgPremium.visibility = View.VISIBLE
                    }
                    modelList[position].subscriberType.equals("rental",ignoreCase = true) ->{
                        binding.imgRent.visibility = View.VISIBLE
                    }
                    else -> {}
                }
            }
            // The label computed at bind time is captured, so the click sends the same label the
            // row displays.
            binding.cardView.setOnClickListener {
                handleEpisodeClick(this@PlayerEpisodeListAdapter, position, buttonText)
            }
        }

        /**
         * The episode goes through a Gson JSON string into a JSONObject because the controller
         * takes a JSONObject.
         */
        fun handleEpisodeClick(adapter: PlayerEpisodeListAdapter, i: Int, buttonText: String) {
            val gson = Gson()
            val json = gson.toJson(adapter.modelList[i])
            val jsonObject = JSONObject(json)
            adapter.playerControllerInterface.playEpisodeItem(jsonObject,buttonText)
            adapter.popupWindow.dismiss()
        }
    }

    /**
     * The stored user is read each time a holder is created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val sharedPrefUtil = SharedPreferencesUtil()
        val userItem = sharedPrefUtil.getUser(context)
        // A guest has no stored user and keeps the empty status.
        if (userItem?.get("status") != null) {
            userStatus = getUserStatus()
        }
        return ViewHolder(PlayerEpisodelistLayoutBinding.inflate(LayoutInflater.from(parent.context),parent,false))
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    /**
     * Each position gets its own view type, so a recycled view only serves its own position. As a
     * result, a holder and a user lookup are created per row.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setDataToView(position)
    }

    /**
     * Replaces every item and redraws the whole list.
     */
    fun updateList(list: ArrayList<Episode>) {
        modelList.clear()
        modelList.addAll(list)
        notifyDataSetChanged()
    }
}
