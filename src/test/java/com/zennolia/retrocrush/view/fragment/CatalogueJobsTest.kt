package com.zennolia.retrocrush.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.media3.common.Player
import androidx.media3.datasource.DataSpec
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.zennolia.retrocrush.AppStart
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.adapter.ChannelListAdapter
import com.zennolia.retrocrush.adapter.CustomGridLayoutAdapter
import com.zennolia.retrocrush.backend.BackendServer
import com.zennolia.retrocrush.component.CustomButtonComponent.CustomButtonIconWithText
import com.zennolia.retrocrush.component.CustomButtonComponent.CustomButtonWithSolidBG
import com.zennolia.retrocrush.component.CustomShelfComponent
import com.zennolia.retrocrush.component.ExternalPromoSlider.ExternalCarausalComponent
import com.zennolia.retrocrush.component.StripViewComponent
import com.zennolia.retrocrush.navigation.NavigationSingleton
import com.zennolia.retrocrush.parser.BackendParserTest
import com.zennolia.retrocrush.player.LivePlayerActivity
import com.zennolia.retrocrush.player.PromoPlayerActivity
import com.zennolia.retrocrush.player.playerComponent.CustomPlayerComponent
import com.zennolia.retrocrush.utils.AssetBottomSheet
import com.zennolia.retrocrush.view.activity.MainActivity
import com.google.android.material.tabs.TabLayout
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/**
 * The screens the backend stand-in's catalogue reaches beyond the plain shelves (README, "Backend
 * stand-in"): the external promo slider, a custom shelf's cards, a title with ad cue points, a
 * live asset on a channel page, and Continue Watching after a pause-time report.
 */
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class CatalogueJobsTest : BackendParserTest() {

    private fun host(): MainActivity {
        AppStart.deviceOnWifi()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun waitFor(what: String, timeoutMs: Long = 15_000, condition: () -> Boolean) =
        assertTrue(what, AppStart.idleUntil(timeoutMs, condition))

    private fun <T : View> views(root: View, type: Class<T>) = AppStart.views(root, type)

    private fun shows(root: View, text: String) =
        views(root, TextView::class.java).any { it.isShown && it.text.toString().trim() == text }

    private fun firstClickable(root: View) = views(root, View::class.java).first { it.isShown && it.hasOnClickListeners() }

    private fun startedActivity(): Intent {
        waitFor("an activity started") { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    /** Builds the player activity the app started. */
    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun playerOf(intent: Intent): Player = playerIn(open(intent))

    private fun playerIn(activity: Activity) =
        views(activity.window.decorView, PlayerView::class.java).first().player!!

    private fun playing(player: Player) = player.currentMediaItem!!.localConfiguration!!.uri.toString()

    /** Taps the tile at position of the shelf named shelf, then the play icon of the sheet it opens. */
    private fun playFromShelf(activity: MainActivity, shelf: String, position: Int) {
        var row: StripViewComponent? = null
        waitFor("the shelf $shelf") {
            row = views(activity.window.decorView, StripViewComponent::class.java).firstOrNull { shows(it, shelf) }
            row != null
        }
        val tiles = views(row!!, RecyclerView::class.java).first()
        waitFor("the tiles of $shelf") { tiles.findViewHolderForAdapterPosition(position) != null }
        firstClickable(tiles.findViewHolderForAdapterPosition(position)!!.itemView).performClick()
        playFromSheet(activity)
    }

    private fun playFromSheet(activity: MainActivity) {
        var sheet: AssetBottomSheet? = null
        waitFor("the title's sheet") {
            sheet = activity.supportFragmentManager.fragments.filterIsInstance<AssetBottomSheet>().firstOrNull()
            sheet?.dialog != null
        }
        sheet!!.dialog!!.findViewById<View>(R.id.img_play_icon).performClick()
    }

    @Test
    fun theExternalPromoSlidersPlayOpensThePromoPlayer() {
        val activity = host()
        var slide: View? = null
        waitFor("the promo slider") {
            val carousel = views(activity.window.decorView, ExternalCarausalComponent::class.java).firstOrNull { it.isShown }
            val pager = carousel?.let { views(it.viewPager, RecyclerView::class.java).first() }
            slide = pager?.findViewHolderForAdapterPosition(carousel!!.viewPager.currentItem)?.itemView
            slide != null
        }
        val play = views(slide!!, ImageView::class.java)
            .first { it.drawable != null && shadowOf(it.drawable).createdFromResId == R.drawable.play_black }
        (play.parent as View).performClick()
        val intent = startedActivity()
        assertEquals(PromoPlayerActivity::class.java.name, intent.component!!.className)
        val response = JSONObject(intent.getStringExtra("response")!!)
        assertTrue(response.getBoolean("is_promo"))
        assertEquals(response.getString("url"), playing(playerOf(intent)))
    }

    @Test
    fun aCustomCardOpensItsShelfPage() {
        val activity = host()
        var card: CustomShelfComponent? = null
        waitFor("the custom cards") {
            card = views(activity.window.decorView, CustomShelfComponent::class.java).firstOrNull { shows(it, "After Dark") }
            card != null
        }
        views(card!!, CustomButtonWithSolidBG::class.java).first().performClick()
        waitFor("the shelf's page") {
            NavigationSingleton.currentFragmentTag == "__SHELF_DETAILS_FRAGMENT__" &&
                views(activity.window.decorView, RecyclerView::class.java)
                    .any { it.isShown && it.adapter is CustomGridLayoutAdapter && it.adapter!!.itemCount == 2 }
        }
    }

    @Test
    fun aTitleWithCuePointsPlaysItsContentAfterTheAdRequest() {
        val activity = host()
        playFromShelf(activity, "New Arrivals", 0)
        val intent = startedActivity()
        val response = JSONObject(intent.getStringExtra("response")!!)
        val adTag = response.getString("pre_roll_url")
        assertFalse(adTag, adTag.replace("__JTV__RANDOM__NUMBER__", "").contains("__JTV__"))
        val screen = open(intent)
        val player = playerIn(screen)
        waitFor("the content playing") { player.isPlaying }
        // The ad request the ads media source made: a VMAP data URI with the ad tag, its random
        // number filled in.
        val component = views(screen.window.decorView, CustomPlayerComponent::class.java).first()
        val adRequest = ReflectionHelpers.getField<DataSpec>(component, "dataSpec")
        val vmap = String(Base64.decode(adRequest.uri.toString().substringAfter("base64,"), Base64.DEFAULT))
        val filled = Regex.escape(adTag.substringBefore("__JTV__RANDOM__NUMBER__")) + "\\d+"
        assertTrue(vmap, Regex(filled).containsMatchIn(vmap))
        assertEquals(response.getString("url"), playing(player))
    }

    @Test
    fun aLiveAssetOnAChannelPagePlaysInTheLivePlayer() {
        val activity = host()
        var channels: RecyclerView? = null
        waitFor("the channel logos") {
            channels = views(activity.window.decorView, RecyclerView::class.java).firstOrNull { it.adapter is ChannelListAdapter }
            (channels?.childCount ?: 0) == 3
        }
        channels!!.getChildAt(0).performClick()
        playFromShelf(activity, "Retro Toons On Demand", 0)
        val intent = startedActivity()
        assertEquals(LivePlayerActivity::class.java.name, intent.component!!.className)
        assertEquals(JSONObject(intent.getStringExtra("response")!!).getString("url"), playing(playerOf(intent)))
    }

    /** Played for 60 one-second ticks, a title's position is saved: listed, resumed, then removed. */
    @Test
    fun aTitlePlayedPastAPauseReportIsContinuedAndThenRemoved() {
        signIn("viewer@example.com", "Retro1234")
        val activity = host()
        waitFor("the personal navigation") { app.continueWatchUrl.isNotEmpty() }
        playFromShelf(activity, "Saturday Morning Cartoons", 2)
        playerOf(startedActivity())
        // Sixty ticks of play: the player's own threads run in real time, slower on a busy machine.
        waitFor("a pause-time report", 90_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            BackendServer.log().any { it.startsWith("pause time of pixel-knights-movie") }
        }
        NavigationSingleton.showTabFragment("__WATCHLIST_FRAGMENT__", activity.supportFragmentManager, Bundle())
        waitFor("the tabs") { views(activity.window.decorView, TabLayout::class.java).any { it.isShown } }
        views(activity.window.decorView, TabLayout::class.java).first { it.isShown }.getTabAt(1)!!.select()
        var grid: RecyclerView? = null
        waitFor("listed in Continue") {
            grid = views(activity.window.decorView, RecyclerView::class.java)
                .firstOrNull { it.isShown && it.adapter is CustomGridLayoutAdapter }
            grid?.findViewHolderForAdapterPosition(0) != null
        }
        firstClickable(grid!!.findViewHolderForAdapterPosition(0)!!.itemView).performClick()
        playFromSheet(activity)
        val again = startedActivity()
        val pauseTime = JSONObject(again.getStringExtra("response")!!).getLong("pause_time")
        assertTrue(pauseTime > 0)
        assertTrue(playerOf(again).currentPosition >= pauseTime)
        views(grid!!.findViewHolderForAdapterPosition(0)!!.itemView, View::class.java).first { it.isLongClickable }.performLongClick()
        views(activity.window.decorView, CustomButtonIconWithText::class.java).first { shows(it, "Remove") }.performClick()
        waitFor("removed") { grid!!.adapter!!.itemCount == 0 || !grid!!.isShown }
    }
}
