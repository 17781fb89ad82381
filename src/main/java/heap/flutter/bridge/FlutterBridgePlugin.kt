/*
 * Connects the Flutter method channel named heap_flutter_bridge to an EventConsumer in both
 * directions. Dart calls arrive in onMethodCall, where the map arguments are checked for nulls and
 * passed to the consumer; its return value or a mapped error goes back through the channel's
 * Result. In the other direction, the SupportDelegate built on attach is registered as the
 * consumer's invocation listener, so it can call into Dart on the same channel. onAttachedToEngine
 * must run before anything else, because every field is lateinit and is set only there.
 */
package heap.flutter.bridge

import events.EventConsumer
import events.InvalidArgumentException
import events.NotImplementedException
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class FlutterBridgePlugin : FlutterPlugin, MethodCallHandler {
    private lateinit var channel: MethodChannel
    private lateinit var eventConsumer: EventConsumer
    private lateinit var heapSupportDelegate: SupportDelegate

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "heap_flutter_bridge")
        channel.setMethodCallHandler(this)
        eventConsumer = EventConsumer(flutterPluginBinding.applicationContext)
        heapSupportDelegate = SupportDelegate(channel, eventConsumer)
        // This routes invocations that the consumer starts back out over this channel through the
        // delegate.
        eventConsumer.setInvocationListener(heapSupportDelegate)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        // Clearing the listener stops the consumer from posting invocations to a channel that no
        // longer has an engine.
        eventConsumer.setInvocationListener(null)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        val arguments = call.arguments
        // Any payload that is not a map, including null, is answered with BAD_ARGS, and the
        // consumer is never called.
        if (arguments !is Map<*, *>) {
          result.error(
                  "BAD_ARGS",
                  "Method send without an arguments payload.",
                  null)
          return
        }

        try {
            // Null keys or values are rejected as invalid arguments.
            val unsafeArguments = arguments.entries.associate { entry ->
                if (entry.key == null || entry.value == null) {
                    // This throw is caught below, so the caller gets a BAD_ARGS reply instead of a
                    // crash.
                    throw InvalidArgumentException()
                }
                entry.key as Any to entry.value as Any
            }
            val method = call.method
            val result2 = eventConsumer.handleMethodCall(method, unsafeArguments)
            result.success(result2)
        } catch (e: NotImplementedException) {
            result.notImplemented()
        } catch (e: InvalidArgumentException) {
            result.error(
                    "BAD_ARGS",
                    "Invalid arguments sent to ${call.method} in the Java runtime. See logs for details.",
                    null)
        } catch (e: Exception) {
            result.error(
                    "UNKNOWN",
                    "An unknown error occurred while calling ${call.method} in the Java runtime. See logs for details.",
                    null)
        }
    }
}
