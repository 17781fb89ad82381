package io.gallero.sdk.flutter.utils

import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

/**
 * Forwards the results of SDK wrapper calls to the Flutter [methodResult]
 */
internal class GalleroSDKPluginResultDelegate(private val methodResult: MethodChannel.Result) : SBResultDelegate {

    override fun onRejectPromise(error: String) {
        // Empty error code; the message is also sent as details.
        methodResult.error("", error, error)
    }

    override fun onResolvePromise(result: Any?) {
        // Non-null results arrive as strings, e.g. 42 becomes "42"; null stays null.
        methodResult.success(result?.toString())
    }
}
