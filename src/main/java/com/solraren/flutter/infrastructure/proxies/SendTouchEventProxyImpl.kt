/*
 * Passes a touch event string, as received, to the bridge's sendEvent. Any exception from that
 * call, including the declared reflection ones, propagates to the caller.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.FlutterInterfaceBridge
import java.lang.reflect.InvocationTargetException

internal class SendTouchEventProxyImpl(
    private val flutterInterfaceBridge: FlutterInterfaceBridge,
) : SendTouchEventProxy {
    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    override fun send(touchEvent: String) {
        flutterInterfaceBridge.sendEvent(touchEvent)
    }
}
