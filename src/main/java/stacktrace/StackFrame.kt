package stacktrace

/** One frame of a stack trace. */
data class StackFrame(
    val className: String,
    val methodName: String,
    val fileName: String?,
    val lineNumber: Int,
)
