// Stand-in for the analytics SDK's telemetry record (not served): keeps the properties it is given.
package telemetry

class Telemetry private constructor() {
    val properties = LinkedHashMap<String, Any?>()

    fun setProperty(name: String, value: Any?) {
        properties[name] = value
    }

    companion object {
        @JvmStatic
        val instance = Telemetry()
    }
}
