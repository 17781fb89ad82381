/*
 * Calls LogMonitorInterface through reflection. It builds one instance with the no-argument
 * constructor when the bridge is created. On each log call it looks the target method up by the
 * name from LogMonitorInterfaceMethods and the exact parameter types, then invokes it on that
 * instance. Lookups are not cached, and a renamed method or changed signature only shows up as a
 * reflection exception at call time.
 */
package com.solraren.flutter.infrastructure.bridges

import com.solraren.android.api.bridge.logmonitor.LogMonitorInterface

internal class LogMonitorInterfaceBridgeImpl : LogMonitorInterfaceBridge {
    /**
     * Must stay above instance: properties initialise in declaration order, and getInstance reads
     * interfaceClass, which would still be null if the lines were swapped.
     */
    private var interfaceClass: Class<*> = getClass()
    private var instance: Any = getInstance()

    internal fun getClass(): Class<*> = LogMonitorInterface::class.java

    internal fun getInstance(): Any = interfaceClass.getDeclaredConstructor().newInstance()

    override fun logCritical(
        description: String,
        stacktrace: String?,
        args: Map<String, Any?>?,
    ) {
        val method =
            interfaceClass.getDeclaredMethod(
                LogMonitorInterfaceMethods.CRITICAL.value,
                String::class.java,
                String::class.java,
                Map::class.java,
            )

        // Lets invoke reach the method even when it is not public.
        method.isAccessible = true
        method.invoke(instance, description, stacktrace, args)
    }

    override fun logError(
        description: String,
        error: String,
        stacktrace: String?,
        args: Map<String, Any?>?,
    ) {
        // The target takes four Strings and a Map, so description, error and stacktrace fill the
        // first, third and fourth String slots.
        val method =
            interfaceClass.getDeclaredMethod(
                LogMonitorInterfaceMethods.ERROR.value,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Map::class.java,
            )

        method.isAccessible = true
        // an empty string is passed as the second String argument
        method.invoke(instance, description, "", error, stacktrace, args)
    }

    override fun logWarning(
        description: String,
        stacktrace: String?,
        args: Map<String, Any?>?,
    ) {
        // This lookup names only a String and a Map, so the stacktrace parameter is not passed on.
        val method =
            interfaceClass.getDeclaredMethod(
                LogMonitorInterfaceMethods.WARNING.value,
                String::class.java,
                Map::class.java,
            )
        method.isAccessible = true
        method.invoke(instance, description, args)
    }
}
