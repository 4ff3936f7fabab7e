/*
 * Bundles many unrelated callback interfaces into one adapter whose behaviour depends on the
 * object held in core and, for some methods, on the role number. Each method casts core to the
 * type it needs, so the adapter must be built with a core and role that match the interface the
 * caller uses, or the call fails with ClassCastException. The largest paths post gzipped JSON
 * batches over HTTP, turning network, encoding and redirect outcomes into SendResult codes. Others
 * run transactional maintenance on the event database: clearing dropped-event counts, reading
 * upload metrics, purging events past their maximum age and rescheduling contexts that still have
 * events. The rest forward media, caption, camera, trigger and logging callbacks to the held
 * object.
 */
package app.transport

import android.content.Context
import android.util.Base64
import android.util.Log
import androidx.camera.core.impl.SessionConfig
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import androidx.concurrent.futures.CallbackToFutureAdapter
import backend.HttpBackend
import com.google.firebase.encoders.EncodingException
import com.google.firebase.inappmessaging.internal.MetricsLoggerClient
import com.google.firebase.inappmessaging.internal.ProgramaticContextualTriggers
import com.google.firebase.inappmessaging.internal.injection.modules.ProgrammaticContextualTriggerFlowableModule
import com.google.firebase.inappmessaging.internal.injection.modules.TransportClientModule
import contexts.ContextBuilder
import contexts.LogTransport
import contexts.SendContext
import dbconfig.HelperConfig
import engine.PlayerCore
import eventstore.EventDatabase
import extract.CaptionReader
import extract.SampleOutput
import extract.StreamInfo
import extract.TimeConverter
import flowable.BufferedEmitter
import guard.LockedWork
import listeners.ListenerEvent
import mediautil.ByteReader
import mediautil.Numbers
import mediautil.SampleSink
import mediautil.ValueSink
import metrics.DropReason
import metrics.UploadMetrics
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.internal._UtilJvmKt
import payload.BatchedRequest
import payload.LogResponse
import payload.Uploader
import playback.FrameSize
import playback.MediaInfo
import playback.MetadataEntries
import playback.PlaybackListener
import playback.SelectionParams
import priorities.Priorities
import response.SendResult
import sqlhelper.HelperFactory
import sqlhelper.OpenHelper
import sqlimpl.FrameworkHelper
import subtitle.EncodedSample
import subtitle.SubtitleTimeline
import subtitle.TimedEntry
import support.HttpRequest
import support.OpenCallback
import tasks.CancelAction
import text.CueSet
import textout.CueSink
import triggers.SubscribeHandler
import triggers.TriggerEmitter
import videocap.StreamUpdateCallback
import videocap.VideoCaptureHost
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * core is cast inside every method; role is read only by accept, execute and invoke to choose a
 * branch.
 */
