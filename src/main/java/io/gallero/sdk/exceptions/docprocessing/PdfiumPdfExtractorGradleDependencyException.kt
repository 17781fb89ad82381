/*
 * Signals use of PDFium extraction while its asset module isn't a dependency.
 */
package io.gallero.sdk.exceptions.docprocessing

import io.gallero.sdk.exceptions.base.GradleDependencyException

/**
 * Thrown when PDFium extraction runs without its asset module.
 */
class PdfiumPdfExtractorGradleDependencyException : GradleDependencyException("PDFium")
