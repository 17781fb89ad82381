/*
 * Signals use of the credit card scanner while its asset module isn't a dependency.
 */
package io.gallero.sdk.exceptions.creditcard

import io.gallero.sdk.exceptions.base.GradleDependencyException

/**
 * Thrown when credit card scanning runs without its asset module.
 */
class CreditCardScannerGradleDependencyException : GradleDependencyException("credit card")
