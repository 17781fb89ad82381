/*
 * Signals use of health insurance card scanning while its module isn't a dependency.
 */
package io.gallero.sdk.exceptions.ehic

import io.gallero.sdk.exceptions.base.GradleDependencyException

/**
 * Thrown when health insurance card scanning runs without its module.
 */
class EhicGradleDependencyException : GradleDependencyException("health insurance card")
