package app.host

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import camera.CameraEngine
import camera.CameraEngineHolder
import camera.ResourceProvider
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMessageCodec
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Plays the Dart program against MainActivity under Robolectric: sends calls through the engine's messenger as
 * Dart would, waits for their replies, hears the calls the native side sends to Dart, and runs the Activities a
 * plug-in starts, handing their results back to MainActivity as Android would.
 */
class DartSide private constructor(val activity: MainActivity) {
    sealed class Reply {
        data class Success(val value: Any?) : Reply()
        data class Error(val code: String?, val message: String?, val details: Any?) : Reply()
        object NotImplemented : Reply()
    }

    /** Each call the native side sent to Dart, in order: channel, method and arguments. */
    val heard = mutableListOf<Triple<String, String, Any?>>()

    /** Each Activity a plug-in started, as it showed, in order. */
    val shown = mutableListOf<Activity>()

    /** Called on each started Activity once it shows, before it is ended with back if it stays open. */
    var onShown: (Activity) -> Unit = {}

    private val engine = activity.flutterEngine

    init {
        engine.dartExecutor.setDartSideListener { channel, message, reply ->
            val call = StandardMessageCodec.INSTANCE.decodeMessage(message) as List<*>
            heard += Triple(channel, call[0] as String, call[1])
            reply.reply(null)
        }
    }

    fun call(channel: String, method: String, arguments: Any? = null, timeoutMillis: Long = 60_000): Reply {
        var reply: Reply? = null
        MethodChannel(engine.dartExecutor.dartSide, channel).invokeMethod(method, arguments, object : MethodChannel.Result {
            override fun success(result: Any?) { reply = Reply.Success(result) }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                reply = Reply.Error(errorCode, errorMessage, errorDetails)
            }
            override fun notImplemented() { reply = Reply.NotImplemented }
        })
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (reply == null && System.currentTimeMillis() < deadline) {
            idle()
            runStartedActivities()
            if (reply == null) Thread.sleep(5)
        }
        return reply ?: error("No reply to $channel.$method within $timeoutMillis ms")
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun runStartedActivities() {
        while (true) {
            val started = shadowOf(activity).nextStartedActivityForResult ?: return
            // A request that no Activity of the app answers (a screen's camera permission dialog) stays unanswered.
            val component = started.intent.component ?: continue
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(component.className) as Class<Activity>
            val controller = Robolectric.buildActivity(type, started.intent).setup()
            idle()
            val screen = controller.get()
            shown += screen
            onShown(screen)
            if (!screen.isFinishing) {
                @Suppress("DEPRECATION")
                screen.onBackPressed()
                idle()
            }
            val result = shadowOf(screen)
            shadowOf(activity).receiveResult(started.intent, result.resultCode, result.resultIntent)
            idle()
        }
    }

    companion object {
        /**
         * Starts MainActivity. The host has no camera device: the project's mock camera engine stands in for it, its
         * frame and picture example/camera/frame.png, in place before the app starts as a device's camera would be.
         */
        fun start(): DartSide {
            val frame = File(System.getProperty("root"), "example/camera/frame.png").absolutePath
            CameraEngineHolder.currentEngine = CameraEngine.MockCameraEngine(object : ResourceProvider {
                override val frameImagePath = "file://$frame"
                override val capturedImagePath = frame
            })
            return DartSide(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        }

        /** The view tree under [view], one view a line, indented by depth, with the text a view shows. */
        fun describe(view: View, depth: Int = 0): String = buildString {
            append("  ".repeat(depth)).append(view.javaClass.simpleName)
            if (view.id != View.NO_ID) runCatching { append(" #").append(view.resources.getResourceEntryName(view.id)) }
            if (view is TextView && view.text.isNotEmpty()) append(" \"").append(view.text).append('"')
            append('\n')
            if (view is ViewGroup) for (i in 0 until view.childCount) append(describe(view.getChildAt(i), depth + 1))
        }
    }
}
