package io.gallero.sdk.exceptions.base

/**
 * Thrown when a feature is used whose asset module is not among the app's dependencies.
 */
open class GradleDependencyException(module: String) :
    RuntimeException("The $module asset module is missing: add it to the app's dependencies.")