class TransportAdapter(
    val core: Any,
    val role: Int
) :
    ValueSink,
    EventListener.Factory,
    HelperFactory,
    SampleSink,
    TimeConverter,
    ListenerEvent,
    CallbackToFutureAdapter.Resolver<Any?>,
    LockedWork,
    SubscribeHandler,
    ProgramaticContextualTriggers.Listener,
    MetricsLoggerClient.EngagementMetricsLoggerInterface {

    /**
     * Keeps only the session builder as core, with role 19, which no role switch names, so any
     * role-based method would take its else branch; host is not stored.
     */
    constructor(host: VideoCaptureHost, builder: SessionConfig.Builder) : this(builder, 19)

    @Throws(IOException::class)
    fun send(request: HttpRequest): SendResult {
        // Here core must be an HttpBackend; it supplies both the read timeout and the JSON
        // encoder.
        val backend = core as HttpBackend
        val url = request.url as URL
        val requestTag = "TRuntime." + "CctTransportBackend"
        // 4 is Log.INFO, so the target URL is logged only when info logging is enabled for this
        // tag.
        if (Log.isLoggable(requestTag, 4)) {
            Log.i(requestTag, String.format("Making request to: %s", url))
        }
        val connection = url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // backend.
        connection.connectTimeout = 30000
        connection.readTimeout = backend.readTimeout
        connection.doOutput = true
        // Redirects are not followed automatically, so a 301, 302 or 307 reaches the status check
        // below and its Location is handed back to the caller.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
        // The body is written through a GZIPOutputStream, and this header declares that
        // compression to the server.
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        // The API key header is sent only when the request carries a key.
        val apiKey = request.apiKey as String?
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        // Only the body write is guarded here; an IOException while reading the status or the
        // response body below propagates to the caller.
        try {
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { stream ->
                    backend.encoder.encode(
                        request.body as BatchedRequest,
                        BufferedWriter(OutputStreamWriter(stream))
                    )
                }
            }
        } catch (e: ConnectException) {
            // A refused connection, and in the next clause an unresolvable host, map to 500; both
            // are IOException subclasses, so these clauses must stay ahead of the generic
            // IOException clause, which reports 400.
            com.bumptech.glide.d_2.F("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return SendResult(500, null, 0L)
        } catch (e: UnknownHostException) {
            com.bumptech.glide.d_2.F("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return SendResult(500, null, 0L)
        } catch (e: EncodingException) {
            // Encoding failures and any other IOException during the write map to 400 with a zero
            // wait time.
            com.bumptech.glide.d_2.F("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return SendResult(400, null, 0L)
        } catch (e: IOException) {
            com.bumptech.glide.d_2.F("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return SendResult(400, null, 0L)
        }
        // Reading responseCode waits for the server's status line, and the code is then logged at
        // info level.
        val responseCode = connection.responseCode
        val statusTag = "TRuntime." + "CctTransportBackend"
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode))
        }
        com.bumptech.glide.d_2.E(
            "CctTransportBackend", "Content-Type: %s",
            connection.getHeaderField("Content-Type")
        )
        com.bumptech.glide.d_2.E(
            "CctTransportBackend", "Content-Encoding: %s",
            connection.getHeaderField("Content-Encoding")
        )
        // For example, 200 parses the body for a wait time, 503 returns SendResult(503, null, 0),
        // and 302 skips to the Location branch at the end.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return SendResult(responseCode, null, 0L)
            }
            val inputStream = connection.inputStream
            return inputStream.use {
                // The response is gunzipped only when the server declares gzip content encoding,
                // even though gzip was requested.
                val stream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                    GZIPInputStream(inputStream)
                } else {
                    inputStream
                }
                stream.use {
                    // Only waitMillis from the parsed LogResponse is kept, and it becomes the
                    // result's third field.
                    val waitMillis = LogResponse.parse(BufferedReader(InputStreamReader(stream))).waitMillis
                    SendResult(responseCode, null, waitMillis)
                }
            }
        }
        // Redirect statuses return the Location header as a URL for the caller to send to next,
        // with a zero wait time.
        val headerField = connection.getHeaderField("Location")
        return SendResult(responseCode, URL(headerField), 0L)
    }

    /**
     * Role 1 feeds a subtitle timeline; any other role appends the entry, which may be null, to a
     * CueSink.
     */
    override fun accept(value: Any?) {
        when (role) {
            1 -> {
                val timeline = core as SubtitleTimeline
                val entry = value as TimedEntry
                // The sample pairs the entry's start time with a value computed from its items and
                // duration.
                val sample = EncodedSample(
                    entry.timeUs,
                    com.lansano.otpublishers.headless.Internal.Helper.e_2.R(entry.items, entry.durationUs)
                )
                // Every sample is stored, but it is emitted only when seekTimeUs holds
                // -9223372036854775807 (Long.MIN_VALUE + 1) or the entry starts at or after it.
                // With seekTimeUs 5000000, an entry at 4000000 is kept but not emitted.
                timeline.samples.add(sample)
                val seekTimeUs = timeline.seekTimeUs
                if (seekTimeUs == -9223372036854775807L || entry.timeUs >= seekTimeUs) {
                    timeline.emit(sample)
                }
            }
            else -> (core as CueSink).add(value as TimedEntry?)
        }
    }

    /**
     * Tags the session with the completer's hash under the stream-update key, then installs a
     * repeating capture callback. The returned string is the label CallbackToFutureAdapter gives
     * the future, for example "androidx.camera.video.VideoCapture.streamUpdate[0x1f]" for hash 31.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        val builder = core as SessionConfig.Builder
        val surfaceKey = "androidx.camera.video.VideoCapture.streamUpdate"
        builder.addTag(surfaceKey, completer.hashCode())

        // The same AtomicBoolean is handed to both the capture callback and the cancellation
        // action, so they share one piece of state across threads.
        val fired = AtomicBoolean(false)
        val listener = StreamUpdateCallback(fired, completer, builder)

        // The cancellation action is run via the direct executor, on whichever thread cancels, and
        // is given the builder and the listener that gets registered below.
        completer.addCancellationListener(
            CancelAction(fired, builder, listener, 20),
            CameraXExecutors.directExecutor()
        )
        builder.addRepeatingCameraCaptureCallback(listener)

        return String.format(
            "%s[0x%x]",
            surfaceKey,
            completer.hashCode()
        )
    }

    override fun create(call: Call): EventListener {
        return _UtilJvmKt.b(core as EventListener, call)
    }

    /**
     * Converts microseconds to a sample index as time * sampleRate / 1000000, clamped to
     * 0..totalSamples-1. For example, 500000 us at 44100 Hz gives 22050, and a time past the end
     * yields the last sample index.
     */
    override fun timeUsToSample(time: Long): Long {
        val inputHz = core as StreamInfo
        return Numbers.clamp(time * inputHz.sampleRate / 1000000L, 0L, inputHz.totalSamples - 1L)
    }

    /**
     * Role picks one database job. Each job runs in a transaction whose endTransaction in finally
     * discards the work unless setTransactionSuccessful was reached.
     */
    override fun execute(): Any? {
        when (role) {
            20 -> {
                // Role 20 clears the dropped-event counters and records the current clock time as
                // the last metrics upload; both happen in one transaction, so neither change lands
                // alone.
                val store = (core as Uploader).eventStore as EventDatabase
                val database = store.database()
                database.beginTransaction()
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    database.compileStatement(
                        "UPDATE global_log_event_state SET last_metrics_upload_ms="
                                + store.clock.getTime()
                    ).execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return null
            }
            // Role 21 reads every dropped-event row through a cursor callback built from the
            // store, the map and the builder, and returns what that read yields as UploadMetrics.
            21 -> {
                val store = core as EventDatabase
                val builder = com.lansano.otpublishers.headless.Internal.Helper.d_2(25, false)
                builder.u = null
                builder.w = ArrayList<Any?>()
                builder.v = null
                builder.x = ""
                val map = HashMap<Any?, Any?>()
                val database = store.database()
                database.beginTransaction()
                val metrics = try {
                    val result = EventDatabase.readCursor(
                        database.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf<String>()
                        ),
                        androidx.camera.core.processing.g_2(store, map, builder, 13)
                    ) as UploadMetrics
                    database.setTransactionSuccessful()
                    result
                } finally {
                    database.endTransaction()
                }
                return metrics
            }
            // Role 22 purges events older than maxAgeMs. With clock 1000000 and maxAgeMs 600000,
            // the cutoff is 400000, so events stamped before 400000 are counted per transport,
            // recorded as MESSAGE_TOO_OLD drops, then deleted.
            22 -> {
                val store = core as EventDatabase
                val cutoff = store.clock.getTime() - store.config.maxAgeMs
                val database = store.database()
                database.beginTransaction()
                val deleted = try {
                    // One argument array drives both the count query and the delete, so both use
                    // the same cutoff, and the shared transaction holds the drop recording and the
                    // deletion together. The number of deleted rows is returned.
                    val args = arrayOf(cutoff.toString())
                    val cursor = database.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        args
                    )
                    try {
                        while (cursor.moveToNext()) {
                            val count = cursor.getInt(0)
                            val transportName = cursor.getString(1)
                            store.recordDropped(count, DropReason.MESSAGE_TOO_OLD, transportName)
                        }
                    } finally {
                        cursor.close()
                    }
                    val result = database.delete("events", "timestamp_ms < ?", args)
                    database.setTransactionSuccessful()
                    result
                } finally {
                    database.endTransaction()
                }
                return deleted
            }
            else -> {
                // Any other role reloads the transport contexts that still have at least one
                // event, matched through the join on context_id, and reschedules each one.
                val uploader = core as com.lansano.otpublishers.headless.Internal.Helper.d_2
                val database = (uploader.w as EventDatabase).database()
                database.beginTransaction()
                val list = try {
                    // distinct collapses a context that matches many events into a single row.
                    val cursor = database.rawQuery(
                        "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                        arrayOf<String>()
                    )
                    val contexts = try {
                        val result = ArrayList<Any?>()
                        while (cursor.moveToNext()) {
                            val contextBuilder = SendContext.builder()
                            contextBuilder.setBackendName(cursor.getString(1))
                            // Column 3 holds Base64 extras; flag 0 is Base64.DEFAULT, and a null
                            // column stays null rather than becoming an empty array.
                            contextBuilder.priority = Priorities.fromValue(cursor.getInt(2))
                            val string = cursor.getString(3)
                            contextBuilder.data = if (string == null) null else Base64.decode(string, 0)
                            result.add(contextBuilder.build())
                        }
                        result
                    } finally {
                        cursor.close()
                    }
                    database.setTransactionSuccessful()
                    contexts
                } finally {
                    database.endTransaction()
                }
                // Scheduling starts only after the transaction has ended and committed; if the
                // read throws, nothing is scheduled.
                for (item in list) {
                    val context = item as SendContext
                    (uploader.v as ContextBuilder).schedule(context, 1, false)
                }
                return null
            }
        }
    }

    /**
     * Here core must be a ContextBuilder whose data is an array of SampleOutput, or null; either
     * way it goes straight to CaptionReader with the count and header.
     */
    override fun consume(
        expectedPackedReferenceCount: Long,
        header: ByteReader
    ) {
        val namespace = core as ContextBuilder
        @Suppress("UNCHECKED_CAST")
        val superBuffers = namespace.data as Array<SampleOutput>?

        CaptionReader.consume(expectedPackedReferenceCount, header, superBuffers)
    }

    /**
     * Here core must be a Context; a null or empty database name is rejected with
     * IllegalArgumentException before any helper is built.
     */
    override fun createHelper(configuration: HelperConfig): OpenHelper {
        val context = core as Context
        val blobPath = configuration.name
        val callback = configuration.callback as OpenCallback

        if (blobPath.isNullOrEmpty()) {
            throw IllegalArgumentException(
                "Must set a non-null database name to a " +
                        "configuration that uses the no backup directory."
            )
        }

        return FrameworkHelper(context, blobPath, callback, true, true)
    }

    /**
     * Each role forwards one value captured in core to the matching PlaybackListener callback.
     * Role 11 differs: it reads the player's current mediaInfo when the callback is dispatched.
     */
    override fun invoke(listener: Any?) {
        when (role) {
            8 -> {
                val metadata = core as MediaInfo
                (listener as PlaybackListener).onMediaMetadataChanged(metadata)
            }
            9 -> {
                val parameters = core as SelectionParams
                (listener as PlaybackListener).onTrackSelectionParametersChanged(parameters)
            }
            10 -> {
                val cues = core as CueSet
                (listener as PlaybackListener).onCues(cues)
            }
            11 -> {
                val playerCore = core as PlayerCore
                (listener as PlaybackListener).onMediaMetadataChanged(playerCore.player.mediaInfo)
            }
            12 -> {
                val metadata = core as MetadataEntries
                (listener as PlaybackListener).onMetadata(metadata)
            }
            13 -> {
                // List<Nothing> is accepted wherever a read-only list of any element type is expected
                @Suppress("UNCHECKED_CAST")
                val cues = core as List<Nothing>
                (listener as PlaybackListener).onCues(cues)
            }
            else -> {
                // Every role not listed above, including any unknown one, is treated as a
                // video-size change.
                val videoSize = core as FrameSize
                (listener as PlaybackListener).onVideoSizeChanged(videoSize)
            }
        }
    }

    /**
     * Here core must be a LogTransport, and it is passed to the module together with the event
     * bytes, which may be null.
     */
    override fun logEvent(event: ByteArray?) {
        TransportClientModule.a(core as LogTransport, event)
    }

    /**
     * Here core must be a TriggerEmitter, and it is passed to the module together with the trigger
     * name, which may be null.
     */
    override fun onEventTrigger(triggerName: String?) {
        ProgrammaticContextualTriggerFlowableModule.a(core as TriggerEmitter, triggerName)
    }

    /**
     * Here core is the flowable module itself, and the subscriber must be a BufferedEmitter or
     * null.
     */
    override fun subscribe(subscriber: TriggerEmitter?) {
        ProgrammaticContextualTriggerFlowableModule.b(
            core as ProgrammaticContextualTriggerFlowableModule,
            subscriber as BufferedEmitter?
        )
    }
}
