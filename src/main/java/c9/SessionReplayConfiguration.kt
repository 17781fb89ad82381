package c9

/**
 * The session-replay settings the masking works under.
 */
class SessionReplayConfiguration
