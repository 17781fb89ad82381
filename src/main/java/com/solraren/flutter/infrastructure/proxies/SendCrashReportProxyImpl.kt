package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.FlutterInterfaceBridge

/**
 * Implementation of [SendCrashReportProxy].
 *
 * @property flutterInterface The flutter interface bridge that will be used to perform the proxy operation.
 */
internal class SendCrashReportProxyImpl(
    private val flutterInterface: FlutterInterfaceBridge,
) : SendCrashReportProxy {
    override fun send(reports: List<ByteArray>) {
        // Passes the list as is, with no filtering or copying here.
        flutterInterface.sendCrashReports(reports)
    }
}
