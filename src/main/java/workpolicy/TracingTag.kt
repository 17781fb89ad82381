package workpolicy

/** The tag a task's trace is recorded under. */
class TracingTag(val name: String)
