package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.FlutterInterfaceBridge

/**
 * Interface for proxying the sending of crash reports.
 */
interface SendCrashReportProxy {

    /**
     * Sends the given list of crash reports to the solraren SDK.
     *
     * @param reports The list of crash reports to send.
     */
    fun send(reports: List<ByteArray>)

    companion object Factory {
        // FlutterInterfaceBridge.default() is evaluated on every call that does not pass a bridge.
        fun default(
            flutterInterfaceBridge: FlutterInterfaceBridge = FlutterInterfaceBridge.default(),
        ): SendCrashReportProxy {
            // The list is forwarded unchanged, so an empty list is passed through as well.
            return SendCrashReportProxyImpl(flutterInterfaceBridge)
        }
    }
}
