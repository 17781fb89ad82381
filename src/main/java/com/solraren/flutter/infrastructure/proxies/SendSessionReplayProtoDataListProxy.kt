package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.FlutterInterfaceBridge

/**
 * Interface for proxying the sending of session replay events.
 */
interface SendSessionReplayProtoDataListProxy {
    /**
     * Sends the given list of session replay events to the solraren SDK.
     *
     * @param protoDataList The list of session replay events to send.
     */
    fun send(protoDataList: List<ByteArray>)

    companion object Factory {
        // FlutterInterfaceBridge.default() is evaluated on every call that does not pass a bridge.
        fun default(
            flutterInterfaceBridge: FlutterInterfaceBridge = FlutterInterfaceBridge.default(),
        ): SendSessionReplayProtoDataListProxy {
            return SendSessionReplayProtoDataListProxyImpl(flutterInterfaceBridge)
        }
    }
}
