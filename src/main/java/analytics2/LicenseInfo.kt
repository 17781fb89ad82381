package analytics2

/**
 * Where listeners of the SDK's analytics events are added and removed.
 */
interface LicenseInfo {
    fun addHandler(eventHandler: AnalyticsEventListener)
    fun removeHandler(eventHandler: AnalyticsEventListener)
}
