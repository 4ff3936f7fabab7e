/*
 * Lists episodes as EpisodeListComponent views sized for tablet or phone, and passes the tapped
 * Episode to the EpisodeClick callback. onCreateViewHolder computes the image size from
 * checkTablet, stores it in fields and hands it to each new component. onBindViewHolder later
 * reads the stored width for the tablet row, which relies on RecyclerView creating a holder before
 * binding it.
 */
package com.zennolia.retrocrush.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.zennolia.retrocrush.component.EpisodeListComponent
import com.zennolia.retrocrush.model.Episode
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.dpToPx

class EpisodeListAdapter(
    private val context: Context,
    private val episodeClick: EpisodeClick
) : RecyclerView.Adapter<EpisodeListAdapter.ViewHolder>() {
    private val modelList = ArrayList<Episode>()
    /**
     * Both size fields are set in onCreateViewHolder: 200 by 120 dp on a tablet and 50 by 35 dp
     * otherwise, each converted by dpToPx. They stay 0 until the first holder is created.
     */
    private var episodeImageWidth = 0
    private var episodeImageHeight = 0

    class ViewHolder(val episodeListComponent: EpisodeListComponent) :
        RecyclerView.ViewHolder(episodeListComponent)

    override fun getItemCount(): Int = modelList.size

    /**
     * Returning the position gives every row its own view type. A holder is then only reused for
     * the same position, and onCreateViewHolder runs once for each distinct position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    fun updateEpisodeList(list: ArrayList<Episode>) {
        modelList.clear()
        modelList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (checkTablet(context)) {
            // On a tablet the row is exactly as wide as the episode image, for example dpToPx of
            // 200, with wrap-content height. On a phone the row wraps in both directions. Both
            // branches use dpToPx(10) margins above and below.
            true -> {
                holder.episodeListComponent.layoutParams = RelativeLayout.LayoutParams(
                    episodeImageWidth,
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                ).apply {
                    topMargin = dpToPx(context, 10)
                    bottomMargin = dpToPx(context, 10)
                }

                holder.episodeListComponent.setData(modelList[position])
            }
            false -> {
                holder.episodeListComponent.layoutParams =
                    RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                    ).apply {
                        topMargin = dpToPx(context, 10)
                        bottomMargin = dpToPx(context, 10)
                    }
                holder.episodeListComponent.setData(modelList[position])
            }
        }

        holder.episodeListComponent.onEpisodeClickListener {
            episodeClick.onEpisodeClick(modelList[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        episodeImageWidth = dpToPx(context, if (checkTablet(context)) 200 else 50)
        episodeImageHeight = dpToPx(context, if (checkTablet(context)) 120 else 35)
        return ViewHolder(
            EpisodeListComponent(
                context,
                episodeImageWidth,
                episodeImageHeight
            )
        )
    }

    interface EpisodeClick {
        fun onEpisodeClick(episode: Episode)
    }
}
