/*
 * Implements Media3's AnalyticsListener, overriding a long list of its callbacks with empty
 * bodies, so an instance attached to a player accepts each event shown here and discards it. The
 * class has no fields, so no state is shared between callbacks and no call order must be kept.
 * Several deprecated callbacks sit beside their newer overloads; each pair is independent, and
 * behavior added to one form does not run through the other.
 */
package com.zennolia.retrocrush.player.playerComponent

import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.common.AudioAttributes
import androidx.media3.common.Player.Commands
import androidx.media3.common.DeviceInfo
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Player.PositionInfo
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime
import androidx.media3.exoplayer.analytics.AnalyticsListener.Events
import androidx.media3.exoplayer.audio.AudioSink.AudioTrackConfig
import java.io.IOException

/**
 * AnalyticsListener gives its methods default empty bodies, so these overrides add no behavior
 * yet; they only fix the spot where handling for each event would go.
 */
class UpdateProgressListener : AnalyticsListener {
    override fun onAudioAttributesChanged(
        eventTime: EventTime,
        audioAttributes: AudioAttributes
    ) {
    }

    override fun onAudioCodecError(eventTime: EventTime, audioCodecError: Exception) {
    }

    /**
     * Older three-argument form; the overload near the end of the class adds
     * initializationDurationMs, the time the decoder took to initialize.
     */
    @Deprecated("Deprecated in Java")
    override fun onAudioDecoderInitialized(
        eventTime: EventTime,
        decoderName: String,
        initializedTimestampMs: Long
    ) {
    }

    override fun onAudioDecoderReleased(eventTime: EventTime, decoderName: String) {
    }

    override fun onAudioDisabled(eventTime: EventTime, decoderCounters: DecoderCounters) {
    }

    override fun onAudioEnabled(eventTime: EventTime, decoderCounters: DecoderCounters) {
    }

    override fun onAudioInputFormatChanged(
        eventTime: EventTime,
        format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation?
    ) {
    }

    override fun onAudioPositionAdvancing(eventTime: EventTime, playoutStartSystemTimeMs: Long) {
    }

    override fun onAudioSessionIdChanged(eventTime: EventTime, audioSessionId: Int) {
    }

    override fun onAudioSinkError(eventTime: EventTime, audioSinkError: Exception) {
    }

    override fun onAudioTrackInitialized(
        eventTime: EventTime,
        audioTrackConfig: AudioTrackConfig
    ) {
    }

    override fun onAudioTrackReleased(eventTime: EventTime, audioTrackConfig: AudioTrackConfig) {
    }

    /**
     * Reports that the audio output ran short of data; elapsedSinceLastFeedMs is the gap since
     * audio was last written, and this empty body leaves underruns unrecorded.
     */
    override fun onAudioUnderrun(
        eventTime: EventTime,
        bufferSize: Int,
        bufferSizeMs: Long,
        elapsedSinceLastFeedMs: Long
    ) {
    }

    override fun onAvailableCommandsChanged(
        eventTime: EventTime,
        availableCommands: Commands
    ) {
    }

    /**
     * bitrateEstimate is in bits per second, while totalLoadTimeMs and totalBytesLoaded describe
     * the loading this estimate is based on; for example, 2,000,000 bytes over 4,000 ms alone
     * would be 16,000,000 bits over 4 s, or 4,000,000 bits per second.
     */
    override fun onBandwidthEstimate(
        eventTime: EventTime,
        totalLoadTimeMs: Int,
        totalBytesLoaded: Long,
        bitrateEstimate: Long
    ) {
    }

    /**
     * Deprecated List<Cue> form; the CueGroup overload later in the class carries the same cues
     * together with their presentation time.
     */
    @Deprecated("Deprecated in Java")
    override fun onCues(eventTime: EventTime, cues: List<Cue>) {
    }

    override fun onDeviceInfoChanged(eventTime: EventTime, deviceInfo: DeviceInfo) {
    }

    override fun onDeviceVolumeChanged(eventTime: EventTime, volume: Int, muted: Boolean) {
    }

    override fun onDownstreamFormatChanged(
        eventTime: EventTime,
        mediaLoadData: MediaLoadData
    ) {
    }

    override fun onDrmKeysLoaded(eventTime: EventTime) {
    }

    override fun onDrmKeysRemoved(eventTime: EventTime) {
    }

