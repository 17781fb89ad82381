/*
 * Declares sending a scroll event by offset and duration. Unlike the other factories shown, this
 * one takes a FlutterInterfaceBridge and never rejects its argument.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.FlutterInterfaceBridge

internal interface CSQSendScrollEventProxy {
    companion object Factory {
        fun default(flutterInterfaceBridge: FlutterInterfaceBridge = FlutterInterfaceBridge.default()): CSQSendScrollEventProxy {
            return CSQSendScrollEventProxyImpl(
                flutterInterfaceBridge
            )
        }
    }
    fun send(
        offset: Int,
        duration: Int,
    )
}
