/*
 * Writes numbered Session Replay frames to disk as file pairs, frame_N.proto with the events bytes
 * and frame_N.png with the screenshot bytes, in one base directory. Both save and clear only queue
 * work on the executor, which by default is a single thread, so they run in call order and never
 * overlap. The shared AtomicInteger hands out N and is reset to 0 by clear.
 */
package com.solraren.flutter.infrastructure.core

import android.content.Context
import android.os.Environment
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import files.deleteFile
import files.saveBytes
import java.io.File
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * A helper class to save Session Replay proto data and screenshots to disk.
 */
@Instrumented
class SessionReplayTreeLogger(
    private val baseDirectory: File,
    private val executor: ExecutorService = Executors.newSingleThreadExecutor(),
) {
    companion object {
        private const val TAG = "FlutterSRTreeLogger"
        private const val OUTPUT_DIR = "flutter_frames" // Directory name for storing frames
        fun create(context: Context) : SessionReplayTreeLogger {
            // Places frames in a flutter_frames folder under the app's external documents
            // directory.
            val framesDir = File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), OUTPUT_DIR)
            return SessionReplayTreeLogger(baseDirectory = framesDir)
        }
    }

    private val index = AtomicInteger(0)

    init {
        if (!baseDirectory.exists()) {
            baseDirectory.mkdirs()
        }
    }

    private fun saveFile(data: ByteArray, fileName: String) {
        // Checked again on every write, since the folder can be removed after the constructor
        // created it.
        if (!baseDirectory.exists()) {
            baseDirectory.mkdirs()
        }
        val file = File(baseDirectory, fileName)
        try {
            file.saveBytes(data)
            LogInstrumentation.d(TAG, "Saved ${file.absolutePath}")
        } catch (ex: IOException) {
            LogInstrumentation.e(TAG, "Error saving'$fileName'", ex)
        }
    }

    fun clear() {
        executor.execute {
            index.set(0)
            if (baseDirectory.exists()) {
                // Only the folder's direct entries are deleted; listFiles returns null for a path
                // that is not a readable directory, and then nothing is deleted.
                baseDirectory.listFiles()?.forEach { file ->
                    file.deleteFile()
                }
                LogInstrumentation.i(TAG, "Cleared frame files.")
            }
        }
    }

    fun save(eventsProtoData: ByteArray, screenshotByteArray: ByteArray) {
        executor.execute {
            // After three saves N has reached 3 and frame_0 to frame_2 exist; a clear then resets
            // it, so the next save writes frame_0 again.
            val currentIndex = index.getAndIncrement()
            LogInstrumentation.i(TAG, "Saving frame $currentIndex to: ${baseDirectory.absolutePath}")
            saveFile(eventsProtoData, "frame_$currentIndex.proto")
            saveFile(screenshotByteArray, "frame_$currentIndex.png")
        }
    }
}
