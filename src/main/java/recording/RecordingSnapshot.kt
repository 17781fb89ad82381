package recording

import config.RecordingConfigs
import io.heap.core.Options
import io.heap.core.common.proto.CommonProtos.ApplicationInfo
import io.heap.core.common.proto.CommonProtos.PageviewInfo
import io.heap.core.common.proto.EnvironmentStateProtos.EnvironmentState

/**
 * The recording state RecordingSessionManager mutates in place: the loaded environment, its last
 * pageview and the options it was started with. An empty snapshot means no environment is loaded.
 */
data class RecordingSnapshot(
    var environment: EnvironmentState = EnvironmentState.getDefaultInstance(),
    var lastPageviewInfo: PageviewInfo = PageviewInfo.getDefaultInstance(),
    var options: Options = Options(),
    var recordingConfig: RecordingConfigs = RecordingConfigs.fromOptions(Options()),
    var versionChecked: Boolean = false,
) {
    val pageviewInfo: PageviewInfo
        get() = lastPageviewInfo

    val environmentId: String
        get() = environment.envId

    fun isSameConfig(options: Options): Boolean = this.options == options

    /**
     * Back to the empty snapshot.
     */
    fun reset() {
        val empty = empty()
        environment = empty.environment
        lastPageviewInfo = empty.lastPageviewInfo
        options = empty.options
        recordingConfig = empty.recordingConfig
        versionChecked = empty.versionChecked
    }

    /**
     * Drops the environment and the last pageview but keeps the options, as an identity change does.
     */
    fun clear() {
        environment = EnvironmentState.getDefaultInstance()
        lastPageviewInfo = PageviewInfo.getDefaultInstance()
        versionChecked = false
    }

    companion object {
        fun empty(): RecordingSnapshot = RecordingSnapshot()
    }
}

/**
 * The snapshot after a change and what the change did.
 */
data class RecordingPlan(
    val current: RecordingSnapshot,
    val outcomes: RecordingActions,
)

/**
 * What one change of the recording state did; callers dispatch and persist from these flags.
 */
class RecordingActions {
    var skipped = false
    var sessionReset = false
    var sessionRestored = false
    var sessionResumed = false
    var sessionLoaded = false
    var newSession = false
    var identityChanged = false
    var versionChanged = false
    var previousVersion: ApplicationInfo? = null
    var recordingStarted = false
    var stopped = false
    var pageviewTracked = false
    var sessionExtended = false

    /**
     * The environment (user, identity, session or recording) changed, so a new snapshot is due.
     */
    val environmentChanged: Boolean
        get() = recordingStarted || stopped || sessionReset || newSession || identityChanged || sessionResumed
}
