/*
 * Signals use of document data extraction while its module isn't a dependency.
 */
package io.gallero.sdk.exceptions.documentdata

import io.gallero.sdk.exceptions.base.GradleDependencyException

/**
 * Thrown when document data extraction runs without its asset module.
 */
class DocumentDataGradleDependencyException : GradleDependencyException("document data")
