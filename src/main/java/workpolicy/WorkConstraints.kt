package workpolicy

/** The conditions a task waits for; the default asks for none. */
class WorkConstraints private constructor() {
    companion object {
        @JvmField
        val DEFAULT = WorkConstraints()
    }
}
