package preferences

/** The keys of the values the SDK keeps in its preferences. */
enum class PreferenceKey {
    DEVELOPER_SESSION_REPLAY_URL,
    SCREEN_NUMBER,
    SCREEN_TIMESTAMP,
}
