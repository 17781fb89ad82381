package com.solraren.flutter.infrastructure.proxies

import android.util.Base64

import com.solraren.flutter.infrastructure.bridges.ErrorAnalysisBridge

import u8.a_2

/**
 * Implementation of [SendApiErrorProxy].
 *
 * @property errorAnalysisBridge The error analysis bridge that will be used to perform the proxy operation.
 * @property errorAnalysis Builds the API error that is sent through the bridge.
 */
internal class SendApiErrorProxyImpl(
    private val errorAnalysisBridge: ErrorAnalysisBridge,
    private val errorAnalysis: a_2 = a_2.b.a(),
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
        errorAnalysis.e(trimmedUrl, data.httpMethod).apply {
            j()
            i(data.statusCode)
            e(data.requestTime)
            h(data.responseTime)
            // Convert the Base64 encoded body to a ByteArray
            data.requestBody?.let {
                c(Base64.decode(it, Base64.DEFAULT))
            }
            // A null body or null headers skips that call, so missing optional fields are left
            // unset.
            data.responseBody?.let {
                f(Base64.decode(it, Base64.DEFAULT))
            }
            data.requestHeaders?.let {
                d(it)
            }

            data.responseHeaders?.let {
                g(it)
            }
        }.also { builder ->
            errorAnalysisBridge.sendApiError(builder)
        }
    }
}
