// Stand-in for Flutter's PluginRegistry listener types (Flutter's Java embedding is not served).
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {
    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
