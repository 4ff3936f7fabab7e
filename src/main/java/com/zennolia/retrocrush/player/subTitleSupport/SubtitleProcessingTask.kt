/*
 * Fetches a subtitle file with OkHttp, writes it under a timestamped name in the app cache and
 * parses it on AsyncTask's background thread. FormatTTML reads TTML, and FormatSRT reads both SRT
 * and VTT. Both fill a TimedTextObject keyed by start time, with parseTime turning each timestamp
 * into milliseconds. onPostExecute hands the result to the main thread, where subtitleProcessesor
 * polls the player and looks up the caption. The host must stop that loop through
 * subtitleDisplayHandler and call deleteSubTitleFile to remove the cached copy.
 */
package com.zennolia.retrocrush.player.subTitleSupport

import android.content.Context
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.media3.exoplayer.ExoPlayer
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomSmallTextView
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.io.InputStream

/**
 * Downloads a sidecar subtitle file (SRT, VTT or TTML) into the cache, parses it off the main
 * thread, then shows the caption for the player's position in subtitleText, checking every 100 ms
 * until the host removes subtitleProcessesor from subtitleDisplayHandler.
 */
class SubtitleProcessingTask(
    context: Context,
    private val subtitlePath: String,
    private val subtitleType: SubtitleType,
    private val player: ExoPlayer,
    private val subtitleText: CustomSmallTextView
) : AsyncTask<Void, Void, TimedTextObject?>() {

    private val cacheDir: File = context.cacheDir
    /**
     * Set once the download has been written, before parsing, so deleteSubTitleFile can remove the
     * file even when parsing then fails.
     */
    private var subtitleFile: File? = null
    private var timedText: TimedTextObject? = null

    val subtitleDisplayHandler = Handler(Looper.getMainLooper())

    val subtitleProcessesor: Runnable = object : Runnable {
        override fun run() {
            // When no caption covers the position the text becomes empty, clearing the view; the
            // view is written only when the text differs.
            val caption = timedText?.captionAt(player.currentPosition)
            val text = caption?.content ?: ""
            if (subtitleText.text.toString() != text) {
                subtitleText.text = text
            }
            // It re-posts itself every 100 ms and keeps running until removeCallbacks is called on
            // this handler.
            subtitleDisplayHandler.postDelayed(this, 100)
        }
    }

    override fun doInBackground(vararg params: Void?): TimedTextObject? {
        return try {
            val request = Request.Builder().url(subtitlePath).build()
            // The timestamp keeps files from separate loads apart, and the extension is the enum
            // name lowercased, e.g. VTT gives .vtt.
            val file = File(cacheDir, "subtitle_${System.currentTimeMillis()}.${subtitleType.name.lowercase()}")
            OkHttpClient().newCall(request).execute().use { response ->
                val body = response.body ?: return null
                // A failed response or a missing body returns null, so onPostExecute never starts
                // the display loop.
                if (!response.isSuccessful) return null
                file.outputStream().use { out -> body.byteStream().copyTo(out) }
            }
            subtitleFile = file
            // VTT goes through FormatSRT, whose cue scan skips the header line and anything
            // without -->.
            val format: TimedTextFileFormat = if (subtitleType == SubtitleType.TTML) FormatTTML() else FormatSRT()
            file.inputStream().use { format.parseFile(file.name, it) }
        } catch (e: Exception) {
            Log.e("SubtitleProcessingTask", "subtitle not loaded: ${e.message}")
            null
        }
    }

    override fun onPostExecute(result: TimedTextObject?) {
        timedText = result
        if (result != null) {
            subtitleDisplayHandler.post(subtitleProcessesor)
        }
    }

    fun deleteSubTitleFile() {
        subtitleFile?.delete()
        subtitleFile = null
    }
}

/**
 * SubRip and WebVTT cues: an optional number line, a "start --> end" line (hours optional, "," or
 * "." before the milliseconds), then the text lines up to a blank line.
 */
