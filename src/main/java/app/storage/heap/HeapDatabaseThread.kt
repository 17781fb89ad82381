/*
 * Moves all database work onto one daemon executor thread and lets other threads wait for the
 * results. Construction queues a task that records the worker thread, opens the database and then
 * releases the latch that later tasks wait on. runSafely and callOrDefault run the block inline
 * when already on that thread; otherwise they submit it and block on its future. Failures are
 * logged, and callOrDefault then returns the default.
 */
package app.storage.heap

import android.database.sqlite.SQLiteDatabase
import diagnostics.ErrorReporter
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import logging.Logger as Logger2
import storage.Database

/**
 * A [SQLiteDatabase] that is opened and used on its own thread.
 *
 *  * Lazily opens the database on initialization
 *  * Runs blocks on the database thread, getting results synchronously from another thread
 */
internal class HeapDatabaseThread(
    threadName: String = "HeapDbThread",
    private val openDatabase: () -> SQLiteDatabase,
) : ErrorReporter.Listener, Database {
    /**
     * Written once by the first executor task; volatile so that callers on other threads see it in
     * isOnDatabaseThread.
     */
    @Volatile
    private var thread: Thread? = null
    private val initLatch = CountDownLatch(1)
    val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        // Daemon thread, so it does not keep the process alive
        val thread = Thread(runnable, threadName)
        thread.isDaemon = true
        thread
    }
    /**
     * The database opens on first access; SYNCHRONIZED means concurrent first accesses open it
     * only once.
     */
    private val database: Lazy<SQLiteDatabase> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { openDatabase() }

    init {
        // Marks the database thread and opens the database before releasing waiting callers
        executor.execute {
            try {
                thread = Thread.currentThread()

                getDatabase().isOpen
            } finally {
                // Counted down in finally, so waiting tasks still proceed even if opening threw.
                initLatch.countDown()
            }
        }
    }

    override fun scheduleClose() {
        // Closes the database on its thread, only if it was opened
        executor.execute {
            if (database.isInitialized() && getDatabase().isOpen) getDatabase().close()
        }
    }

    fun getDatabase(): SQLiteDatabase {
        return database.value
    }

    fun isOnDatabaseThread(): Boolean {
        return Thread.currentThread() == thread
    }

    override fun runSafely(
        tag: String,
        block: SQLiteDatabase.() -> Unit,
    ) {
        // Running inline avoids submitting to the single-thread executor from its own thread and
        // then waiting on a future that could never start.
        if (isOnDatabaseThread()) {
            runCatching { getDatabase().block() }
                .onFailure { Logger2.error("$tag failed: ${it.message}") }
        } else {
            val future = executor
                .submit {
                    try {
                        // The await result is ignored: after 15 seconds the block runs anyway, and
                        // getDatabase then opens the database if it is still closed.
                        initLatch.await(15, TimeUnit.SECONDS)
                        getDatabase().block()
                    } catch (e: Throwable) {
                        Logger2.error("$tag failed: ${e.message}")
                    }
                }
            // get has no timeout, so the caller blocks until the task ends; errors inside the task
            // are already caught there, so this mostly catches interruption of the waiting thread.
            runCatching { future.get() }
                .onFailure { Logger2.error("$tag failed: ${it.message}") }
        }
    }

    override fun <T> callOrDefault(
        tag: String,
        defaultValue: T,
        function: SQLiteDatabase.() -> T,
    ): T {
        return if (isOnDatabaseThread()) {
            runCatching { getDatabase().function() }
                .onFailure { Logger2.error("$tag failed: ${it.message}") }
                .getOrDefault(defaultValue)
        } else {
            val future = executor
                .submit<T> {
                    try {
                        initLatch.await(15, TimeUnit.SECONDS)
                        getDatabase().function()
                    } catch (e: Throwable) {
                        Logger2.error("$tag failed: ${e.message}")
                        defaultValue
                    }
                }
            runCatching { future.get() }
                .onFailure { Logger2.error("$tag failed: ${it.message}") }
                .getOrDefault(defaultValue)
        }
    }
}
