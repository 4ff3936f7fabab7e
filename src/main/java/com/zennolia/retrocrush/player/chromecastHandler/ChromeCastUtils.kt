/*
 * The constructor registers one session listener on the shared cast session manager. If data is
 * given, it also builds the media description at once. Every session callback ends in
 * onApplicationConnected or onApplicationDisconnected, which keep isCasting and the owner's
 * callback in step. loadRemoteMedia needs both an earlier setCastElements and a live session, and
 * otherwise sends nothing. release undoes the registration, after which session changes no longer
 * reach the owner.
 */
package com.zennolia.retrocrush.player.chromecastHandler

import android.content.Context
import android.net.Uri
import android.util.Log
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaTrack
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.common.images.WebImage
import com.zennolia.retrocrush.utils.checkFileExtension
import org.json.JSONObject

/**
 * Sends a play response to the connected cast device. setCastElements turns the response into the
 * cast media description (URL, or the Widevine DASH URL for DRM content, title, image, duration,
 * subtitle track); loadRemoteMedia starts it on the receiver. onCastingChanged hears true when a
 * cast session starts or resumes and false when it ends or the receiver app goes away. source
 * names the screen that casts ("bottomsheet", "player"); castData, when given, is the response to
 * cast. Without a cast framework instance (no Google Play services) nothing is sent.
 */
class ChromeCastUtils(
    context: Context,
    private val source: String,
    castData: JSONObject?,
    private val onCastingChanged: (Boolean) -> Unit
) {
    /**
     * Any exception from getSharedInstance leaves this null, and the safe calls below then make
     * listener registration, loading and release do nothing.
     */
    private val castContext: CastContext? = try {
        CastContext.getSharedInstance()
    } catch (e: Exception) {
        null
    }
    private var mediaInfo: MediaInfo? = null
    /**
     * The owner can read it; only the two session handlers change it.
     */
    var isCasting: Boolean = false
        private set

    /**
     * Failed starts and resumes count as disconnects. A suspension and the in-between callbacks
     * change nothing, so isCasting stays true while a session is suspended.
     */
    private val sessionListener = object : SessionManagerListener<CastSession> {
        override fun onSessionStarted(session: CastSession, sessionId: String) = onApplicationConnected()
        override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) = onApplicationConnected()
        override fun onSessionEnded(session: CastSession, error: Int) = onApplicationDisconnected()
        override fun onSessionStartFailed(session: CastSession, error: Int) = onApplicationDisconnected()
        override fun onSessionResumeFailed(session: CastSession, error: Int) = onApplicationDisconnected()
        override fun onSessionSuspended(session: CastSession, reason: Int) {}
        override fun onSessionStarting(session: CastSession) {}
        override fun onSessionEnding(session: CastSession) {}
        override fun onSessionResuming(session: CastSession, sessionId: String) {}
    }

    init {
        castContext?.sessionManager?.addSessionManagerListener(sessionListener, CastSession::class.java)
        if (castData != null) setCastElements(castData)
    }

    private fun onApplicationConnected() {
        isCasting = true
        onCastingChanged(true)
    }

    /** Playback is local again: the receiver app is gone or is about to be replaced. */
    fun onApplicationDisconnected() {
        isCasting = false
        onCastingChanged(false)
    }

    /** Builds the cast media description from a play response. */
    fun setCastElements(response: JSONObject) {
        var url = response.optString("url")
        // DRM content takes drm_info.wv_dash_url, keeping the plain url when that key is absent;
        // without drm_info the flag alone changes nothing.
        if (response.optBoolean("is_drm_encrypted") && response.has("drm_info")) {
            url = response.getJSONObject("drm_info").optString("wv_dash_url", url)
        }
        val details = response.optJSONObject("details")
        val metadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
        metadata.putString(MediaMetadata.KEY_TITLE, response.optString("title"))
        // Prefers details.thumb_land, then details.thumbnail; with no details both give an empty
        // string and no image is added.
        val image = details?.optString("thumb_land").orEmpty().ifEmpty { details?.optString("thumbnail").orEmpty() }
        if (image.isNotEmpty()) metadata.addImage(WebImage(Uri.parse(image)))

        // The match ignores case, so "LIVE" also marks a live stream.
        val live = response.optString("streamtype").equals("live", true)
        val builder = MediaInfo.Builder(url)
            .setStreamType(if (live) MediaInfo.STREAM_TYPE_LIVE else MediaInfo.STREAM_TYPE_BUFFERED)
            .setContentType(contentType(url))
            .setMetadata(metadata)
        // details.duration is read as seconds: 1500 becomes 1 500 000 ms. Live streams and a
        // missing or zero duration set no length.
        val duration = details?.optLong("duration") ?: 0L
        if (!live && duration > 0) builder.setStreamDuration(duration * 1000)
        // subtitle_url wins; cc_url_vtt is read only when subtitle_url is empty.
        val subtitleUrl = response.optString("subtitle_url").ifEmpty { response.optString("cc_url_vtt") }
        // The literal text "null" is skipped like an empty value, so no track is added for it.
        if (subtitleUrl.isNotEmpty() && subtitleUrl != "null") {
            builder.setMediaTracks(
                listOf(
                    MediaTrack.Builder(1, MediaTrack.TYPE_TEXT)
                        .setName("English")
                        .setSubtype(MediaTrack.SUBTYPE_SUBTITLES)
                        .setContentId(subtitleUrl)
                        .setContentType("text/vtt")
                        .setLanguage("en")
                        .build()
                )
            )
        }
        // Replaces any earlier description; nothing reaches the receiver until loadRemoteMedia.
        mediaInfo = builder.build()
    }

    /** Starts the media set by setCastElements on the receiver at position (ms). */
    fun loadRemoteMedia(position: Long, autoPlay: Boolean) {
        // Without an earlier setCastElements there is nothing to send.
        val info = mediaInfo ?: return
        // The session is looked up at call time, so one started after construction is used; any
        // missing link in the chain is logged and the call ends.
        val remoteMediaClient = castContext?.sessionManager?.currentCastSession?.remoteMediaClient
        if (remoteMediaClient == null) {
            Log.w("ChromeCastUtils", "$source: no cast session to load into")
            return
        }
        remoteMediaClient.load(
            MediaLoadRequestData.Builder()
                .setMediaInfo(info)
                .setAutoplay(autoPlay)
                .setCurrentTime(position)
                .build()
        )
    }

    /** Stops listening to cast sessions; the owner calls it when it goes away. */
    fun release() {
        // The session manager is shared and outlives this object, and the listener keeps calling
        // onCastingChanged until it is removed here.
        castContext?.sessionManager?.removeSessionManagerListener(sessionListener, CastSession::class.java)
    }

    /**
     * Uses the URL's path so a query string does not hide the extension, falling back to the whole
     * URL when there is no path. "M3U8" matches after lowercasing, and anything unlisted is sent
     * as MP4.
     */
    private fun contentType(url: String): String = when (checkFileExtension(Uri.parse(url).path ?: url).lowercase()) {
        "m3u8" -> "application/x-mpegurl"
        "mpd" -> "application/dash+xml"
        "wav" -> "audio/wav"
        "mp3" -> "audio/mpeg"
        else -> "video/mp4"
    }
}
