/*
 * Signals use of the text pattern scanner while its module isn't a dependency.
 */
package io.gallero.sdk.exceptions.textpattern

import io.gallero.sdk.exceptions.base.GradleDependencyException

/**
 * Thrown when text pattern scanning runs without its asset module.
 */
class TextPatternScannerGradleDependencyException : GradleDependencyException("text pattern")
