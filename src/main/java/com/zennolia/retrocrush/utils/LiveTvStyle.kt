/*
 * Holds the live TV guide's style settings: sizes, fonts and colors for time cells, program cells,
 * the now button, channel rows and the time indicator. Every value is a var, so any caller can
 * change it at runtime. Colors come in two forms: parsed color ints, and raw hex strings for
 * program text.
 */
package com.zennolia.retrocrush.utils

import android.graphics.Color

object LiveTvStyle {
    /**
     * At PROGRAM_WIDTH_PER_MINUTE = 6, a width of 180 equals 30 minutes, so one time cell spans
     * half an hour of program.
     */
    var TIME_CELL_WIDTH = 180
    var TIME_CELL_HEIGHT = 40
    /**
     * Color.parseColor runs when the object is first used, and a malformed string throws
     * IllegalArgumentException at that point.
     */
    var TIME_CELL_TEXT_COLOR = Color.parseColor("#FFFFFFFF")
    var TIME_CELL_TEXT_FONT = AppStyle.openSansSemiBold

    var TIME_CELL_TEXT_SIZE = 14
    var TIME_CELL_TEXT_SIZE_TAB = 16

    var PROGRAM_TEXT_FONT = AppStyle.openSansRegular
    var PROGRAM_TEXT_SIZE = 14
    var PROGRAM_TEXT_SIZE_TAB = 16

    //program title, duration textbox colors.
    var CURRENT_PROGRAM_TITLE_COLOR = "#FFFFFF"
    /**
     * Unlike the other colors, these stay as hex strings rather than parsed ints.
     */
    var CURRENT_PROGRAM_DURATION_COLOR = "#FFFFFF"
    var CURRENT_PROGRAM_TIME_COLOR = "#FFFFFF"
    var PAST_PROGRAM_TITLE_COLOR = "#d4dedb"
    var PAST_PROGRAM_DURATION_COLOR = "#767a80"
    var PAST_PROGRAM_TIME_COLOR = "#767a80"
    var FUTURE_PROGRAM_TITLE_COLOR = "#d4dedb"
    var FUTURE_PROGRAM_DURATION_COLOR = "#8e9398"
    var FUTURE_PROGRAM_TIME_COLOR = "#8e9398"

    // Now button
    var NOW_BTN_WIDTH = 150
    var NOW_BTN_HEIGHT = 30
    var NOW_BTN_COLOR = Color.parseColor("#04F9B9")
    var NOW_BTN_TEXT = "NOW PLAYING"
    var NOW_BTN_TEXT_COLOR = Color.parseColor("#FFFFFFFF")
    var NOW_BTN_TEXT_FONT = AppStyle.openSansBold

    //sidebar and channel margin.
    var CHANNEL_LIST_TOP_MARGIN = 40
    var CHANNEL_ITEM_HEIGHT = 80
    var CHANNEL_ITEM_WIDTH = 100

    // program width = m * duration
    var PROGRAM_WIDTH_PER_MINUTE = 6

    //time indicator
    var TIME_INDICATOR_WIDTH = 2
    var TIME_INDICATOR_COLOR = Color.parseColor("#FFFFFFFF")
    /**
     * Equal to TIME_CELL_HEIGHT and CHANNEL_LIST_TOP_MARGIN, all 40.
     */
    var TIME_INDICATOR_TOP_MARGIN = 40

    var LIVE_TV_BACKGROUND_COLOR = Color.parseColor("#181918")

}
