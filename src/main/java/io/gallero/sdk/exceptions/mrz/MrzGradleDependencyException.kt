/*
 * Signals use of MRZ scanning while its asset module isn't a dependency.
 */
package io.gallero.sdk.exceptions.mrz

import io.gallero.sdk.exceptions.base.GradleDependencyException

/**
 * Thrown when MRZ scanning runs without its asset module.
 */
class MrzGradleDependencyException : GradleDependencyException("MRZ")
