package workpolicy

/** The network a task needs to run. */
enum class NetworkRequirement {
    NOT_REQUIRED,
}
