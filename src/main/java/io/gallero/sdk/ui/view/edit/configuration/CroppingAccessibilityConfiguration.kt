/*
 * Holds an accessibility label and hint string for each of the cropping screen's cancel, done,
 * detect, reset and rotate buttons, as one Serializable value.
 */
package io.gallero.sdk.ui.view.edit.configuration

import java.io.Serializable

/**
 * All ten strings are required and non-null.
 */
data class CroppingAccessibilityConfiguration(
    val cancelButtonAccessibilityLabel: String,
    val cancelButtonAccessibilityHint: String,
    val doneButtonAccessibilityLabel: String,
    val doneButtonAccessibilityHint: String,
    val detectButtonAccessibilityLabel: String,
    val detectButtonAccessibilityHint: String,
    val resetButtonAccessibilityLabel: String,
    val resetButtonAccessibilityHint: String,
    val rotateButtonAccessibilityLabel: String,
    val rotateButtonAccessibilityHint: String) : Serializable
