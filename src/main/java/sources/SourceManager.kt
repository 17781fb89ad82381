/*
 * Registers sources by name and runtime bridges by identity under the object's lock, and when the
 * given snapshot is not the empty one, queues start or stop callbacks on the executor. Those
 * callbacks run later in the executor's order, outside the lock, and runBlocking holds the
 * executor thread until each suspend call returns. The getters return copies, so callers can
 * iterate without holding the lock.
 */
package sources

import io.heap.core.api.plugin.contract.RuntimeBridge
import io.heap.core.api.plugin.contract.Source
import java.util.Date
import kotlinx.coroutines.runBlocking
import logging.Logger
import recording.RecordingSnapshot
import util.TaskExecutor

/**
 * The sources and runtime bridges registered with the engine. A source or bridge registered while
 * recording runs is told so on the executor.
 */
class SourceManager(private val executor: TaskExecutor) {
    /**
     * Keeps registration order; registering another source under the same name replaces the first
     * without stopping it.
     */
    private val sources = LinkedHashMap<String, Source>()
    private val runtimeBridges = mutableListOf<RuntimeBridge>()

    @Synchronized
    fun getTransformers(): Map<String, Source> = sources.toMap()

    @Synchronized
    fun getRuntimeBridges(): List<RuntimeBridge> = runtimeBridges.toList()

    @Synchronized
    fun registerSource(source: Source, startsSession: Boolean, timestamp: Date, state: RecordingSnapshot) {
        sources[source.getName()] = source
        // A snapshot equal to RecordingSnapshot.empty() counts as not recording, and then only the
        // map changes.
        if (state != RecordingSnapshot.empty()) {
            // Options and session id are read now, under the lock, so the queued task uses the
            // state as of registration.
            val options = state.options
            val sessionId = state.environment.sessionInfo.id
            executor.execute {
                runBlocking {
                    source.onStartRecording(options)
                    if (startsSession) source.onSessionStart(sessionId, timestamp, false)
                }
            }
        }
        Logger.debug("Registered source ${source.getName()}.")
    }

    @Synchronized
    fun removeSource(name: String, state: RecordingSnapshot) {
        // An unknown name returns without queuing anything.
        val source = sources.remove(name) ?: return
        if (state != RecordingSnapshot.empty()) {
            executor.execute { runBlocking { source.onStopRecording() } }
        }
    }

    @Synchronized
    fun registerRuntimeBridge(bridge: RuntimeBridge, timestamp: Date, state: RecordingSnapshot) {
        // A bridge already registered is ignored, so it never gets a second start.
        if (runtimeBridges.contains(bridge)) return
        runtimeBridges.add(bridge)
        if (state != RecordingSnapshot.empty()) {
            val options = state.options
            val sessionId = state.environment.sessionInfo.id
            executor.execute {
                runBlocking {
                    bridge.onStartRecording(options)
                    // Unlike sources, a bridge is always told the session started when registered
                    // during recording.
                    bridge.onSessionStart(sessionId, timestamp, false)
                }
            }
        }
    }

    @Synchronized
    fun deregisterRuntimeBridge(bridge: RuntimeBridge, state: RecordingSnapshot) {
        // remove returns false for a bridge that is not registered, and then nothing is queued.
        if (!runtimeBridges.remove(bridge)) return
        if (state != RecordingSnapshot.empty()) {
            executor.execute { runBlocking { bridge.onStopRecording() } }
        }
    }
}