private class FormatSRT : TimedTextFileFormat {
    @Throws(FatalParsingException::class, IOException::class)
    override fun parseFile(fileName: String?, inputStream: InputStream?): TimedTextObject? {
        if (inputStream == null) throw FatalParsingException("no subtitle stream")
        val tto = TimedTextObject()
        tto.fileName = fileName
        val lines = inputStream.bufferedReader().readLines()
        var i = 0
        while (i < lines.size) {
            val line = lines[i].trim()
            i++
            if (!line.contains("-->")) continue
            val parts = line.split("-->")
            val caption = Caption()
            caption.start = Time(parseTime(parts[0]))
            // E.g. "00:00:01,500 --> 00:00:04,000 align:start" gives start 1500 and end 4000 ms,
            // since split(" ")[0] drops any cue settings after the end time.
            caption.end = Time(parseTime(parts[1].trim().split(" ")[0]))
            val text = StringBuilder()
            // Text runs to the next blank line, with tags such as <i> removed and the lines joined
            // by newlines.
            while (i < lines.size && lines[i].isNotBlank()) {
                if (text.isNotEmpty()) text.append("\n")
                text.append(lines[i].replace(Regex("<[^>]*>"), ""))
                i++
            }
            caption.content = text.toString()
            // A later cue with the same start replaces the earlier one in the map.
            tto.captions[caption.start.mseconds] = caption
        }
        return tto
    }

    /**
     * Writing subtitles back out is not supported, so this returns null.
     */
    override fun toFile(tto: TimedTextObject?): Any? = null
}

/**
 * TTML: each <p begin=".." end="..">text</p> is a caption; <br/> becomes a line break.
 */
private class FormatTTML : TimedTextFileFormat {
    @Throws(FatalParsingException::class, IOException::class)
    override fun parseFile(fileName: String?, inputStream: InputStream?): TimedTextObject? {
        if (inputStream == null) throw FatalParsingException("no subtitle stream")
        val tto = TimedTextObject()
        tto.fileName = fileName
        val xml = inputStream.bufferedReader().readText()
        // DOT_MATCHES_ALL lets a paragraph span lines, and the lazy .*? stops at the first </p>.
        val paragraph = Regex("<p\\b([^>]*)>(.*?)</p>", RegexOption.DOT_MATCHES_ALL)
        for (match in paragraph.findAll(xml)) {
            val attributes = match.groupValues[1]
            // Paragraphs lacking either begin or end are skipped.
            val begin = Regex("begin=\"([^\"]+)\"").find(attributes)?.groupValues?.get(1) ?: continue
            val end = Regex("end=\"([^\"]+)\"").find(attributes)?.groupValues?.get(1) ?: continue
            val caption = Caption()
            caption.start = Time(parseTime(begin))
            caption.end = Time(parseTime(end))
            caption.content = match.groupValues[2]
                .replace(Regex("<br\\s*/?>"), "\n")
                .replace(Regex("<[^>]*>"), "")
                .trim()
            tto.captions[caption.start.mseconds] = caption
        }
        return tto
    }

    override fun toFile(tto: TimedTextObject?): Any? = null
}

/** "01:02:03,456", "02:03.456" or "3.5s" in milliseconds. */
private fun parseTime(value: String): Int {
    // E.g. "02:03,5" becomes "02:03.5" and folds to 2*60+3.5 = 123.5 s, returned as 123500 ms.
    val text = value.trim().replace(',', '.')
    if (text.endsWith("s") && !text.contains(":")) {
        // A bare seconds value with an s suffix, e.g. "3.5s", gives 3.5*1000 = 3500 ms.
        return (text.dropLast(1).toDouble() * 1000).toInt()
    }
    val fields = text.split(":")
    var seconds = 0.0
    for (field in fields) {
        seconds = seconds * 60 + field.toDouble()
    }
    return (seconds * 1000).toInt()
}
