/*
 * Builds the session-replay recording endpoint once, at construction, by appending
 * "/v2/recording-mobile" to a base URL that a developer preference can override.
 */
package app.tracking2

import m8.Configuration
import preferences.PreferenceKey
import preferences.PreferenceStore

class RecordingUrlBuilder(preferencesStore: PreferenceStore, configuration: Configuration) {

    val url: String = StringBuilder()
        .append(
            preferencesStore.getString(
                PreferenceKey.DEVELOPER_SESSION_REPLAY_URL,
                "from_configuration"
            ).let { overrideValue ->
                when {
                    // The default sentinel means no override, so the base comes from the project
                    // configuration, or is empty if it is absent.
                    overrideValue == "from_configuration" -> {
                        configuration.currentProjectConfiguration()?.n()?.c().orEmpty()
                    }
                    overrideValue == null -> {
                        ""
                    }
                    else -> overrideValue
                }
            }
        ).append("/v2/recording-mobile")
        .toString()
}
