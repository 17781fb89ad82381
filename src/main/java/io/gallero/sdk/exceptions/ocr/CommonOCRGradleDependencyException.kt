/*
 * Signals use of common OCR while its asset module isn't a dependency.
 */
package io.gallero.sdk.exceptions.ocr

import io.gallero.sdk.exceptions.base.GradleDependencyException

/**
 * Thrown when common OCR runs without its asset module.
 */
class CommonOCRGradleDependencyException : GradleDependencyException("common OCR")
