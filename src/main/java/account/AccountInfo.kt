package account

/**
 * The environment, user and session recording currently runs under.
 */
data class AccountInfo(
    val environmentId: String,
    val userId: String,
    val sessionId: String,
)
