/*
 * Drives playback through the app's parsers against BackendServer, then starts the player
 * activities under Robolectric to see which URI their PlayerView's player loaded.
 * PostGetPlayVideoParser is given a host activity, and the test catches the Intent it starts
 * through the host's shadow, reads its JSON "response" extra, and builds VideoPlayerActivity from
 * that same Intent. The live case builds the Intent itself from LiveTvGetPlayParser's answer. Each
 * check compares the player's current media URI with the response's "url".
 */
package com.zennolia.retrocrush.player

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.media3.ui.PlayerView
import com.zennolia.retrocrush.backend.BackendServer
import com.zennolia.retrocrush.parser.BackendParserTest
import com.zennolia.retrocrush.parser.ChannelListParser
import com.zennolia.retrocrush.parser.LiveTvGetPlayParser
import com.zennolia.retrocrush.parser.PostGetPlayVideoParser
import com.zennolia.retrocrush.parser.await
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import com.zennolia.retrocrush.AppStart
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Playback jobs against the backend stand-in: the app's getPlay call opens the on-demand player on
 * the media the server names, and a live channel's stream opens the live player.
 */
class PlaybackTest : BackendParserTest() {

    /** The players name their analytics sessions after the device id, which a device always has. */
    @Before
    fun device() {
        // JUnit runs superclass @Before methods first, so this runs after BackendParserTest has
        // started the server and loaded the config.
        AppStart.deviceOnWifi()
    }

    /** The activity the parser's startActivity reached, waiting (main looper running) up to 20 s. */
    private fun startedFrom(host: Activity): Intent {
        // The parser starts the player only after its network call, so this polls.
        // nextStartedActivity removes the Intent it returns, so each call consumes one start.
        val deadline = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(host).nextStartedActivity?.let { return it }
            check(System.currentTimeMillis() < deadline) { "no player was started" }
            Thread.sleep(5)
        }
    }

    /**
     * Depth-first search of the view tree that returns the first PlayerView found, or null when
     * there is none.
     */
    private fun playerViewIn(view: View): PlayerView? {
        if (view is PlayerView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) playerViewIn(view.getChildAt(i))?.let { return it }
        }
        return null
    }

    private fun playingUri(activity: Activity): String {
        val playerView = playerViewIn(activity.window.decorView)
        assertNotNull("a player view", playerView)
        // Each !! requires a player to be attached and to hold a media item with a local
        // configuration, whose uri is the address being played.
        return playerView!!.player!!.currentMediaItem!!.localConfiguration!!.uri.toString()
    }

    @Test
    fun playAFreeTitleFromItsGetPlayResponse() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val asset = JSONObject().put("item_id", "neon-drift").put("subscriber_type", "free")

        PostGetPlayVideoParser(host).callGetPlayVideoApi(asset, false)
        val started = startedFrom(host)

        assertEquals(VideoPlayerActivity::class.java.name, started.component!!.className)
        val response = JSONObject(started.getStringExtra("response")!!)
        // The url is BackendServer's base URL plus /media/<item_id>.wav, so neon-drift gives
        // baseUrl + "/media/neon-drift.wav".
        assertEquals(BackendServer.baseUrl() + "/media/neon-drift.wav", response.getString("url"))

        val player = Robolectric.buildActivity(VideoPlayerActivity::class.java, started).setup().get()
        assertEquals(response.getString("url"), playingUri(player))
    }

    @Test
    fun aPlayResponseWithNullSubChannelsAndCuePointsStillPlays() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val asset = JSONObject().put("item_id", "neon-drift").put("subscriber_type", "free")
        PostGetPlayVideoParser(host).callGetPlayVideoApi(asset, false)
        // A real response is fetched first, and startedFrom consumes that first start. Then
        // cuepoints and details.sub_channel are set to JSON null.
        val response = JSONObject(startedFrom(host).getStringExtra("response")!!).put("cuepoints", JSONObject.NULL)
        response.getJSONObject("details").put("sub_channel", JSONObject.NULL)

        // handlePlayResponse is called directly with the altered response, with no network call,
        // so the next startedFrom sees this second start.
        PostGetPlayVideoParser(host).handlePlayResponse(response, asset, false, false, "free")
        val started = startedFrom(host)

        assertEquals(VideoPlayerActivity::class.java.name, started.component!!.className)
        val player = Robolectric.buildActivity(VideoPlayerActivity::class.java, started).setup().get()
        // The nulls must not stop the player from loading the same url.
        assertEquals(response.getString("url"), playingUri(player))
    }

    @Test
    fun playALiveChannelStream() {
        val channels = await<JSONArray?> { ChannelListParser().getChannelList(it) }!!
        val free = (0 until channels.length()).map { channels.getJSONObject(it) }
            .first { it.getString("subscriber_type") == "free" }
        val stream = await<JSONObject?> { LiveTvGetPlayParser().callLiveTvGetPlayParser(free.getString("item_id"), it) }!!

        // Built by hand, since no parser starts LivePlayerActivity here. The stream JSON travels
        // as the "response" extra, as in the on-demand case.
        val intent = Intent(context, LivePlayerActivity::class.java).putExtra("response", stream.toString())
        val player = Robolectric.buildActivity(LivePlayerActivity::class.java, intent).setup().get()
        assertEquals(stream.getString("url"), playingUri(player))
    }
}
