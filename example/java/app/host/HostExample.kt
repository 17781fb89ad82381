package app.host

import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The host example: starts MainActivity under Robolectric and sends each call of the JSON file named by the
 * system property "calls" ([{"channel": ..., "method": ..., "arguments": ...}, ...]) as Dart would, printing each
 * reply, each call the native side sends to Dart and what each Activity a plug-in starts shows. An argument
 * {"bytesOfFile": path} is sent as that file's bytes.
 */
@RunWith(RobolectricTestRunner::class)
class HostExample {
    @Test
    fun run() {
        val calls = JSONArray(resolve(System.getProperty("calls").orEmpty()).readText())
        val dart = DartSide.start()
        dart.onShown = { println("   shows ${it.javaClass.name}:\n" + DartSide.describe(it.window.decorView, 2)) }
        var printed = 0
        // Calls the native side sends after a reply are printed before the next call, or at the end.
        val printHeard = {
            dart.heard.drop(printed).forEach { (channel, method, args) -> println("   Dart heard: $channel $method ${show(args)}") }
            printed = dart.heard.size
        }
        for (i in 0 until calls.length()) {
            printHeard()
            val call = calls.getJSONObject(i)
            val arguments = toValue(call.opt("arguments"))
            println("-> ${call.getString("channel")} ${call.getString("method")} ${show(arguments)}")
            val reply = dart.call(call.getString("channel"), call.getString("method"), arguments)
            printHeard()
            println(
                when (reply) {
                    is DartSide.Reply.Success -> "<- success: ${show(reply.value)}"
                    is DartSide.Reply.Error -> "<- error ${reply.code}: ${reply.message}"
                    DartSide.Reply.NotImplemented -> "<- not implemented"
                }
            )
        }
        dart.idle()
        printHeard()
    }

    private fun resolve(path: String): File {
        require(path.isNotEmpty()) { "Give the calls file: -Dcalls=path" }
        return File(path).takeIf { it.isAbsolute } ?: File(System.getProperty("root"), path)
    }

    private fun toValue(json: Any?): Any? = when (json) {
        null, JSONObject.NULL -> null
        is JSONObject ->
            if (json.length() == 1 && json.has("bytesOfFile")) resolve(json.getString("bytesOfFile")).readBytes()
            else json.keys().asSequence().associateWith { toValue(json.get(it)) }.toMutableMap()
        is JSONArray -> (0 until json.length()).map { toValue(json.get(it)) }.toMutableList()
        is Number -> if (json is Double || json is Float) json.toDouble()
            else json.toLong().let { if (it in Int.MIN_VALUE..Int.MAX_VALUE) it.toInt() else it }
        else -> json
    }

    private fun show(value: Any?): String = when (value) {
        is ByteArray -> "<${value.size} bytes>"
        is Map<*, *> -> value.entries.joinToString(", ", "{", "}") { "${it.key}=${show(it.value)}" }
        is List<*> -> value.joinToString(", ", "[", "]") { show(it) }
        else -> value.toString()
    }
}
