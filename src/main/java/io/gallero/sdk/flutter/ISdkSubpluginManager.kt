package io.gallero.sdk.flutter

/**
 * Holds the subplugins a call is offered to, in the order they were added.
 */
interface ISdkSubpluginManager {
    val subplugins: Set<ISdkSubplugin>
}
