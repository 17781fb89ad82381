package analytics

/**
 * Holds the metadata the engine stamps on its events and tells the listeners when it changes.
 */
class EventBuilder : AnalyticsMetadata() {
  private val listeners = mutableListOf<MetadataChangeListener>()

  fun addChangeListener(listener: MetadataChangeListener) {
    listeners += listener
  }

  /**
   * Applies change and, if any field changed, tells each listener.
   */
  fun update(change: AnalyticsMetadata.() -> Unit) {
    val before = listOf(userId, sessionId, identity, environmentId, projectId, sessionReplayUrl)
    change()
    if (before != listOf(userId, sessionId, identity, environmentId, projectId, sessionReplayUrl)) {
      listeners.toList().forEach { it.invoke(this) }
    }
  }
}
