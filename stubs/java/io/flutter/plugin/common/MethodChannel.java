// Stand-in for Flutter's MethodChannel (Flutter's Java embedding is not served): method calls and their replies
// over a BinaryMessenger, encoded with the StandardMessageCodec as [method, arguments] and as envelopes
// [0, value] for success or [1, code, message, details] for an error; an empty reply means not implemented.
package io.flutter.plugin.common;

import android.util.Log;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

public class MethodChannel {
    private static final String TAG = "MethodChannel";

    private final BinaryMessenger messenger;
    private final String name;
    private final StandardMessageCodec codec = StandardMessageCodec.INSTANCE;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        // The call is packed as a two-item list; Flutter's StandardMethodCodec writes the method
        // and the arguments one after the other, and its envelopes carry no list either.
        messenger.send(name, codec.encodeMessage(Arrays.asList(method, arguments)),
                callback == null ? null : reply -> deliverReply(reply, callback));
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            List<?> call = (List<?>) codec.decodeMessage(message);
            try {
                handler.onMethodCall(new MethodCall((String) call.get(0), call.get(1)), new Result() {
                    @Override
                    public void success(Object result) {
                        reply.reply(codec.encodeMessage(Arrays.asList(0, result)));
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        reply.reply(codec.encodeMessage(Arrays.asList(1, errorCode, errorMessage, errorDetails)));
                    }

                    @Override
                    public void notImplemented() {
                        reply.reply(null);
                    }
                });
            } catch (RuntimeException e) {
                Log.e(TAG + "#" + name, "Failed to handle method call", e);
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                // Flutter sends null details here and the stack trace as a fifth envelope field;
                // this stub puts the trace in the details.
                reply.reply(codec.encodeMessage(Arrays.asList(1, "error", e.getMessage(), trace.toString())));
            }
        });
    }

    private static void deliverReply(ByteBuffer reply, Result callback) {
        if (reply == null) {
            callback.notImplemented();
            return;
        }
        List<?> envelope = (List<?>) StandardMessageCodec.INSTANCE.decodeMessage(reply);
        if (Integer.valueOf(0).equals(envelope.get(0))) {
            callback.success(envelope.get(1));
        } else {
            callback.error((String) envelope.get(1), (String) envelope.get(2), envelope.get(3));
        }
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
