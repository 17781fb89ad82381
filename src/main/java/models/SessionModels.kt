package models

/**
 * What the Solraren side and the Heap engine hand each other: the source of a screen view and the
 * Heap session (session, user, environment) it joins.
 */
object SessionModels {
    data class PageviewMetadata(val name: String, val version: String, val osVersion: String)

    data class SessionIdentity(val sessionId: Long, val userId: Long, val environmentId: Long)
}
