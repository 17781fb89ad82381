// Stand-in for Flutter's FlutterTextureView (Flutter's Java embedding is not served).
package io.flutter.embedding.android;

import android.content.Context;
import android.view.TextureView;

public class FlutterTextureView extends TextureView {
    public FlutterTextureView(Context context) {
        super(context);
    }
}
