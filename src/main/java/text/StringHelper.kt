package text

object StringHelper {
    /**
     * Joins a path and a step, e.g. "a>b" and ">c" give "a>b>c"; an empty path gives the step alone.
     */
    @JvmStatic
    fun appendPath(path: String, step: String): String = if (path.isEmpty()) step.removePrefix(">") else path + step
}
