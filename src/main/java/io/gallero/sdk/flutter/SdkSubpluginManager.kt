/*
 * Holds registered subplugins in a LinkedHashSet, which drops duplicates and keeps insertion
 * order.
 */
package io.gallero.sdk.flutter

class SdkSubpluginManager : ISdkSubpluginManager {
    override val subplugins: MutableSet<ISdkSubplugin> = LinkedHashSet()
}
