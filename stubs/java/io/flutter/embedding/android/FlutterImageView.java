// Stand-in for Flutter's FlutterImageView (Flutter's Java embedding is not served).
package io.flutter.embedding.android;

import android.content.Context;
import android.view.View;

public class FlutterImageView extends View {
    public FlutterImageView(Context context) {
        super(context);
    }
}
