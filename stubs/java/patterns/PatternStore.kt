// Stand-in for the analytics SDK's URL masking pattern store (not served): keeps the patterns last set.
package patterns

class PatternStore private constructor() {
    var patterns: List<String> = emptyList()
        private set

    fun setPatterns(patterns: List<String>) {
        this.patterns = patterns.toList()
    }

    companion object {
        @JvmStatic
        val instance = PatternStore()
    }
}
