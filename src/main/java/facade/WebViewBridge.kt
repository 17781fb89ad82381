/*
 * Gives Java callers static entry points that forward recording controls and interactions to the
 * Heap API. Each public Safely method wraps a private one, rethrows ThreadDeath and sends any
 * other Throwable to ErrorReporter. The private methods run inside DebugTrace.traceThrow and do
 * nothing while ErrorReporter.isReportedThreadPresent is set. Initialization that arrives before
 * the API exists is kept in pendingInit and replayed by setAppVisibilitySafely, which is the only
 * method that fetches the API through a Context.
 */
package facade

import android.content.Context
import android.os.Build
import api.HeapApi
import diagnostics.DebugTrace
import diagnostics.ErrorReporter
import interaction.InteractionType
import io.heap.core.Heap
import io.heap.core.Options
import pageview.SourceInfo as BridgeInfo

object WebViewBridge {
    /**
     * Set by every initialize call that passes the reported-thread check, even when the
     * initialization itself is deferred.
     */
    private var options: Options? = null

    // Held until the Heap API becomes available.
    private var pendingInit: Pair<String, Options>? = null

    /**
     * Built once when the object loads. It is attached to every interaction sent through
     * trackInteraction.
     */
    private val bridgeInfo = BridgeInfo(
        "webview_bridge",
        "0.8.8",
        "Android " + Build.VERSION.RELEASE,
        emptyMap()
    )

    /**
     * Initializes Heap, or keeps the arguments until the Heap API is available.
     * Failures other than [ThreadDeath] are reported instead of thrown.
     *
     * @param environmentId Your Heap Project ID.
     * @param options       [Options] for init.
     */
    @JvmStatic
    fun initializeSafely(environmentId: String, options: Options) {
        try {
            initialize(environmentId, options)
        } catch (death: ThreadDeath) {
            // Only ThreadDeath escapes. Every other Throwable, Errors included, is reported and
            // swallowed, and the public wrappers below follow the same pattern.
            throw death
        } catch (e: Throwable) {
            ErrorReporter.report(e)
        }
    }

    /**
     * Starts Heap session recording.
     */
    @JvmStatic
    fun startRecordingSafely() {
        try {
            startRecording()
        } catch (death: ThreadDeath) {
            throw death
        } catch (e: Throwable) {
            ErrorReporter.report(e)
        }
    }

    /**
     * Stops Heap session recording.
     */
    @JvmStatic
    fun stopRecordingSafely() {
        try {
            stopRecording()
        } catch (death: ThreadDeath) {
            throw death
        } catch (e: Throwable) {
            ErrorReporter.report(e)
        }
    }

    /**
     * Pauses Heap session recording.
     */
    @JvmStatic
    fun pauseRecordingSafely() {
        try {
            pauseRecording()
        } catch (death: ThreadDeath) {
            throw death
        } catch (e: Throwable) {
            ErrorReporter.report(e)
        }
    }

    /**
     * Resumes Heap session recording.
     */
    @JvmStatic
    fun resumeRecordingSafely() {
        try {
            resumeRecording()
        } catch (death: ThreadDeath) {
            throw death
        } catch (e: Throwable) {
            ErrorReporter.report(e)
        }
    }

    /**
     * Passes the app's visibility to Heap and runs a pending initialization.
     */
    @JvmStatic
    fun setAppVisibilitySafely(context: Context, visible: Boolean) {
        try {
            setAppVisibility(context, visible)
        } catch (death: ThreadDeath) {
            throw death
        } catch (e: Throwable) {
            ErrorReporter.report(e)
        }
    }

    /**
     * Sends an interaction to Heap.
     *
     * @param interactionType - The type of interaction that was performed
     * @param hierarchy       - The hierarchy of the element interacted with
     */
    @JvmStatic
    fun trackInteractionSafely(
        interactionType: InteractionType,
        hierarchy: String,
        textualContext: String?
    ) {
        try {
            trackInteraction(interactionType, hierarchy, textualContext)
        } catch (death: ThreadDeath) {
            throw death
        } catch (e: Throwable) {
            ErrorReporter.report(e)
        }
    }

    /**
     * Each access reads Heap.heapApi again. While it is null, the start, stop, pause, resume and
     * interaction calls are dropped rather than queued.
     */
    private val heapApi: HeapApi?
        get() = Heap.heapApi
    /**
     * Returns the options from the latest accepted initialize call, or null before one has run.
     */
    fun getOptions(): Options? {
        return options
    }

    private fun initialize(environmentId: String, options: Options) {
        DebugTrace.traceThrow {
            // The early return skips everything, including storing options and deferring
            // initialization.
            if (ErrorReporter.isReportedThreadPresent) {
                return@traceThrow
            }
            WebViewBridge.options = options
            val heapApi = heapApi
            // When the API is absent, the arguments are stored instead, and a later deferred call
            // replaces an earlier one.
            heapApi?.initialize(environmentId, options) ?: run { pendingInit = Pair(environmentId, options) }
        }
    }

    private fun startRecording() {
        DebugTrace.traceThrow {
            if (ErrorReporter.isReportedThreadPresent) {
                return@traceThrow
            }
            heapApi?.startRecording()
        }
    }

    private fun stopRecording() {
        DebugTrace.traceThrow {
            if (ErrorReporter.isReportedThreadPresent) {
                return@traceThrow
            }
            heapApi?.stopRecording()
        }
    }

    private fun pauseRecording() {
        DebugTrace.traceThrow {
            if (ErrorReporter.isReportedThreadPresent) {
                return@traceThrow
            }
            heapApi?.pauseRecording()
        }
    }

    private fun resumeRecording() {
        DebugTrace.traceThrow {
            if (ErrorReporter.isReportedThreadPresent) {
                return@traceThrow
            }
            heapApi?.resumeRecording()
        }
    }

    private fun setAppVisibility(context: Context, visible: Boolean) {
        DebugTrace.traceThrow {
            if (ErrorReporter.isReportedThreadPresent) {
                return@traceThrow
            }
            // Visibility is applied before the pending initialization is replayed. The replay goes
            // through initializeSafely, so its failures are reported rather than thrown.
            // pendingInit is cleared afterwards.
            Heap.getHeapApi(context).setAppVisibility(visible)
            pendingInit?.let {
                initializeSafely(it.first, it.second)
                pendingInit = null
            }
        }
    }

    /**
     * The public caller's hierarchy string arrives here as data and is passed on unchanged.
     */
    private fun trackInteraction(
        interactionType: InteractionType, data: String?,
        textualContext: String?
    ) {
        DebugTrace.traceThrow {
            if (ErrorReporter.isReportedThreadPresent) {
                return@traceThrow
            }
            heapApi?.logInteraction(interactionType, data, textualContext, bridgeInfo)
        }
    }
}
