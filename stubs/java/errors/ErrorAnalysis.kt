// Stand-in for the legacy analytics SDK's error analysis (not served): keeps the reported API errors, with the
// parts of their URLs that match the masking patterns replaced.
package errors

class ErrorAnalysis private constructor() {
    class Report(val metric: NetworkMetric, val maskedUrl: String)

    private var urlMaskingPatterns: List<Regex> = emptyList()

    val reports = mutableListOf<Report>()

    fun setUrlMaskingPatterns(patterns: List<String>) {
        urlMaskingPatterns = patterns.map { Regex(it) }
    }

    fun networkMetric(url: String, method: String): NetworkMetric = NetworkMetric(this, url, method)

    internal fun record(metric: NetworkMetric) {
        reports += Report(metric, urlMaskingPatterns.fold(metric.url) { url, pattern -> pattern.replace(url, MASK) })
    }

    companion object {
        private const val MASK = "***"

        @JvmStatic
        val recorder = ErrorAnalysis()
    }
}
