// Stand-in for Flutter's ActivityPluginBinding (Flutter's Java embedding is not served).
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import io.flutter.plugin.common.PluginRegistry;

public interface ActivityPluginBinding {
    Activity getActivity();

    /** The Activity's lifecycle, wrapped in a HiddenLifecycleReference. */
    Object getLifecycle();

    void addActivityResultListener(PluginRegistry.ActivityResultListener listener);

    void removeActivityResultListener(PluginRegistry.ActivityResultListener listener);
}
