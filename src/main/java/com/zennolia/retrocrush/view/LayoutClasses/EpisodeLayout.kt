/*
 * Keeps the seasons of one asset as EpisodeModel entries, with their "Season N" names in a second
 * list at matching positions. A load runs through EpisodeDetailsParser into handleEpisodeList,
 * which rebuilds both lists and shows the first season. A picked season is then shown by its
 * position through updateEpisodeAdapter. selectedSeason holds the name shown so the popup can mark
 * it.
 */
package com.zennolia.retrocrush.view.LayoutClasses

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.GsonBuilder
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.adapter.EpisodeListAdapter
import com.zennolia.retrocrush.component.CustomModalView
import com.zennolia.retrocrush.interface_.AppInterface
import com.zennolia.retrocrush.model.EpisodeModel
import com.zennolia.retrocrush.parser.EpisodeDetailsParser
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.linearLayoutNoAlign

import org.json.JSONArray

/**
 * The Episodes tab of the details page: a season picker over the list of that season's episodes.
 * The seasons are loaded for itemId; the picker opens CustomModalView, whose choice reaches
 * appInterface.onDropDownItemClick and comes back here through updateEpisodeAdapter. An episode
 * tap reaches clickEpisode.
 */
class EpisodeLayout(
    context: Context,
    itemId: String,
    clickEpisode: EpisodeListAdapter.EpisodeClick,
    private val parentView: View,
    private val appInterface: AppInterface
) : LinearLayout(context) {

    /**
     * The picker is 50 high on tablets and 40 on phones, the same choice made for its params when
     * it is added.
     */
    private val seasonDropDown = CustomGenreDropDownComponent2(context, if (checkTablet(context)) 50 else 40)
    private val episodeRecyclerView = RecyclerView(context)
    private val episodeListAdapter = EpisodeListAdapter(context, clickEpisode)
    /**
     * Replaced on each load, never changed in place; index i holds the season named arrName[i].
     */
    private var episodeResponseList = ArrayList<EpisodeModel>()
    /**
     * Cleared and refilled in place, so the list the click listener hands to the popup is always
     * the current one.
     */
    private val arrName = ArrayList<String>()
    /**
     * Empty until the first season is shown.
     */
    private var selectedSeason = ""

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        orientation = VERTICAL

        seasonDropDown.setTextInput(context.getColor(R.color.white), "")
        seasonDropDown.setDropDownImageDrawable(R.drawable.drop_down, 15, 25)
        // The popup gets the names and the current name as they are at tap time.
        seasonDropDown.setOnLayerClickListener {
            CustomModalView().showPopupWindow(parentView, context, arrName, selectedSeason, appInterface)
        }
        // Stays hidden until a load finds at least one season.
        seasonDropDown.visibility = View.GONE
        addView(linearLayoutNoAlign(context, seasonDropDown, 250, if (checkTablet(context)) 50 else 40, 0, 0, 0, 0, 10, 10, 10, 0))

        // Tablets show the episodes side by side, phones one under the other.
        episodeRecyclerView.layoutManager = LinearLayoutManager(
            context,
            if (checkTablet(context)) LinearLayoutManager.HORIZONTAL else LinearLayoutManager.VERTICAL,
            false
        )
        episodeRecyclerView.adapter = episodeListAdapter
        addView(linearLayoutNoAlign(context, episodeRecyclerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 10, 10, 5, 10))

        // The first load starts from the constructor, so the list fills without the caller doing
        // anything.
        updateEpisodeLayout(itemId)
    }

    /**
     * Loads the seasons of assetId again and shows the first one.
     */
    fun updateEpisodeLayout(assetId: String) {
        EpisodeDetailsParser().getEpisodeList(assetId) { episodeList ->
            handleEpisodeList(this, episodeList)
        }
    }

    /**
     * Shows the season at position, named name, in the picker and its episodes in the list.
     */
    fun updateEpisodeAdapter(position: Int, name: String) {
        // Out-of-range positions are ignored: with two seasons, a position of 2 or -1 changes
        // nothing.
        if (position !in episodeResponseList.indices) return
        selectedSeason = name
        seasonDropDown.setTextInput(context.getColor(R.color.white), name)
        // A season with null episodes shows an empty list.
        episodeListAdapter.updateEpisodeList(episodeResponseList[position].episodes ?: ArrayList())
    }

    companion object {
        /** Takes the seasons answer (null when there are none) and shows its first season. */
        @JvmStatic
        fun handleEpisodeList(layout: EpisodeLayout, episodeList: JSONArray?) {
            layout.arrName.clear()
            // Both lists are reset first, so a null answer clears the previous asset's seasons.
            layout.episodeResponseList = ArrayList()
            if (episodeList != null) {
                // Gson reads the array's JSON text into EpisodeModel objects, in the order of the
                // answer.
                val seasons = GsonBuilder().create().fromJson(episodeList.toString(), Array<EpisodeModel>::class.java)
                layout.episodeResponseList = ArrayList(seasons.toList())
                for (item in layout.episodeResponseList) {
                    // E.g. season 3 gives the name "Season 3".
                    layout.arrName.add("Season ${item.season}")
                }
            }
            if (layout.arrName.isNotEmpty()) {
                layout.seasonDropDown.visibility = View.VISIBLE
                layout.updateEpisodeAdapter(0, layout.arrName[0])
            } else {
                layout.seasonDropDown.visibility = View.GONE
                // With no seasons, the episode list is emptied too.
                layout.episodeListAdapter.updateEpisodeList(ArrayList())
            }
        }
    }
}
