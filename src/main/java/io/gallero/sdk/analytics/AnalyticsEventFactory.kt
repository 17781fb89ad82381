package io.gallero.sdk.analytics

/** The analytics events of the document camera: the quality found on an imported and on a snapped page. */
object AnalyticsEventFactory {
    fun b() = AnalyticsEvent("importedPageQuality")

    fun e() = AnalyticsEvent("snappedPageQuality")
}
