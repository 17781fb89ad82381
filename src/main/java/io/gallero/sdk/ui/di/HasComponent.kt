package io.gallero.sdk.ui.di

/**
 * A host (an Activity) that holds the DI component its fragments take their dependencies from.
 */
interface HasComponent<C> {
    val component: C
}
