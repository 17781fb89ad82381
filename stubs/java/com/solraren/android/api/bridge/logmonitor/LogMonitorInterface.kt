// Stand-in for the analytics SDK's log monitor (not served): keeps each log it is given, in order.
package com.solraren.android.api.bridge.logmonitor

class LogMonitorInterface {
    data class Entry(
        val level: String,
        val description: String,
        val error: String?,
        val stacktrace: String?,
        val args: Map<*, *>?,
    )

    fun crash(description: String, stacktrace: String?, args: Map<*, *>?) {
        entries += Entry("critical", description, null, stacktrace, args)
    }

    fun error(description: String, type: String, error: String, stacktrace: String?, args: Map<*, *>?) {
        entries += Entry("error", if (type.isEmpty()) description else "$type: $description", error, stacktrace, args)
    }

    fun warn(description: String, args: Map<*, *>?) {
        entries += Entry("warning", description, null, null, args)
    }

    companion object {
        /** Every log of the process, whichever instance took it. */
        @JvmStatic
        val entries = mutableListOf<Entry>()
    }
}
