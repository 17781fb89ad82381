package analytics

/**
 * The engine's log level; messages below it are not logged.
 */
class EventTracker {
  var logLevel: LogLevel = LogLevel.INFO
    private set

  fun setLogLevel(logLevel: LogLevel) {
    this.logLevel = logLevel
  }
}
