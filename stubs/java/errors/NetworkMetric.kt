// Stand-in for the legacy analytics SDK's error analysis (not served): one API call, reported to its recorder.
package errors

/**
 * Gathers one call's details through chained setters that each return this; report() hands the
 * metric to the recorder given at construction.
 */
class NetworkMetric internal constructor(
    private val recorder: ErrorAnalysis,
    val url: String,
    val method: String,
) {
    var isApiError = false
        private set
    var statusCode = 0
        private set
    var requestTime = 0L
        private set
    var responseTime = 0L
        private set
    var requestBody: ByteArray? = null
        private set
    var responseBody: ByteArray? = null
        private set
    var requestHeaders: Map<*, *>? = null
        private set
    var responseHeaders: Map<*, *>? = null
        private set

    fun markAsApiError() = apply { isApiError = true }

    fun setStatusCode(statusCode: Int) = apply { this.statusCode = statusCode }

    fun setRequestTime(requestTime: Long) = apply { this.requestTime = requestTime }

    fun setResponseTime(responseTime: Long) = apply { this.responseTime = responseTime }

    fun setRequestBody(body: ByteArray) = apply { requestBody = body }

    fun setResponseBody(body: ByteArray) = apply { responseBody = body }

    fun setRequestHeaders(headers: Map<*, *>) = apply { requestHeaders = headers }

    fun setResponseHeaders(headers: Map<*, *>) = apply { responseHeaders = headers }

    fun report() {
        recorder.record(this)
    }
}
