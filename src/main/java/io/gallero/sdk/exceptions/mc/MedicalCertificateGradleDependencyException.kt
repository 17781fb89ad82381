/*
 * Signals use of medical certificate recognition while its module isn't a dependency.
 */
package io.gallero.sdk.exceptions.mc

import io.gallero.sdk.exceptions.base.GradleDependencyException

/**
 * Thrown when medical certificate recognition runs without its module.
 */
class MedicalCertificateGradleDependencyException : GradleDependencyException("medical certificate")
