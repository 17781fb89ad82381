/*
 * Calls TelemetryInterface through reflection, following the same pattern as the log monitor
 * bridge. One instance is created with the no-argument constructor at construction time. Each call
 * looks up the method named in TelemetryInterfaceChannel with exact parameter types, makes it
 * accessible and invokes it on that instance. Nothing is cached between calls.
 */
package com.solraren.flutter.infrastructure.bridges

import com.solraren.android.api.bridge.telemetry.TelemetryInterface

internal class TelemetryInterfaceBridgeImpl : TelemetryInterfaceBridge {
    /**
     * Must be initialised before instance, because getInstance reads this property.
     */
    private var telemetryInterfaceClass: Class<*> = getClass()
    private var instance: Any = getInstance()

    internal fun getClass(): Class<*> = TelemetryInterface::class.java

    internal fun getInstance(): Any = telemetryInterfaceClass.getDeclaredConstructor().newInstance()

    override fun telemetryCollect(name: String, value: String) {
        // getDeclaredMethod matches declared parameter types, not runtime types, so the second
        // parameter must be named as Any (Object) even though a String is passed.
        val method = telemetryInterfaceClass.getDeclaredMethod(
            TelemetryInterfaceChannel.COLLECT.value,
            String::class.java,
            Any::class.java,
        )
        method.isAccessible = true
        method.invoke(instance, name, value)
    }

    override fun telemetryCollectApiCall(name: String) {
        val method = telemetryInterfaceClass.getDeclaredMethod(
            TelemetryInterfaceChannel.COLLECT_API_CALL.value,
            String::class.java,
        )
        method.isAccessible = true
        method.invoke(instance, name)
    }

    override fun telemetrySetXPFType(type: String) {
        // Both XPF setters are looked up with a single Any parameter, and their String arguments
        // are passed as Objects.
        val method = telemetryInterfaceClass.getDeclaredMethod(
            TelemetryInterfaceChannel.XPF_TYPE_SETTER.value,
            Any::class.java,
        )

        method.isAccessible = true
        method.invoke(instance, type)
    }

    override fun telemetrySetXPFVersion(version: String) {
        val method = telemetryInterfaceClass.getDeclaredMethod(
            TelemetryInterfaceChannel.XPF_VERSION_SETTER.value,
            Any::class.java,
        )

        method.isAccessible = true
        method.invoke(instance, version)
    }
}
