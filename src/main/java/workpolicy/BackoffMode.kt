package workpolicy

/** How a failed task's retries are spaced. */
enum class BackoffMode {
    EXPONENTIAL,
}
