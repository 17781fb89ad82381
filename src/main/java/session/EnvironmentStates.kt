package session

import io.heap.core.common.proto.CommonProtos.PageviewInfo
import io.heap.core.common.proto.EnvironmentStateProtos.EnvironmentState

/**
 * A user is active once the environment holds a user id.
 */
fun EnvironmentState.hasActiveUser(): Boolean = userId.isNotEmpty()

/**
 * A session is active once the environment holds a session with an id.
 */
fun EnvironmentState.hasActiveSession(): Boolean = hasSessionInfo() && sessionInfo.id.isNotEmpty()

/**
 * Makes this builder a copy of the given pageview.
 */
fun PageviewInfo.Builder.setFrom(pageviewInfo: PageviewInfo): PageviewInfo.Builder = clear().mergeFrom(pageviewInfo)
