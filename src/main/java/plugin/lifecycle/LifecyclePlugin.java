/*
 * Flutter plugin exposing the Adobe Lifecycle extension's version over a method channel. Attaching
 * to the engine creates the channel and registers this handler, and detaching unregisters it.
 * Between those calls, each incoming call is answered on its Result.
 */
package plugin.lifecycle;

import com.adobe.marketing.mobile.Lifecycle;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class LifecyclePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    public MethodChannel channel;

    private static final String CHANNEL_NAME = "flutter_aeplifecycle";

    private static final String METHOD_TRACK_VERSION = "extensionVersion";

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), CHANNEL_NAME);
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // Guards a detach that arrives before any attach, when no channel exists yet.
        if (channel != null) {
            channel.setMethodCallHandler(null);
        }
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Only extensionVersion is supported. Any other method name gets notImplemented, which the
        // Dart caller sees as a missing implementation.
        if (METHOD_TRACK_VERSION.equals(call.method)) {
            result.success(Lifecycle.extensionVersion());
            return;
        }
        result.notImplemented();
    }
}
