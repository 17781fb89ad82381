package session

/**
 * A session to resume at start (Options.initialSessionMetadata): its user, identity and session id.
 */
data class SessionMetadata(
    val userId: String,
    val identity: String?,
    val sessionId: String,
)
