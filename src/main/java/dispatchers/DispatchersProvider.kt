package dispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatchers the screens' view models run their work on: file and network work on [io],
 * frame analysis and other computation on [background], and UI state on [main].
 */
open class DispatchersProvider {
    open val io: CoroutineDispatcher = Dispatchers.IO
    open val background: CoroutineDispatcher = Dispatchers.Default
    open val main: CoroutineDispatcher = Dispatchers.Main
}
