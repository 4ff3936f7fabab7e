/*
 * Fills the audio-track popup list and applies the user's choice to the player. Each row shows the
 * track's label or its language name, and the row matching `selectAudioTrack` is tinted in the app
 * color. Rows are filled from `modelList` in `setDataToView`, and a tap in `handleLanguageClick`
 * reads the same list. A tap forwards the track to the controller, resumes playback and dismisses
 * the `popupWindow` passed in.
 */
package com.zennolia.retrocrush.player

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.recyclerview.widget.RecyclerView

import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.databinding.AudioLanguageLayoutBinding
import com.zennolia.retrocrush.player.playerComponent.PlayerControllerInterface
import com.zennolia.retrocrush.player.playerModel.AudioTrackModel

import java.util.ArrayList
import java.util.Locale

import strings.StringResolver

class AudioLanguageAdapter(
    private val context: Context,
    private val modelList: ArrayList<AudioTrackModel>,
    private val playerControllerInterface: PlayerControllerInterface,
    private val popupWindow: PopupWindow,
    private val selectAudioTrack: String?
) :RecyclerView.Adapter<AudioLanguageAdapter.ViewHolder>() {

    interface SelectAudioTrack{
        fun selectAudioTrack(language:String?)
    }

    inner class ViewHolder(private val binding: AudioLanguageLayoutBinding):RecyclerView.ViewHolder(binding.root){

        fun setDataToView(position: Int){

            // A track with no language shows the default-track string and is tinted only when no
            // track is selected (`selectAudioTrack` is null).
            if (modelList[position].language == null){
                binding.language.text =StringResolver.getString(R.string.Default_Track,context)
                if (selectAudioTrack == null){
                    binding.language.setTextColor(context.getColor(R.color.appColor))
                }
            } else {
                if (modelList[position].language != null){

                    // With an empty selection, row 0 is always tinted. Any other row is tinted
                    // only if its `languageCode` also equals the selection.
                    if (selectAudioTrack == ""){
                        if (position == 0){
                            binding.language.setTextColor(context.getColor(R.color.appColor))
                        } else{
                            if (modelList[position].languageCode == selectAudioTrack){
                                binding.language.setTextColor(context.getColor(R.color.appColor))
                            }
                        }
                    }else{
                        // Otherwise the match is by `languageCode`, not by language: a selection
                        // of "fr" tints the row whose `languageCode` is "fr".
                        if (modelList[position].languageCode == selectAudioTrack){
                            binding.language.setTextColor(context.getColor(R.color.appColor))
                        }
                    }
                    // A label takes priority over the language. Otherwise the language is shown by
                    // its locale display name, so "de" with no label shows "German" under an
                    // English default locale.
                    binding.language.text = if (modelList[position].label != null) modelList[position].label else Locale(modelList[position].language).displayLanguage
                }
            }

            binding.llLanguage.setOnClickListener { handleLanguageClick(this@AudioLanguageAdapter, position) }

        }

        /**
         * The choice is sent to the controller before playback resumes. A null `languageCode` (not
         * language) clears the selection by sending three nulls.
         */
        fun handleLanguageClick(adapter: AudioLanguageAdapter, i: Int) {
            if (adapter.modelList[i].languageCode == null){
                adapter.playerControllerInterface.selectAudioTrack(null,null,null)
            }else{
                adapter.playerControllerInterface.selectAudioTrack(adapter.modelList[i].id,adapter.modelList[i].label,adapter.modelList[i].languageCode)
            }
            adapter.playerControllerInterface.playerPlayPauseStateChange(false)
            adapter.playerControllerInterface.playerPlay()
            adapter.popupWindow.dismiss()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudioLanguageAdapter.ViewHolder {
        return ViewHolder(AudioLanguageLayoutBinding.inflate(LayoutInflater.from(parent.context),parent,false))
    }

    override fun getItemCount(): Int {
        return modelList.size
    }
    override fun onBindViewHolder(holder: AudioLanguageAdapter.ViewHolder, position: Int) {
        holder.setDataToView(position)
    }
}
