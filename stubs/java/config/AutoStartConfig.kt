// Stand-in for the legacy analytics SDK (not served): whether session replay starts with tracking.
package config

import legacy.LegacyOptions

class AutoStartConfig(val isSessionReplayAutoStartEnabled: Boolean) : LegacyOptions
