package app.analytics2

/**
 * A gate that threads wait on until a Solraren screen view opens it; each call names why.
 */
internal interface SessionReplayPropertiesCondition {
    fun open(reason: String)

    fun close(reason: String)

    fun block(timeoutMillis: Long, reason: String)
}
