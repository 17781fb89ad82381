/*
 * Signals use of the barcode scanner while its asset module isn't a dependency.
 */
package io.gallero.sdk.exceptions.barcode

import io.gallero.sdk.exceptions.base.GradleDependencyException

/**
 * Thrown when barcode scanning runs without its asset module.
 */
class BarcodeGradleDependencyException : GradleDependencyException("barcode scanner")
