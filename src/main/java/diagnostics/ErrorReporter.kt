package diagnostics

import java.util.concurrent.CopyOnWriteArraySet
import logging.Logger

/**
 * The engine's kill switch: the first internal failure reported turns the SDK off for the rest of
 * the process, and listeners (the database) are told to close.
 */
object ErrorReporter {
    private val listeners = CopyOnWriteArraySet<Listener>()

    @Volatile
    private var reportedThread: Thread? = null

    /**
     * True once a failure was reported; every public call then does nothing.
     */
    @JvmStatic
    val isReportedThreadPresent: Boolean
        get() = reportedThread != null

    @JvmStatic
    fun isDisabled(): Boolean = isReportedThreadPresent

    @JvmStatic
    fun report(throwable: Throwable) {
        Logger.error("Heap encountered an unexpected error and is shutting down.", throwable)
        if (reportedThread != null) return
        reportedThread = Thread.currentThread()
        listeners.forEach { it.scheduleClose() }
    }

    @JvmStatic
    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    interface Listener {
        fun scheduleClose()
    }
}
