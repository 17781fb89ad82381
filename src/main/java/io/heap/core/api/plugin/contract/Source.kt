package io.heap.core.api.plugin.contract

import core.ActivityInfo
import io.heap.core.Options
import java.util.Date

/**
 * A library that feeds the engine (for example the Solraren integration) and hears of its
 * recording, session and app-state changes.
 */
interface Source {
    fun getName(): String

    suspend fun onStartRecording(options: Options)

    suspend fun onStopRecording()

    suspend fun onSessionStart(sessionId: String, date: Date, newSession: Boolean)

    suspend fun onApplicationForegrounded(date: Date)

    suspend fun onApplicationBackgrounded(date: Date)

    suspend fun onActivityForegrounded(activity: ActivityInfo, date: Date)
}
