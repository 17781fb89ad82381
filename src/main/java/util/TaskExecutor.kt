package util

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import logging.Logger

/**
 * Runs tasks one at a time, in order, on its own daemon thread. A failing task is logged and the
 * next one runs.
 */
class TaskExecutor(name: String = "HeapTaskExecutor") {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, name).apply { isDaemon = true }
    }

    fun execute(task: () -> Unit) {
        executor.execute {
            try {
                task()
            } catch (death: ThreadDeath) {
                throw death
            } catch (e: Throwable) {
                Logger.error("Task ${task.javaClass.simpleName} failed.", e)
            }
        }
    }

    /**
     * Waits until every task queued so far has run.
     */
    fun awaitIdle(timeoutMillis: Long = 10_000) {
        executor.submit {}.get(timeoutMillis, TimeUnit.MILLISECONDS)
    }
}
