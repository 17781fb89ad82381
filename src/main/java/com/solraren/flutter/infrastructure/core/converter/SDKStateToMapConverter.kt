/*
 * Turns a StoredConfig into a two-entry map keyed isOptIn and isTracking holding its flags.
 */
package com.solraren.flutter.infrastructure.core.converter

import config.StoredConfig

class SDKStateToMapConverter {
    fun convert(state: StoredConfig): Map<String, Any> {
        return mapOf(
            "isOptIn" to state.isOptIn(),
            "isTracking" to state.isTracking(),
        )
    }
}
