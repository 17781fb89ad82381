package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * One part of the SDK's channel: answers the calls it knows and returns false for the rest.
 */
interface ISdkSubplugin {
    suspend fun onMethodCall(call: MethodCall, result: MethodChannel.Result): Boolean
}
