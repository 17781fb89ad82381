package analytics

/**
 * Who and what the analytics engine is recording now. A field is null until the engine knows it.
 */
open class AnalyticsMetadata {
  var userId: String? = null
    internal set
  var sessionId: String? = null
    internal set
  var identity: String? = null
    internal set
  var environmentId: String? = null
    internal set
  var projectId: String? = null
    internal set
  var sessionReplayUrl: String? = null
    internal set
}
