/*
 * Looks up a platform view by id through the current Flutter engine, returning null when the
 * engine, its controller or the view is absent.
 */
package com.solraren.flutter.infrastructure.core.platform_views

import android.view.View

class ViewFromIdProvider(private val flutterEngineProvider: FlutterEngineProvider) {
    fun getView(viewId: Int): View? {
        return flutterEngineProvider
            .getFlutterEngine()?.platformViewsController?.getPlatformViewById(viewId)
    }
}
