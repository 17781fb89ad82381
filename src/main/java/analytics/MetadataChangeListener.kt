package analytics

/**
 * Told the new metadata each time it changes.
 */
interface MetadataChangeListener {
  fun invoke(metadata: AnalyticsMetadata)
}