    override fun onDrmKeysRestored(eventTime: EventTime) {
    }

    /**
     * Deprecated form without the DRM state; the later overload also passes that state as an int.
     */
    @Deprecated("Deprecated in Java")
    override fun onDrmSessionAcquired(eventTime: EventTime) {
    }

    override fun onDrmSessionManagerError(eventTime: EventTime, error: Exception) {
    }

    override fun onDrmSessionReleased(eventTime: EventTime) {
    }

    /**
     * droppedFrames counts the frames dropped over elapsedMs, the span since the previous report,
     * for example 12 frames in 5,000 ms.
     */
    override fun onDroppedVideoFrames(eventTime: EventTime, droppedFrames: Int, elapsedMs: Long) {
    }

    /**
     * Unlike the per-event callbacks, this one receives the Player itself and an Events set naming
     * which events fired, and it runs after those callbacks for the same batch, so it is where
     * several changes can be read together; it is empty here.
     */
    override fun onEvents(player: Player, events: Events) {
    }

    override fun onIsLoadingChanged(eventTime: EventTime, isLoading: Boolean) {
    }

    override fun onIsPlayingChanged(eventTime: EventTime, isPlaying: Boolean) {
    }

    override fun onLoadCanceled(
        eventTime: EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
    }

    override fun onLoadCompleted(
        eventTime: EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
    }

    /**
     * wasCanceled tells whether the error caused the load to be cancelled; the IOException itself
     * is dropped by this empty body.
     */
    override fun onLoadError(
        eventTime: EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean
    ) {
    }

    override fun onLoadStarted(
        eventTime: EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
    }

    @Deprecated("Deprecated in Java")
    override fun onLoadingChanged(eventTime: EventTime, isLoading: Boolean) {
    }

    override fun onMaxSeekToPreviousPositionChanged(
        eventTime: EventTime,
        maxSeekToPreviousPositionMs: Long
    ) {
    }

    override fun onMediaItemTransition(
        eventTime: EventTime,
        mediaItem: MediaItem?,
        reason: Int
    ) {
    }

    override fun onMediaMetadataChanged(
        eventTime: EventTime,
        mediaMetadata: MediaMetadata
    ) {
    }

    override fun onMetadata(eventTime: EventTime, metadata: Metadata) {
    }

    override fun onPlayWhenReadyChanged(
        eventTime: EventTime,
        playWhenReady: Boolean,
        reason: Int
    ) {
    }

    override fun onPlaybackParametersChanged(
        eventTime: EventTime,
        playbackParameters: PlaybackParameters
    ) {
    }

    /**
     * state is one of Player's STATE_IDLE, STATE_BUFFERING, STATE_READY or STATE_ENDED int
     * constants.
     */
    override fun onPlaybackStateChanged(eventTime: EventTime, state: Int) {
    }

    override fun onPlaybackSuppressionReasonChanged(
        eventTime: EventTime,
        playbackSuppressionReason: Int
    ) {
    }

    /**
     * Called with a non-null error when playback fails, whereas onPlayerErrorChanged below can
     * also receive null when the error is cleared.
     */
    override fun onPlayerError(eventTime: EventTime, error: PlaybackException) {
    }

    override fun onPlayerErrorChanged(eventTime: EventTime, error: PlaybackException?) {
    }

    override fun onPlayerReleased(eventTime: EventTime) {
    }

    /**
     * Deprecated combined form; playWhenReady and playbackState also arrive separately through
     * onPlayWhenReadyChanged and onPlaybackStateChanged above.
     */
    @Deprecated("Deprecated in Java")
    override fun onPlayerStateChanged(
        eventTime: EventTime,
        playWhenReady: Boolean,
        playbackState: Int
    ) {
    }

    override fun onPlaylistMetadataChanged(
        eventTime: EventTime,
        mediaMetadata: MediaMetadata
    ) {
    }

    /**
     * Deprecated form carrying only the reason; the later overload also gives the old and new
     * PositionInfo, from which the distance of a jump could be taken.
     */
    @Deprecated("Deprecated in Java")
    override fun onPositionDiscontinuity(eventTime: EventTime, reason: Int) {
    }

    /**
     * output is typed Any because the rendered target can be a Surface or another kind of video
     * output object.
     */
    override fun onRenderedFirstFrame(
        eventTime: EventTime,
        output: Any,
        renderTimeMs: Long
    ) {
    }

