package m8

/**
 * The configuration the SDK received for its project; none until one is received.
 */
class Configuration(private val projectConfiguration: ProjectConfiguration? = null) {
    fun currentProjectConfiguration(): ProjectConfiguration? = projectConfiguration

    /** A project's configuration: [n] is its session-replay part. */
    class ProjectConfiguration(private val sessionReplay: SessionReplay?) {
        fun n(): SessionReplay? = sessionReplay
    }

    /** The session-replay part: [c] is the base URL recordings go to. */
    class SessionReplay(private val endpoint: String?) {
        fun c(): String? = endpoint
    }
}
