// Stand-in for Flutter's PlatformView (Flutter's Java embedding is not served).
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
