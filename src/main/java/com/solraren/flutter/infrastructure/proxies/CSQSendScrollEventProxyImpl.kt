/*
 * Forwards each scroll event's offset and duration, unchanged, to the Flutter interface bridge's
 * sendScrollEvent.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.FlutterInterfaceBridge

public class CSQSendScrollEventProxyImpl(
    private val flutterInterfaceBridge: FlutterInterfaceBridge
) : CSQSendScrollEventProxy {

    override fun send(offset: Int, duration: Int) {
        flutterInterfaceBridge.sendScrollEvent(offset, duration)
    }

}
