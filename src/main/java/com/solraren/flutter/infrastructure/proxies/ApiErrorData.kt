package com.solraren.flutter.infrastructure.proxies

/**
 * One failed API call as Dart reports it. The bodies are Base64 text; times are in milliseconds.
 */
data class ApiErrorData(
    val url: String,
    val statusCode: Int,
    val method: String,
    val query: String,
    val requestTimeInMs: Long,
    val responseTimeInMs: Long,
    val requestBody: String?,
    val responseBody: String?,
    val requestHeaders: Map<*, *>?,
    val responseHeaders: Map<*, *>?,
)
