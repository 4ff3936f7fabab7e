/*
 * Stream quality report kinds as a closed set. Each constant needs its own branch in
 * sendJTVQoeEvent's when.
 */
package com.zennolia.retrocrush.Analytics.JTVAnalytics

/**
 * QoE report events. JTVQoeReportAnalytics maps each to its EventType text.
 */
enum class JTVQOELogEvent {
    JTVCurrentBandwidth,
    JTVStartBuffering,
    JTVStopBuffering,
    JTVLoadingDelay,
    JTVErrorCode;
}
