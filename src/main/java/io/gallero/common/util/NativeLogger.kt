package io.gallero.common.util

import io.gallero.sdk.util.log.Logger

/**
 * Routes the native engine's log output to a Logger.
 */
object NativeLogger {
    @JvmStatic
    external fun setNativeLogger(logger: Logger?)
}
