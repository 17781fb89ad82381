/*
 * Signals use of the ML document scanner while its module isn't a dependency.
 */
package io.gallero.sdk.exceptions.document

import io.gallero.sdk.exceptions.base.GradleDependencyException

/**
 * Thrown when ML document scanning runs without its asset module.
 */
class DocumentScannerGradleDependencyException : GradleDependencyException("ML document scanner")
