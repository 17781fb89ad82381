package app.user

/**
 * A stored user whose data is uploaded: its environment, id and identity.
 */
data class User(
    val environmentId: String,
    val userId: String,
    val identity: String?,
)
