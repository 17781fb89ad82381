package tasks

import java.util.concurrent.Executors

/**
 * Runs the tasks given to it one after another, in order, on its own thread.
 */
internal class TaskQueue {
    private val executor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "TaskQueue").apply { isDaemon = true }
    }

    fun enqueue(task: () -> Unit) {
        executor.execute(task)
    }
}
