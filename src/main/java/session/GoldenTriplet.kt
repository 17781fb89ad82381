package session

/**
 * The Heap environment, user and session that the Solraren integration joins its session to.
 */
data class GoldenTriplet(val environmentId: String, val userId: String, val sessionId: String)
