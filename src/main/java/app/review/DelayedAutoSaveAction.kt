/*
 * Suspend callback that ignores its Unit argument and calls rotate on the helper.
 */
package app.review

class DelayedAutoSaveAction(
    private val hashHelper: HashHelper,
) : suspend (Unit) -> Unit {
    override suspend fun invoke(ignored: Unit) {
        hashHelper.rotate()
    }
}
