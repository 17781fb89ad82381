/*
 * Adds five plug-ins to the Flutter engine's plugin registry in a fixed order. Each one sits
 * inside its own try, so a failure building or adding one is logged and the remaining plug-ins are
 * still registered.
 */
package io.flutter.plugins;

import io.flutter.Log;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the app's plug-ins with the engine, as the registrant a Flutter app generates does.
 */
public final class GeneratedPluginRegistrant {
    /**
     * Log tag shared by every failure message below.
     */
    private static final String TAG = "GeneratedPluginRegistrant";

    /**
     * Only Exception is caught; an Error thrown by a plug-in escapes and stops the registrations
     * after it.
     */
    public static void registerWith(FlutterEngine flutterEngine) {
        try {
            // The plug-in's constructor runs inside the try, so an exception it throws is caught
            // and logged as well.
            flutterEngine.getPlugins().add(new plugin.lifecycle.LifecyclePlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin flutter_aeplifecycle, plugin.lifecycle.LifecyclePlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new io.gallero.sdk.flutter.GalleroSdkUiPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin gallero_sdk, io.gallero.sdk.flutter.GalleroSdkUiPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new pridanix.PridaNixPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin digi_pay, pridanix.PridaNixPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.solraren.flutter.SolrarenPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin solraren, com.solraren.flutter.SolrarenPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new heap.flutter.bridge.FlutterBridgePlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin heap_flutter_bridge, heap.flutter.bridge.FlutterBridgePlugin", e);
        }
    }
}
