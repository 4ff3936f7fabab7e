/*
 * Drives MainActivity through catalogue features and into the player activities they start. Almost
 * every step goes through waitFor, which idles the app with AppStart.idleUntil until a condition
 * holds, or fails with its label after the timeout (15 seconds unless given). A started activity
 * is taken from the application's shadow, then built by start() from the class named in the intent
 * itself, so the test runs the screen the app chose. Its Player is found through the first
 * PlayerView. Private fields of app classes are read with ReflectionHelpers where nothing on
 * screen shows the value being checked.
 */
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
import com.zennolia.retrocrush.RealTimeAudioTrack
import com.zennolia.retrocrush.adapter.ChannelListAdapter
import com.zennolia.retrocrush.adapter.CustomGridLayoutAdapter
import com.zennolia.retrocrush.adapter.StripViewContinueShelfListAdapter
import com.zennolia.retrocrush.backend.BackendServer
import com.zennolia.retrocrush.component.CustomButtonComponent.CustomButtonIconWithText
import com.zennolia.retrocrush.component.CustomButtonComponent.CustomButtonWithSolidBG
import com.zennolia.retrocrush.component.CustomShelfComponent
import com.zennolia.retrocrush.component.ExternalPromoSlider.ExternalCarausalComponent
import com.zennolia.retrocrush.component.PromoLayoutComponent.PromoVideoLayoutComponent
import com.zennolia.retrocrush.component.StripViewComponent
import com.zennolia.retrocrush.model.HomeShelfResponse
import com.zennolia.retrocrush.navigation.NavigationSingleton
import com.zennolia.retrocrush.parser.BackendParserTest
import com.zennolia.retrocrush.player.LivePlayerActivity
import com.zennolia.retrocrush.player.PromoPlayerActivity
import com.zennolia.retrocrush.player.playerComponent.CustomPlayerComponent
import com.zennolia.retrocrush.utils.AssetBottomSheet
import com.zennolia.retrocrush.view.LayoutClasses.CustomCanvasComponent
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/**
 * The screens the backend stand-in's catalogue reaches beyond the plain shelves (README, "Backend
 * stand-in"): the external promo slider, a custom shelf's cards, a canvas shelf's card, a title
 * with ad cue points, a live asset on a channel page, and Continue Watching after a pause-time
 * report.
 */
@Config(qualifiers = "w360dp-h740dp-xhdpi", shadows = [RealTimeAudioTrack::class])
class CatalogueJobsTest : BackendParserTest() {

