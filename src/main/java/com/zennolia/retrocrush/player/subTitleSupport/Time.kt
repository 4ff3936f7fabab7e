package com.zennolia.retrocrush.player.subTitleSupport

/**
 * A point in a subtitle file's timeline, in milliseconds.
 */
class Time(@JvmField var mseconds: Int)
