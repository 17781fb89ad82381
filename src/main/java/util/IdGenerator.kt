package util

import java.util.UUID

/**
 * Makes the ids of users, sessions, pageviews and messages.
 */
object IdGenerator {
    fun newId(): String = UUID.randomUUID().toString()
}
