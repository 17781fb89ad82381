/*
 * Wraps a handler outcome: a bare value, or a value with its frame.
 */
package io.gallero.sdk.camera

sealed class FrameResult {
    class Payload(val value: Any?): FrameResult()
    class FramePayload(val value: Any?, val frame: FrameHandler.Frame): FrameResult()
}
