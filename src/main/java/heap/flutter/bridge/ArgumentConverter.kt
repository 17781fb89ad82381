package heap.flutter.bridge

import io.flutter.Log

/**
 * Helpers for translating values into flutter-safe objects. Nested maps and lists are converted
 * recursively, entries without a string key or with a null value are dropped, and values of
 * unsupported types are replaced with null.
 */
fun Map<*, *>.toFlutterArguments(): Map<String, Any?> {
    return mapNotNull { (key, value) ->
        if (key is String && value != null) {
            val flutterValue = toFlutterValue(value)
            if (flutterValue == null){
              Log.d("toFlutterArguments",
                   "The property $key has a not supported flutter value type ${value.javaClass.simpleName}")
            }
            // Unsupported values keep their key with a null value, e.g. {"a": 1, 2: "b", "c":
            // Any()} becomes {"a": 1, "c": null}.
            key to flutterValue
        } else {
            null
        }

    }.toMap()
}

fun toFlutterValue(inValue: Any?): Any? {
    return when (inValue) {
        is Map<*, *> -> {
            inValue.toFlutterArguments()
        }
        is List<*> -> {
            // List elements are never dropped, so unsupported items become null and indices stay
            // aligned.
            inValue.map { toFlutterValue(it) }
        }
        is Int, is Double, is Long, is Float, is Boolean, is String -> {
            inValue
        }
        else -> {
            null
        }
    }
}
