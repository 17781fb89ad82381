/*
 * Runs the callback at once, then returns the same singleton so calls can chain.
 */
package app.webview

internal object NoOpCallbackHandler : CallbackHandlerBase() {
    fun runCallback(callback: () -> Unit): CallbackHandlerBase {
        callback()
        return this
    }
}
