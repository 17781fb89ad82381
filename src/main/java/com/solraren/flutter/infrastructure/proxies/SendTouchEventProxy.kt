/*
 * Declares the touch event sender and a factory that binds it to a Flutter interface bridge. When
 * no bridge is passed, FlutterInterfaceBridge.default() is evaluated again on each factory call.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.FlutterInterfaceBridge
import java.lang.reflect.InvocationTargetException

internal interface SendTouchEventProxy {
    companion object Factory {
        fun default(
            flutterInterfaceBridge: FlutterInterfaceBridge = FlutterInterfaceBridge.default()
        ): SendTouchEventProxy = SendTouchEventProxyImpl(flutterInterfaceBridge)
    }
    
    /**
     * Send a TouchEvent payload to the native code
     */
    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun send(touchEvent: String)
}
