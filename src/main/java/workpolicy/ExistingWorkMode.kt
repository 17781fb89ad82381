package workpolicy

/** What happens when a task of the same name is already queued. */
enum class ExistingWorkMode {
    KEEP,
}
