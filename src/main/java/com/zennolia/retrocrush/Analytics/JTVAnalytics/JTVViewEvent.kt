/*
 * Names the video playback and advertisement events that view analytics can report, including
 * heartbeat and error.
 */
package com.zennolia.retrocrush.Analytics.JTVAnalytics

enum class JTVViewEvent {
    JTVStartVideo,
    JTVStopVideo,
    JTVPauseVideo,
    JTVResumeVideo,
    JTVHeartbeatVideo,
    JTVPlaybackError,
    JTVPauseCusterVideo,
    JTVResumeCusterVideo,
    JTVAdStartVideo,
    JTVAdStopVideo,
    JTVAdvertiseStart,
    JTVAdvertiseEnd,
    JTVNoAdvertise;
}
