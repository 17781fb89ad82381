/*
 * Signals use of the check module's features while it isn't a dependency.
 */
package io.gallero.sdk.exceptions.check

import io.gallero.sdk.exceptions.base.GradleDependencyException

/**
 * Thrown when check features run without their asset module.
 */
class FennoNexGradleDependencyException : GradleDependencyException("check")
