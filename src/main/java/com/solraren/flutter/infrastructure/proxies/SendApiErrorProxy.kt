package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.ErrorAnalysisBridge

/**
 * Interface for proxying the sending of API error data.
 */
interface SendApiErrorProxy {

    /**
     * Sends the given [ApiErrorData] to the solraren SDK.
     *
     * @param data The [ApiErrorData] to be sent.
     */
    fun send(data: ApiErrorData)

    companion object Factory {
        // Uses the shared ErrorAnalysisBridge instance unless another bridge is passed.
        fun default(
            errorAnalysisBridge: ErrorAnalysisBridge = ErrorAnalysisBridge.instance,
        ): SendApiErrorProxy {
            return SendApiErrorProxyImpl(
                errorAnalysisBridge = errorAnalysisBridge,
            )
        }
    }
}
