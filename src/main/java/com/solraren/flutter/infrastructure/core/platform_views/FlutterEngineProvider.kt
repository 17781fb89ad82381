package com.solraren.flutter.infrastructure.core.platform_views

import io.flutter.embedding.engine.FlutterEngine

/**
 * Gives the engine whose platform views hold the web views, or null while there is none.
 */
interface FlutterEngineProvider {
    fun getFlutterEngine(): FlutterEngine?
}