    private fun host(): MainActivity {
        // The device is marked as on Wi-Fi before the activity is built, so setup() already runs
        // under that condition.
        AppStart.deviceOnWifi()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * idleUntil returns false on timeout, and assertTrue then fails with what as its message.
     */
    private fun waitFor(what: String, timeoutMs: Long = 15_000, condition: () -> Boolean) =
        assertTrue(what, AppStart.idleUntil(timeoutMs, condition))

    private fun <T : View> views(root: View, type: Class<T>) = AppStart.views(root, type)

    private fun shows(root: View, text: String) =
        views(root, TextView::class.java).any { it.isShown && it.text.toString().trim() == text }

    /**
     * Returns the first shown view with a click listener in tree order; it throws if the subtree
     * has none.
     */
    private fun firstClickable(root: View) = views(root, View::class.java).first { it.isShown && it.hasOnClickListeners() }

    private fun startedActivity(): Intent {
        // peekNextStartedActivity waits without consuming. nextStartedActivity then removes the
        // intent, so successive calls return successive starts.
        waitFor("an activity started") { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    /** Builds the player activity the app started. */
    private fun start(intent: Intent): ActivityController<out Activity> {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        // setup() takes the activity through create, start and resume, so its views and player
        // exist once this returns.
        return Robolectric.buildActivity(type, intent).setup()
    }

    private fun open(intent: Intent): Activity = start(intent).get()

    private fun playerOf(intent: Intent): Player = playerIn(open(intent))

    private fun playerIn(activity: Activity) =
        views(activity.window.decorView, PlayerView::class.java).first().player!!

    /**
     * The URI of the loaded media item, which tests compare with the "url" field of the intent's
     * "response" JSON.
     */
    private fun playing(player: Player) = player.currentMediaItem!!.localConfiguration!!.uri.toString()

    /** Taps the tile at position of the shelf named shelf, then the play icon of the sheet it opens. */
    private fun playFromShelf(activity: MainActivity, shelf: String, position: Int) {
        tapTile(activity, shelf, position)
        playFromSheet(activity)
    }

    private fun tapTile(activity: MainActivity, shelf: String, position: Int) {
        // row is assigned inside the wait lambda so the match from the last successful poll is the
        // one used afterwards.
        var row: StripViewComponent? = null
        waitFor("the shelf $shelf") {
            row = views(activity.window.decorView, StripViewComponent::class.java).firstOrNull { shows(it, shelf) }
            row != null
        }
        val tiles = views(row!!, RecyclerView::class.java).first()
        // A view holder for the position exists only after the RecyclerView has bound and laid it
        // out, which happens after the shelf's data loads.
        waitFor("the tiles of $shelf") { tiles.findViewHolderForAdapterPosition(position) != null }
        firstClickable(tiles.findViewHolderForAdapterPosition(position)!!.itemView).performClick()
    }

    private fun playFromSheet(activity: MainActivity) {
        var sheet: AssetBottomSheet? = null
        waitFor("the title's sheet") {
            // The sheet fragment can be present before its dialog exists, so the wait requires a
            // non-null dialog.
            sheet = activity.supportFragmentManager.fragments.filterIsInstance<AssetBottomSheet>().firstOrNull()
            sheet?.dialog != null
        }
        sheet!!.dialog!!.findViewById<View>(R.id.img_play_icon).performClick()
    }

    /** Also: back on Home from Live TV, the regular promo that the external one replaces stays hidden. */
    @Test
    fun theExternalPromoSlidersPlayOpensThePromoPlayer() {
        val activity = host()
        val decor = activity.window.decorView
        waitFor("the promo slider") { views(decor, ExternalCarausalComponent::class.java).any { it.isShown } }
        // Switching to Live TV and back to Home makes Home bind its regular promo again.
        activity.navView.selectedItemId = R.id.navigation_livetv
        activity.navView.selectedItemId = R.id.navigation_home
        val promo = views(decor, PromoVideoLayoutComponent::class.java).single()
        waitFor("the regular promo bound again") {
            // The private homeShelfResponse having a non-empty itemId shows that the regular promo
            // was bound again; the next assertion checks it still shows no text.
            ReflectionHelpers.getField<HomeShelfResponse>(promo, "homeShelfResponse").itemId!!.isNotEmpty()
        }
        assertTrue(views(promo, TextView::class.java).none { it.isShown && it.text.isNotBlank() })
        var slide: View? = null
        waitFor("the promo slider's slide") {
            val carousel = views(decor, ExternalCarausalComponent::class.java).firstOrNull { it.isShown }
            val pager = carousel?.let { views(it.viewPager, RecyclerView::class.java).first() }
            // The current slide is the view holder at the pager's currentItem in its inner
            // RecyclerView; it is null until that page is laid out.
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
        // The promo player must load the same url that the "response" extra carries.
        assertEquals(response.getString("url"), playing(playerOf(intent)))
    }

    @Test
    fun aCustomCardOpensItsShelfPage() {
        val activity = host()
        var card: CustomShelfComponent? = null
        waitFor("the custom cards") {
            // The card is picked by the shown title "After Dark"; its first solid button opens the
            // shelf page.
            card = views(activity.window.decorView, CustomShelfComponent::class.java).firstOrNull { shows(it, "After Dark") }
            card != null
        }
        views(card!!, CustomButtonWithSolidBG::class.java).first().performClick()
        waitFor("the shelf's page") {
            // Both the fragment tag and a shown grid of two items are required, so the shelf's
            // titles have actually loaded.
            NavigationSingleton.currentFragmentTag == "__SHELF_DETAILS_FRAGMENT__" &&
                views(activity.window.decorView, RecyclerView::class.java)
                    .any { it.isShown && it.adapter is CustomGridLayoutAdapter && it.adapter!!.itemCount == 2 }
        }
    }

    /**
     * The canvas card on Home: its deepLink button and its video button open those titles' pages,
     * a tap on its image the linked shelf's page. Movies and Shows show the same shelf.
     */
    @Test
    fun aCanvasCardsButtonsAndImageOpenTheirPages() {
        val activity = host()
        val decor = activity.window.decorView
        // card() finds the card again on each use instead of keeping a reference, so views rebuilt
        // after a back-stack pop are still found.
        fun card(): CustomCanvasComponent {
            var card: CustomCanvasComponent? = null
            waitFor("the canvas card") {
                card = views(decor, CustomCanvasComponent::class.java).firstOrNull { it.isShown && shows(it, "Learn more") }
                card != null
            }
            return card!!
        }
        // Each pair names a button and the start of the description shown on the title page it
        // opens.
        for ((button, description) in listOf("Learn more" to "A courier races", "Watch now" to "The final night of an arcade")) {
            views(card(), CustomButtonWithSolidBG::class.java).first { shows(it, button) }.performClick()
            waitFor("the page of the title behind $button") {
                activity.supportFragmentManager.fragments.filterIsInstance<AssetDetailsFragment>().any { page ->
                    page.view?.let { root -> views(root, TextView::class.java).any { it.isShown && it.text.startsWith(description) } } == true
                }
            }
            // Popping the back stack returns to Home before the next button is tried.
            activity.supportFragmentManager.popBackStack()
        }
        // The card's first child is its image; tapping it opens the linked shelf.
        card().getChildAt(0).performClick()
        waitFor("the linked shelf's page") {
            NavigationSingleton.currentFragmentTag == "__SHELF_DETAILS_FRAGMENT__" &&
                views(decor, RecyclerView::class.java)
                    .any { it.isShown && it.adapter is CustomGridLayoutAdapter && it.adapter!!.itemCount == 2 }
        }
        for (page in listOf("__MOVIE_FRAGMENT__", "__SHOWS_FRAGMENT__")) {
            NavigationSingleton.showTabFragment(page, activity.supportFragmentManager, Bundle())
            // card() fails through waitFor if the canvas card is missing from either page.
            card()
        }
    }

    /** Turned while a title's sheet shows, Home comes back and the tile's sheet plays it. */
    @Test
    fun aTitlesSheetShownAsTheScreenTurnsLeavesHomeWorking() {
        AppStart.deviceOnWifi()
        // The controller is kept so the activity can be recreated like a rotation.
        val turned = Robolectric.buildActivity(MainActivity::class.java).setup()
        tapTile(turned.get(), "New Arrivals", 0)
        waitFor("the title's sheet") { turned.get().supportFragmentManager.fragments.any { it is AssetBottomSheet } }
        // Recreating while the sheet shows must leave Home able to show the tile again and play
        // it, which the next line proves with a started intent that carries "response".
        turned.recreate()
        playFromShelf(turned.get(), "New Arrivals", 0)
        assertTrue(startedActivity().hasExtra("response"))
    }

    @Test
    fun aTitleWithCuePointsPlaysItsContentAfterTheAdRequest() {
        val activity = host()
        playFromShelf(activity, "New Arrivals", 0)
        val intent = startedActivity()
        val response = JSONObject(intent.getStringExtra("response")!!)
        val adTag = response.getString("pre_roll_url")
        // Once the random-number token is removed, no other "__JTV__" token may remain, so every
        // other placeholder in the ad tag was filled before the player started.
        assertFalse(adTag, adTag.replace("__JTV__RANDOM__NUMBER__", "").contains("__JTV__"))
        val screen = open(intent)
        val player = playerIn(screen)
        // Playback of the content starting shows that the ad request did not block it.
        waitFor("the content playing") { player.isPlaying }
        // The ad request the ads media source made: a VMAP data URI with the ad tag, its random
        // number filled in.
        val component = views(screen.window.decorView, CustomPlayerComponent::class.java).first()
        val adRequest = ReflectionHelpers.getField<DataSpec>(component, "dataSpec")
        // The private dataSpec holds the ad request, a data URI whose text after "base64," is
        // decoded into the VMAP document.
        val vmap = String(Base64.decode(adRequest.uri.toString().substringAfter("base64,"), Base64.DEFAULT))
        // The pattern is the ad tag up to the token, matched literally, followed by one or more
        // digits. For a tag "X__JTV__RANDOM__NUMBER__", the VMAP must contain "X" followed by a
        // number.
        val filled = Regex.escape(adTag.substringBefore("__JTV__RANDOM__NUMBER__")) + "\\d+"
        assertTrue(vmap, Regex(filled).containsMatchIn(vmap))
        // After the ad request, the player holds the title's own url.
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
        // The first channel's page holds the shelf "Retro Toons On Demand", whose first tile is a
        // live asset.
        playFromShelf(activity, "Retro Toons On Demand", 0)
        val intent = startedActivity()
        assertEquals(LivePlayerActivity::class.java.name, intent.component!!.className)
        assertEquals(JSONObject(intent.getStringExtra("response")!!).getString("url"), playing(playerOf(intent)))
    }

    /** Plays the tile at position of Saturday Morning Cartoons until a pause time of itemId is saved, then closes the player. */
    private fun playUntilPauseReport(activity: MainActivity, position: Int, itemId: String) {
        playFromShelf(activity, "Saturday Morning Cartoons", position)
        // The controller is kept so this player can be torn down once the report is seen.
        val player = start(startedActivity())
        // Sixty ticks of play: the player's own threads run in real time, slower on a busy machine.
        waitFor("a pause-time report", 90_000) {
            // Each poll advances the main looper by one second. The backend logs "pause time of"
            // followed by itemId once the app reports it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            BackendServer.log().any { it.startsWith("pause time of $itemId") }
        }
        // Pausing, stopping and destroying the activity releases this player before the next title
        // is played.
        player.pause().stop().destroy()
    }

    /**
     * Played for 60 one-second ticks, a film and an episode of Pixel Knights are tiles of Home's
     * Continue Watching shelf, newest first, with their remaining time; each tile's sheet resumes
     * it. The watch list's Continue tab lists them and removes one.
     */
    @Test
    fun titlesPlayedPastAPauseReportAreContinuedFromHomeAndRemoved() {
        // Continue Watching belongs to a signed-in user. continueWatchUrl being non-empty shows
        // the personal navigation has loaded.
        signIn("viewer@example.com", "Retro1234")
        val activity = host()
        val decor = activity.window.decorView
        waitFor("the personal navigation") { app.continueWatchUrl.isNotEmpty() }
        // The film is played first and the episode second, so newest-first puts the episode at
        // position 0, as the loop below expects.
        playUntilPauseReport(activity, 2, "pixel-knights-movie")
        playUntilPauseReport(activity, 0, "pixel-knights-s1e1")
        // Home is left and selected again after both reports, so the Continue Watching shelf is
        // looked for only once both pause times are saved.
        NavigationSingleton.showTabFragment("__WATCHLIST_FRAGMENT__", activity.supportFragmentManager, Bundle())
        activity.navView.selectedItemId = R.id.navigation_home
        var tiles: RecyclerView? = null
        waitFor("Home's Continue Watching tiles") {
            tiles = views(decor, RecyclerView::class.java).firstOrNull { it.isShown && it.adapter is StripViewContinueShelfListAdapter }
            tiles?.findViewHolderForAdapterPosition(1) != null
        }
        for ((position, episode) in listOf(0 to "S1E1", 1 to null)) {
            val tile = tiles!!.findViewHolderForAdapterPosition(position)!!.itemView
            // The remaining time reads like " 1h 5m" or " 42m", with a leading space before each
            // part.
            assertTrue(views(tile, TextView::class.java).any { it.isShown && it.text.matches(Regex("""( \d+h)? \d+m""")) })
            episode?.let { assertTrue(shows(tile, it)) }
            firstClickable(tile).performClick()
            playFromSheet(activity)
            val again = startedActivity()
            val pauseTime = JSONObject(again.getStringExtra("response")!!).getLong("pause_time")
            assertTrue(pauseTime > 0)
            val player = start(again)
            // The resumed player starts at or after the saved pause_time, and that pause_time must
            // be positive.
            assertTrue(playerIn(player.get()).currentPosition >= pauseTime)
            player.pause().stop().destroy()
        }
        NavigationSingleton.showTabFragment("__WATCHLIST_FRAGMENT__", activity.supportFragmentManager, Bundle())
        waitFor("the tabs") { views(decor, TabLayout::class.java).any { it.isShown } }
        views(decor, TabLayout::class.java).first { it.isShown }.getTabAt(1)!!.select()
        var grid: RecyclerView? = null
        waitFor("listed in Continue") {
            grid = views(decor, RecyclerView::class.java)
                .firstOrNull { it.isShown && it.adapter is CustomGridLayoutAdapter }
            grid?.findViewHolderForAdapterPosition(1) != null
        }
        // A long press on the first grid item brings up its actions, including "Remove".
        views(grid!!.findViewHolderForAdapterPosition(0)!!.itemView, View::class.java).first { it.isLongClickable }.performLongClick()
        views(decor, CustomButtonIconWithText::class.java).first { shows(it, "Remove") }.performClick()
        // Removal leaves either one item or, if the grid was emptied, a hidden grid.
        waitFor("removed") { grid!!.adapter!!.itemCount == 1 || !grid!!.isShown }
    }
}
