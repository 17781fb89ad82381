/*
 * Forwards a list of session replay payloads, each a byte array, to the Flutter interface bridge
 * as given. The declared reflection exceptions are not caught here and reach the caller.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.FlutterInterfaceBridge
import java.lang.reflect.InvocationTargetException

class SendSessionReplayProtoDataListProxyImpl(
    private val flutterInterfaceBridge: FlutterInterfaceBridge,
) : SendSessionReplayProtoDataListProxy {
    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    override fun send(protoDataList: List<ByteArray>) {
        flutterInterfaceBridge.sendSessionReplayProtoDataList(protoDataList)
    }
}
