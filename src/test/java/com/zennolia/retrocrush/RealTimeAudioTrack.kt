/*
 * Shadows AudioTrack so the reported playback position follows Robolectric's clock. playedFrames
 * and lastMs carry that clock between calls: play starts it, each position query advances it, and
 * writes measure their free room from the same query.
 */
package com.zennolia.retrocrush

import android.media.AudioFormat
import android.media.AudioTrack
import android.os.SystemClock
import java.nio.ByteBuffer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack

/**
 * Robolectric's AudioTrack takes every frame written and counts it as played at once, so ExoPlayer
 * can drain its sample queue ahead of the position it reports and then wait in BUFFERING with its
 * loading paused. This one behaves as a device's track does: it plays the frames written at the
 * track's sample rate on Robolectric's clock while it is playing, and takes no more than its
 * buffer holds.
 */
@Implements(AudioTrack::class)
class RealTimeAudioTrack : ShadowAudioTrack() {
    @RealObject
    private lateinit var track: AudioTrack
    private var playedFrames = 0L
    private var lastMs = 0L

    @Implementation
    public override fun play() {
        super.play()
        lastMs = SystemClock.elapsedRealtime()
    }

    @Implementation
    public override fun flush() {
        super.flush()
        playedFrames = 0
    }

    @Implementation
    public override fun getPlaybackHeadPosition(): Int {
        val now = SystemClock.elapsedRealtime()
        // For example, at 48000 Hz, 20 ms since the last query adds 20 * 48000 / 1000 = 960
        // frames. While the track is not playing only lastMs moves, so paused time is never
        // counted.
        if (track.playState == AudioTrack.PLAYSTATE_PLAYING) playedFrames += (now - lastMs) * track.sampleRate / 1000
        lastMs = now
        // Clamps to the frames actually written, so the head never passes the data the track
        // holds.
        playedFrames = minOf(playedFrames, super.getPlaybackHeadPosition().toLong())
        return playedFrames.toInt()
    }

    @Implementation
    public override fun native_write_native_bytes(buffer: ByteBuffer, position: Int, sizeInBytes: Int, format: Int, isBlocking: Boolean): Int {
        val frameSize = track.channelCount * when (format) {
            AudioFormat.ENCODING_PCM_8BIT -> 1
            AudioFormat.ENCODING_PCM_FLOAT -> 4
            else -> 2
        }
        // Frames written minus frames played. Calling the override here also advances the clock
        // before the room is measured.
        val queued = super.getPlaybackHeadPosition() - getPlaybackHeadPosition()
        // For example, stereo 16-bit gives frameSize 4. A 4096-frame buffer with 1000 frames
        // queued leaves 3096 frames, or 12384 bytes. A larger write is cut to that size, and the
        // smaller count is returned.
        val room = maxOf(0, track.bufferSizeInFrames - queued) * frameSize
        return super.native_write_native_bytes(buffer, position, minOf(sizeInBytes, room), format, isBlocking)
    }
}
