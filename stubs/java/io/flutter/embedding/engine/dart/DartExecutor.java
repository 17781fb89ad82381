// Stand-in for Flutter's DartExecutor (Flutter's Java embedding is not served). There is no Dart VM: the
// executor joins two in-process messengers, the platform side (this object, handed to plug-ins) and the Dart
// side (getDartSide(), used by whoever plays the Dart program). A message sent on one side reaches the handler
// the other side registered under the channel's name, and the handler's reply comes back to the sender; a
// message for a channel with no handler gets an empty reply, as Flutter gives.
package io.flutter.embedding.engine.dart;

import android.util.Log;
import io.flutter.plugin.common.BinaryMessenger;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private static final String TAG = "DartMessenger";
    private final Map<String, BinaryMessageHandler> platformHandlers = new HashMap<>();
    private final Side dartSide = new Side();
    private ChannelListener dartSideListener;

    /** Hears each message sent to the Dart side on a channel it registered no handler for. */
    public interface ChannelListener {
        void onMessage(String channel, ByteBuffer message, BinaryReply reply);
    }

    public void setDartSideListener(ChannelListener listener) {
        dartSideListener = listener;
    }

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    /** The messenger of the Dart side: its sends reach the plug-ins' handlers. */
    public BinaryMessenger getDartSide() {
        return dartSide;
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        BinaryMessageHandler handler = dartSide.handlers.get(channel);
        if (handler == null && dartSideListener != null) {
            dartSideListener.onMessage(channel, message, callback != null ? callback : ignored -> { });
            return;
        }
        deliver(handler, message, callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) platformHandlers.remove(channel);
        else platformHandlers.put(channel, handler);
    }

    private static void deliver(BinaryMessageHandler handler, ByteBuffer message, BinaryReply callback) {
        BinaryReply reply = callback != null ? callback : ignored -> { };
        if (handler == null) {
            reply.reply(null);
            return;
        }
        try {
            handler.onMessage(message, reply);
        } catch (Exception e) {
            // As Flutter's messenger does: an exception the handler let through is logged and answered empty.
            Log.e(TAG, "Uncaught exception in binary message listener", e);
            reply.reply(null);
        }
    }

    private final class Side implements BinaryMessenger {
        private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();

        @Override
        public void send(String channel, ByteBuffer message) {
            send(channel, message, null);
        }

        @Override
        public void send(String channel, ByteBuffer message, BinaryReply callback) {
            deliver(platformHandlers.get(channel), message, callback);
        }

        @Override
        public void setMessageHandler(String channel, BinaryMessageHandler handler) {
            if (handler == null) handlers.remove(channel);
            else handlers.put(channel, handler);
        }
    }
}
