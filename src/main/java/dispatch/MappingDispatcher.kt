package dispatch

import java.util.concurrent.Executors

/** Runs the class-mapping work in order, one task at a time, off the caller's thread. */
class MappingDispatcher {
    private val executor = Executors.newSingleThreadExecutor()

    fun enqueue(task: () -> Unit) {
        executor.execute(task)
    }
}
