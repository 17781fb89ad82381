package analytics

/**
 * How much the analytics engine logs, from everything (TRACE) to nothing (NONE).
 */
enum class LogLevel {
  TRACE,
  DEBUG,
  INFO,
  WARN,
  ERROR,
  NONE,
}
