package com.solraren.flutter.infrastructure.proxies

import T9.f_2
import com.solraren.flutter.infrastructure.bridges.CSQSDKBridge

public class CSQSetLogLevelProxyImpl(private val bridge: CSQSDKBridge) : CSQSetLogLevelProxy {
    override fun setLogLevel(logLevel: f_2) {
        // Passes the level through as is, with no filtering here.
        bridge.setLogLevel(logLevel)
    }
}
