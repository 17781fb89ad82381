/*
 * Polygon-editing requests, each carrying the Flutter result to answer; only NewPage also keeps
 * the originating MethodCall.
 */
package io.gallero.sdk.flutter.camera

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Open so the nested request kinds can extend it and share the result field.
 */
open class EditPolyAction(
        val result: MethodChannel.Result
) {
    class GetPolygon(result: MethodChannel.Result) : EditPolyAction(result)
    class RotateCW(result: MethodChannel.Result) : EditPolyAction(result)
    class RotateCCW(result: MethodChannel.Result) : EditPolyAction(result)
    class Detect(result: MethodChannel.Result) : EditPolyAction(result)
    class Reset(result: MethodChannel.Result) : EditPolyAction(result)
    class NewPage(val methodCall: MethodCall,result: MethodChannel.Result) : EditPolyAction(result)
}
