// Stand-in for Flutter's FlutterEngine (Flutter's Java embedding is not served). It runs no Dart: it holds the
// DartExecutor (the in-process messenger pair), the platform views controller and the plug-ins, attaches the
// plug-ins to the engine and to the Activity, and hands Activity results to the plug-ins' listeners.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.lifecycle.Lifecycle;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference;
import io.flutter.plugin.platform.PlatformViewsController;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PlatformViewsController platformViewsController = new PlatformViewsController();
    private final Plugins plugins;

    /**
     * Starts no native engine and adds no plug-ins here; Flutter's constructor loads the engine
     * and, by default, registers the generated plug-ins.
     */
    public FlutterEngine(Context context) {
        plugins = new Plugins(context.getApplicationContext());
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PlatformViewsController getPlatformViewsController() {
        return platformViewsController;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    public void attachToActivity(Activity activity, Lifecycle lifecycle) {
        plugins.attachToActivity(activity, lifecycle);
    }

    public void detachFromActivity() {
        plugins.detachFromActivity();
    }

    /** Offers an Activity result to the plug-ins' listeners; true when one of them took it. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stops at the first listener that returns true; Flutter offers the result to every
        // listener and returns true if any of them took it.
        for (io.flutter.plugin.common.PluginRegistry.ActivityResultListener listener : new ArrayList<>(plugins.resultListeners)) {
            if (listener.onActivityResult(requestCode, resultCode, data)) return true;
        }
        return false;
    }

    /**
     * Only detaches and drops the plug-ins; Flutter's destroy also tears down the platform views,
     * the Dart executor and the native engine.
     */
    public void destroy() {
        for (Class<? extends FlutterPlugin> pluginClass : new ArrayList<>(plugins.plugins.keySet())) {
            plugins.remove(pluginClass);
        }
    }

    private final class Plugins implements PluginRegistry {
        private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> plugins = new LinkedHashMap<>();
        private final List<io.flutter.plugin.common.PluginRegistry.ActivityResultListener> resultListeners = new ArrayList<>();
        private final FlutterPlugin.FlutterPluginBinding binding;
        private ActivityPluginBinding activityBinding;

        Plugins(Context applicationContext) {
            binding = new FlutterPlugin.FlutterPluginBinding(applicationContext, FlutterEngine.this);
        }

        @Override
        public void add(FlutterPlugin plugin) {
            if (has(plugin.getClass())) return;
            plugins.put(plugin.getClass(), plugin);
            plugin.onAttachedToEngine(binding);
            if (activityBinding != null && plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }

        @Override
        public boolean has(Class<? extends FlutterPlugin> pluginClass) {
            return plugins.containsKey(pluginClass);
        }

        @Override
        public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
            return plugins.get(pluginClass);
        }

        @Override
        public void remove(Class<? extends FlutterPlugin> pluginClass) {
            FlutterPlugin plugin = plugins.remove(pluginClass);
            if (plugin == null) return;
            if (activityBinding != null && plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
            plugin.onDetachedFromEngine(binding);
        }

        /**
         * Attaching again without detaching first calls each plug-in's onAttachedToActivity a
         * second time; Flutter first detaches from the previous Activity.
         */
        void attachToActivity(Activity activity, Lifecycle lifecycle) {
            HiddenLifecycleReference lifecycleReference = new HiddenLifecycleReference(lifecycle);
            activityBinding = new ActivityPluginBinding() {
                @Override
                public Activity getActivity() {
                    return activity;
                }

                @Override
                public Object getLifecycle() {
                    return lifecycleReference;
                }

                @Override
                public void addActivityResultListener(io.flutter.plugin.common.PluginRegistry.ActivityResultListener listener) {
                    resultListeners.add(listener);
                }

                @Override
                public void removeActivityResultListener(io.flutter.plugin.common.PluginRegistry.ActivityResultListener listener) {
                    resultListeners.remove(listener);
                }
            };
            for (FlutterPlugin plugin : plugins.values()) {
                if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }

        void detachFromActivity() {
            if (activityBinding == null) return;
            for (FlutterPlugin plugin : plugins.values()) {
                if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onDetachedFromActivity();
            }
            activityBinding = null;
            resultListeners.clear();
        }
    }
}
