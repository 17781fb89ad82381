/*
 * Builds the camera platform view for each Flutter view id. It passes the shared messenger and the
 * creation arguments, cast to a string-keyed map; null or non-map arguments make the cast throw.
 */
package io.gallero.sdk.flutter.camera

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class CameraFactory(private var messenger: BinaryMessenger) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {

    override fun create(context: Context?, id: Int, args: Any?): PlatformView {
        @Suppress("UNCHECKED_CAST")
        val creationParams = args as HashMap<String, Any>
        return GalleroCameraPlatformView(context!!, messenger, id, creationParams)
    }
}
