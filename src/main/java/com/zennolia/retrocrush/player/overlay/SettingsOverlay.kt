/*
 * The constructor builds the whole screen in code inside parentView, wraps it in a focusable
 * PopupWindow the size of the display and shows it over the window's decor view. This
 * RelativeLayout itself gets no children. Both list adapters receive the popup along with the host
 * interface. The back button and the "Off" row close it through closeAndResume. The current audio
 * and subtitle choices arrive as strings and go to the adapters unchanged.
 */
package com.zennolia.retrocrush.player.overlay

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomSmallTextView
import com.zennolia.retrocrush.component.PlayerComponent.PlayerBackButton
import com.zennolia.retrocrush.player.AudioLanguageAdapter
import com.zennolia.retrocrush.player.SubTitleAdapter
import com.zennolia.retrocrush.player.playerComponent.PlayerControllerInterface
import com.zennolia.retrocrush.player.playerModel.AudioTrackModel
import com.zennolia.retrocrush.player.playerModel.CCTrackModel
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.relativeLayoutMatchMatch

/**
 * Full-screen popup with the audio tracks on the left and the subtitle tracks on the right, the
 * current choices tinted. A row calls selectAudioTrack or selectSubTitleTrack on the host, "Off"
 * calls hideSubTitle, and each choice, like the back button, resumes playback and closes the
 * popup. The constructor shows it at once over the window.
 */
class SettingsOverlay @JvmOverloads constructor(
    view: View,
    context: Context,
    private val playerControllerInterface: PlayerControllerInterface,
    audioTracks: ArrayList<AudioTrackModel>,
    subTitleTracks: ArrayList<CCTrackModel>,
    selectSubTitle: String?,
    selectAudioTrack: String?,
    window: Window,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Content of the popup; every child built below is added here.
     */
    private val parentView = RelativeLayout(context)
    private val popupWindow: PopupWindow

    init {
        parentView.setBackgroundColor(context.getColor(R.color.black))
        parentView.layoutParams = relativeLayoutMatchMatch()

        val displayMetrics: DisplayMetrics = resources.displayMetrics
        // The last argument makes the popup focusable, so it takes touches and keys; its size is
        // the display in pixels.
        popupWindow = PopupWindow(parentView, displayMetrics.widthPixels, displayMetrics.heightPixels, true)
        // With clipping off, the popup may extend beyond the screen bounds instead of being kept
        // inside them.
        popupWindow.isClippingEnabled = false
        // Touches outside the popup do not dismiss it.
        popupWindow.isOutsideTouchable = false

        val backButton = PlayerBackButton(context)
        // A 50 dp square, 15 dp from the left and 20 dp from the top.
        backButton.layoutParams = LayoutParams(dpToPx(context, 50), dpToPx(context, 50)).also {
            it.setMargins(dpToPx(context, 15), dpToPx(context, 20), 0, 0)
        }
        backButton.setOnClickListener { closeAndResume() }
        parentView.addView(backButton)

        val columns = LinearLayout(context)
        columns.orientation = LinearLayout.HORIZONTAL
        columns.layoutParams = relativeLayoutMatchMatch().also {
            it.addRule(BELOW, backButton.id)
            // Margins of 30 dp at the sides and 10 dp above and below frame the two columns.
            it.setMargins(dpToPx(context, 30), dpToPx(context, 10), dpToPx(context, 30), dpToPx(context, 10))
        }
        parentView.addView(columns)

        val audioColumn = column(context, "Audio")
        audioColumn.addView(list(context, AudioLanguageAdapter(context, audioTracks, playerControllerInterface, popupWindow, selectAudioTrack)))
        columns.addView(audioColumn)

        val subTitleColumn = column(context, "Subtitles")
        val off = CustomSmallTextView(context)
        off.text = "Off"
        off.setPadding(dpToPx(context, 16), dpToPx(context, 12), dpToPx(context, 16), dpToPx(context, 12))
        // Only an empty string tints "Off"; a null choice does not, since the check is equality
        // with "".
        if (selectSubTitle == "") off.setTextColor(context.getColor(R.color.appColor))
        off.setOnClickListener {
            playerControllerInterface.hideSubTitle()
            closeAndResume()
        }
        subTitleColumn.addView(off)
        // "Off" is added before the track list, so it stays first in the column.
        subTitleColumn.addView(list(context, SubTitleAdapter(context, subTitleTracks, playerControllerInterface, popupWindow, selectSubTitle)))
        columns.addView(subTitleColumn)

        // CENTER with offsets 0, 0 places the full-size popup over the whole decor view.
        popupWindow.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
    }

    private fun column(context: Context, title: String): LinearLayout {
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        // Zero width with weight 1 splits the row into two equal halves, one per column.
        column.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
        val heading = CustomSmallTextView(context)
        heading.text = title
        heading.setTextColor(context.getColor(R.color.white))
        // No top padding; 10 dp under the heading separates it from the rows.
        heading.setPadding(dpToPx(context, 16), 0, dpToPx(context, 16), dpToPx(context, 10))
        column.addView(heading)
        return column
    }

    private fun list(context: Context, adapter: RecyclerView.Adapter<*>): RecyclerView {
        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The default vertical LinearLayoutManager shows one row per track, in list order.
        recyclerView.adapter = adapter
        return recyclerView
    }

    /**
     * The buttons switch to the playing state before the host resumes playback, and the popup is
     * dismissed last.
     */
    private fun closeAndResume() {
        playerControllerInterface.playerPlayPauseStateChange(false)
        playerControllerInterface.playerPlay()
        popupWindow.dismiss()
    }
}
