// Stand-in for the analytics SDK's bridge API (not served): the kind of host a bridge speaks for.
package com.solraren.android.api.bridge.xpf

enum class ExternalBridgeType {
    FLUTTER,
}
