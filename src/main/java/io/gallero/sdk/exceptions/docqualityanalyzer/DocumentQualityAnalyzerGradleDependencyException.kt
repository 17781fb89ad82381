/*
 * Signals use of the document quality analyzer while its module isn't a dependency.
 */
package io.gallero.sdk.exceptions.docqualityanalyzer

import io.gallero.sdk.exceptions.base.GradleDependencyException

/**
 * Thrown when quality analysis runs without its asset module.
 */
class DocumentQualityAnalyzerGradleDependencyException : GradleDependencyException("document quality analyzer")
