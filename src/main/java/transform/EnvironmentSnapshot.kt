package transform

import java.util.Date

/**
 * The environment, user and session an update belongs to, and its time.
 */
data class EnvironmentSnapshot(
    val environmentId: String,
    val userId: String,
    val sessionId: String,
    val timestamp: Date,
)
