package io.heap.core.api.plugin.contract

import core.ActivityInfo
import io.heap.core.Options
import java.util.Date

/**
 * A hybrid runtime (web view, cross-platform framework) joined to the engine; told of the same
 * changes as a Source.
 */
interface RuntimeBridge {
    suspend fun onStartRecording(options: Options)

    suspend fun onStopRecording()

    suspend fun onSessionStart(sessionId: String, date: Date, newSession: Boolean)

    suspend fun onApplicationForegrounded(date: Date)

    suspend fun onApplicationBackgrounded(date: Date)

    suspend fun onActivityForegrounded(activity: ActivityInfo, date: Date)
}
