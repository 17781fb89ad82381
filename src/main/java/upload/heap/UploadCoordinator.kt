/*
 * Runs a repeating upload loop on its own background HandlerThread. startUploading stores the
 * environment id and services, starts the thread and posts uploadTask after one interval. Each run
 * checks the error reporter, the foreground or background setting, connectivity and a non-empty
 * recording snapshot before it calls uploadData, then posts itself again. The running and stopped
 * flags allow one start and one stop per instance, and stopped is never cleared, so a stopped
 * coordinator cannot be restarted.
 */
package upload.heap

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Process
import app.upload.ConnectivityChecker
import app.upload.LooperHelper
import diagnostics.ErrorReporter
import errors.DatabaseException
import java.util.concurrent.atomic.AtomicBoolean
import lifecycle.AppStateTracker
import logging.Logger as Logger2
import recording.RecordingSnapshot
import services.DataStoreUploaderOperations
import services.DataUploaderService
import services.UploadCoordinatorService
import session.RecordingSessionManager

/**
 * Periodically uploads pending data on a dedicated background thread.
 */
internal class UploadCoordinator(context: Context) : UploadCoordinatorService {

    // Upload interval in milliseconds; after a failed upload the next attempt waits four times as long.
    private var baseInterval = 15000L
    /**
     * Used only as the delay after a failed uploadData call. The run after that goes back to
     * currentInterval, so no backoff builds up; with the default, 15000 gives 60000.
     */
    private var maxInterval = baseInterval * 4
    private var currentInterval = baseInterval
    private var lastUploadTime: Long = 0

    /**
     * running is true from a successful start until stop, and stopped latches true on the first
     * stopUploading call.
     */
    private val running = AtomicBoolean(false)
    private val stopped = AtomicBoolean(false)

    private val mainHandler = Handler(Looper.getMainLooper())
    private val connectivityChecker = ConnectivityChecker(context)
    /**
     * Started at most once, because startUploading only reaches start when the coordinator has
     * neither started nor stopped.
     */
    private val handlerThread = HandlerThread("heap-net-handler", Process.THREAD_PRIORITY_BACKGROUND)

    private lateinit var handler: Handler
    private lateinit var envId: String
    private lateinit var stateManager: RecordingSessionManager
    private lateinit var dataUploaderService: DataUploaderService
    private lateinit var dataStoreUploaderOperations: DataStoreUploaderOperations

    override fun startUploading(
        envId: String,
        dataUploaderService: DataUploaderService,
        dataStoreUploaderOperations: DataStoreUploaderOperations,
        stateManager: RecordingSessionManager,
    ): Boolean {
        if (stopped.get()) {
            throw DatabaseException("Upload coordinator cannot be used after being stopped.")
        }

        if (!running.get()) {
            this.envId = envId
            this.dataUploaderService = dataUploaderService
            this.dataStoreUploaderOperations = dataStoreUploaderOperations
            this.stateManager = stateManager
            running.set(true)

            // The handler is built from this thread's looper, so uploadTask and every repost run
            // on the background thread.
            handlerThread.start()
            handler = Handler(handlerThread.looper)
            handler.postDelayed(uploadTask, currentInterval)
        } else {
            Logger2.debug(
                "Upload coordinator is already running." +
                    " Call to startUploading will be ignored."
            )
            return false
        }
        return true
    }

    fun onUploadFinished(uploaded: Boolean) {
        // Called after every upload attempt with its result; intentionally empty.
    }

    /**
     * Stops the uploader. This can only be called once per instance, and only while the uploader is running.
     */
    fun stopUploading() {
        // stopped is set before running is checked, so a call that throws because the uploader
        // never ran still leaves the instance permanently stopped.
        if (stopped.getAndSet(true)) {
            throw DatabaseException("Upload coordinator cannot be used after being stopped.")
        }

        if (!running.getAndSet(false)) {
            throw DatabaseException("Uploader cannot be stopped if it's not running.")
        }

        // Removing the pending task first keeps a queued run from firing. stopUploading can also
        // be reached from performUpload on the handler thread itself.
        handler.removeCallbacks(uploadTask)
        LooperHelper.quitLooper(handler.looper)
    }

    /**
     * Sets the upload interval. Values that are not positive are ignored.
     */
    override fun updateInterval(interval: Long) {
        // All three intervals follow the new value, so 5000 sets the failure delay to 20000. A run
        // that is already posted keeps its old delay, and the change applies when it reposts.
        if (interval > 0) {
            baseInterval = interval
            currentInterval = baseInterval
            maxInterval = baseInterval * 4
        }
    }

    private val uploadTask = object : Runnable {

        private fun performUpload() {
            if (!running.get()) return

            // Stop once error handling has disabled the SDK.
            if (ErrorReporter.isDisabled()) {
                stopUploading()
                return
            }
            var success = false
            // Uploads can be disabled while the app is in the background.
            val allowUpload =
                if (AppStateTracker.isInForeground()) {
                    true
                } else {
                    !stateManager.currentState.options.disableUploadsInBackground
                }

            var nextInterval = currentInterval

            if (!allowUpload) {
                Logger2.info("Application is currently in the background and disableUploadsInBackground is enabled.")
                onUploadFinished(false)
            } else if (connectivityChecker.hasInternetConnection()) {
                val env = stateManager.currentState
                // An empty snapshot means there is no environment to upload for, so the run only
                // reschedules at the normal interval.
                if (env != RecordingSnapshot.empty()) {
                    success = dataUploaderService.uploadData(
                        dataStoreUploaderOperations,
                        env.environmentId,
                        env.recordingConfig.uploadUrl,
                        env.recordingConfig.uploadTimeout
                    )
                    if (success) {
                        onUploadFinished(true)
                    } else {
                        nextInterval = maxInterval
                        onUploadFinished(false)
                    }
                } else {
                    Logger2.debug("Current environment state is empty. Uploader is pushing back to max upload interval.")
                    onUploadFinished(false)
                }
            } else {
                Logger2.warn("No active network connection found. Heap will try again later.")
                onUploadFinished(false)
            }

            // Checked again because the reporter can become disabled during the upload itself.
            if (ErrorReporter.isDisabled()) {
                stopUploading()
                return
            }

            // running is false here if stopUploading ran in the meantime, and then nothing is
            // reposted, which ends the loop.
            if (running.get()) {
                // Record when the last upload attempt finished and schedule the next one.
                lastUploadTime = System.currentTimeMillis()
                handler.postDelayed(this, nextInterval)
            }
        }

        override fun run() {
            // Any Throwable other than ThreadDeath is reported and swallowed. If it is thrown
            // before the postDelayed call, no next run is scheduled.
            try {
                performUpload()
            } catch (death: ThreadDeath) {
                throw death
            } catch (e: Throwable) {
                ErrorReporter.report(e)
            }
        }
    }

    /**
     * Lazily creates a single [UploadCoordinator].
     */
    internal class UploadCoordinatorProvider(context: Context) : UploadCoordinatorService.Provider {

        /**
         * lazy is synchronized by default, so concurrent callers share one coordinator per
         * provider, and create returns that same instance each time.
         */
        private val lazyCoordinator = lazy { UploadCoordinator(context) }

        fun getCoordinator(): UploadCoordinator {
            return lazyCoordinator.value
        }

        override fun create(): UploadCoordinatorService = getCoordinator()
    }
}
