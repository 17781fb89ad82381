package com.solraren.flutter.infrastructure.proxies

import android.util.Base64

import com.solraren.flutter.infrastructure.bridges.ErrorAnalysisBridge

import errors.ErrorAnalysis

/**
 * Implementation of [SendApiErrorProxy].
 *
 * @property errorAnalysisBridge The error analysis bridge that will be used to perform the proxy operation.
 * @property errorAnalysis Builds the API error that is sent through the bridge.
 */
internal class SendApiErrorProxyImpl(
    private val errorAnalysisBridge: ErrorAnalysisBridge,
    private val errorAnalysis: ErrorAnalysis = ErrorAnalysis.recorder,
) : SendApiErrorProxy {
    /**
     * Base64.decode throws IllegalArgumentException on malformed input, so a bad body aborts the
     * send before anything reaches the bridge.
     */
    override fun send(data: ApiErrorData) {
        // Append the trimmed query to the URL when it is not empty.
        val query = data.query.trim()
        // Whitespace-only queries add nothing. For example, url "/items" with query " id=3 "
        // becomes "/items?id=3".
        val trimmedUrl = data.url + if (query.isNotEmpty()) "?$query" else ""
        // The builder calls run in this order, and the bridge receives the builder only after all
        // of them have run.
        errorAnalysis.networkMetric(trimmedUrl, data.method).apply {
            markAsApiError()
            setStatusCode(data.statusCode)
            setRequestTime(data.requestTimeInMs)
            setResponseTime(data.responseTimeInMs)
            // Convert the Base64 encoded body to a ByteArray
            data.requestBody?.let {
                setRequestBody(Base64.decode(it, Base64.DEFAULT))
            }
            // A null body or null headers skips that call, so missing optional fields are left
            // unset.
            data.responseBody?.let {
                setResponseBody(Base64.decode(it, Base64.DEFAULT))
            }
            data.requestHeaders?.let {
                setRequestHeaders(it)
            }

            data.responseHeaders?.let {
                setResponseHeaders(it)
            }
        }.also { builder ->
            errorAnalysisBridge.sendApiError(builder)
        }
    }
}
