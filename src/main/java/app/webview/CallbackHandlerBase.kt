/*
 * Sealed base type that NoOpCallbackHandler extends.
 */
package app.webview

internal sealed class CallbackHandlerBase