    override fun onRendererReadyChanged(
        eventTime: EventTime,
        rendererName: Int,
        renderTimeMs: Int,
        isReady: Boolean
    ) {
    }

    override fun onRepeatModeChanged(eventTime: EventTime, repeatMode: Int) {
    }

    override fun onSeekBackIncrementChanged(
        eventTime: EventTime,
        seekBackIncrementMs: Long
    ) {
    }

    override fun onSeekForwardIncrementChanged(
        eventTime: EventTime,
        seekForwardIncrementMs: Long
    ) {
    }

    @Deprecated("Deprecated in Java")
    override fun onSeekStarted(eventTime: EventTime) {
    }

    override fun onShuffleModeChanged(eventTime: EventTime, shuffleModeEnabled: Boolean) {
    }

    override fun onSkipSilenceEnabledChanged(
        eventTime: EventTime,
        skipSilenceEnabled: Boolean
    ) {
    }

    override fun onSurfaceSizeChanged(eventTime: EventTime, width: Int, height: Int) {
    }

    /**
     * reason is one of Player's TIMELINE_CHANGE_REASON int constants, telling whether the playlist
     * changed or the source updated the timeline.
     */
    override fun onTimelineChanged(eventTime: EventTime, reason: Int) {
    }

    override fun onTrackSelectionParametersChanged(
        eventTime: EventTime,
        trackSelectionParameters: TrackSelectionParameters
    ) {
    }

    override fun onTracksChanged(
        eventTime: EventTime,
        tracks: Tracks
    ) {
    }

    override fun onUpstreamDiscarded(
        eventTime: EventTime,
        mediaLoadData: MediaLoadData
    ) {
    }

    override fun onVideoCodecError(eventTime: EventTime, videoCodecError: Exception) {
    }

    @Deprecated("Deprecated in Java")
    override fun onVideoDecoderInitialized(
        eventTime: EventTime,
        decoderName: String,
        initializedTimestampMs: Long
    ) {
    }

    override fun onVideoDecoderReleased(eventTime: EventTime, decoderName: String) {
    }

    override fun onVideoDisabled(eventTime: EventTime, decoderCounters: DecoderCounters) {
    }

    override fun onVideoEnabled(eventTime: EventTime, decoderCounters: DecoderCounters) {
    }

    override fun onVideoFrameProcessingOffset(
        eventTime: EventTime,
        totalProcessingOffsetUs: Long,
        frameCount: Int
    ) {
    }

    override fun onVideoInputFormatChanged(
        eventTime: EventTime,
        format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation?
    ) {
    }

    /**
     * Deprecated form with separate width, height, rotation and pixel ratio; the overload at the
     * end of the class bundles these values in a VideoSize.
     */
    @Deprecated("Deprecated in Java")
    override fun onVideoSizeChanged(
        eventTime: EventTime,
        width: Int,
        height: Int,
        unappliedRotationDegrees: Int,
        pixelWidthHeightRatio: Float
    ) {
    }

    /**
     * volume is the player's linear volume, from 0.0 for silence to 1.0 for full.
     */
    override fun onVolumeChanged(eventTime: EventTime, volume: Float) {
    }

    override fun onAudioDecoderInitialized(
        eventTime: EventTime,
        decoderName: String,
        initializedTimestampMs: Long,
        initializationDurationMs: Long
    ) {
    }
    override fun onCues(
        eventTime: EventTime,
        cueGroup: CueGroup
    ) {
    }

    override fun onDrmSessionAcquired(
        eventTime: EventTime,
        state: Int
    ) {
    }
    override fun onPositionDiscontinuity(
        eventTime: EventTime,
        oldPosition: PositionInfo,
        newPosition: PositionInfo,
        reason: Int
    ) {
    }
    /**
     * Video counterpart of the four-argument audio decoder callback, again with
     * initializationDurationMs alongside the initialization timestamp.
     */
    override fun onVideoDecoderInitialized(
        eventTime: EventTime,
        decoderName: String,
        initializedTimestampMs: Long,
        initializationDurationMs: Long
    ) {
    }
    override fun onVideoSizeChanged(
        eventTime: EventTime,
        videoSize: VideoSize
    ) {
    }
}
