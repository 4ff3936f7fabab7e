/*
 * Fills the subtitle popup list and applies the chosen caption track. A track with no language is
 * shown as the original-English entry, tinted when no subtitle is selected. Other tracks show
 * their locale display name, plus the label in parentheses, and are tinted when their language
 * equals `selectSubTitle`. A tap forwards the track to the controller and tints the tapped row,
 * then resumes playback and dismisses the popup.
 */
package com.zennolia.retrocrush.player

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.recyclerview.widget.RecyclerView

import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.databinding.SubtitleLayoutBinding
import com.zennolia.retrocrush.player.playerComponent.PlayerControllerInterface
import com.zennolia.retrocrush.player.playerModel.CCTrackModel

import java.util.ArrayList
import java.util.Locale

import strings.StringResolver

class SubTitleAdapter(
    private val context: Context,
    private val modelList: ArrayList<CCTrackModel>,
    private val playerControllerInterface: PlayerControllerInterface,
    private val popupWindow: PopupWindow,
    private val selectSubTitle:String?
) :RecyclerView.Adapter<SubTitleAdapter.ViewHolder>() {

    interface SelectCCTrack{
        fun selectCCTrack(language:String?)
    }

    inner class ViewHolder(private val binding: SubtitleLayoutBinding):RecyclerView.ViewHolder(binding.root){

        fun setDataToView(position: Int){

            if (modelList[position].language == null){
                binding.ccLanguage.text =StringResolver.getString(R.string.English_Original,context)
                if (selectSubTitle == null ){
                    binding.ccLanguage.setTextColor(context.getColor(R.color.appColor))
                }
            } else {
                if (modelList[position].language != null){
                    val lang = Locale(modelList[position].language).displayLanguage
                    // Language "es" with label "CC" shows "Spanish (CC)"; without a label it shows
                    // just "Spanish".
                    binding.ccLanguage.text = if (modelList[position].label != null) lang + " (" + modelList[position].label+")" else lang
                    // Matching uses the language itself, unlike the audio list, which matches by
                    // `languageCode`.
                    if (modelList[position].language == selectSubTitle){
                        binding.ccLanguage.setTextColor(context.getColor(R.color.appColor))
                    }
                }
            }
            // The holder is passed along so the handler can tint the row that was tapped.
            binding.llLanguage.setOnClickListener { handleSubTitleClick(this@SubTitleAdapter ,position,this@ViewHolder) }
        }

        /**
         * A null language clears the subtitle by sending three nulls. Both branches tint the
         * tapped row before the popup closes.
         */
        fun handleSubTitleClick(adapter: SubTitleAdapter, i: Int, holder: SubTitleAdapter.ViewHolder) {
            if (adapter.modelList[i].language == null){
                adapter.playerControllerInterface.selectSubTitleTrack(null,null,null)
                holder.binding.ccLanguage.setTextColor(adapter.context.getColor(R.color.appColor))
            }else {
                adapter.playerControllerInterface.selectSubTitleTrack(adapter.modelList[i].id,adapter.modelList[i].label,adapter.modelList[i].language)
                holder.binding.ccLanguage.setTextColor(adapter.context.getColor(R.color.appColor))
            }
            adapter.playerControllerInterface.playerPlayPauseStateChange(false)
            adapter.playerControllerInterface.playerPlay()
            adapter.popupWindow.dismiss()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubTitleAdapter.ViewHolder {
        return ViewHolder(SubtitleLayoutBinding.inflate(LayoutInflater.from(parent.context),parent,false))
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    override fun onBindViewHolder(holder: SubTitleAdapter.ViewHolder, position: Int) {
        holder.setDataToView(position)
    }
}
