/*
 * A non-null, serializable record of the finder scanner's six accessibility label and hint
 * strings, which toJson copies into the JSON form whose fields are nullable.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.configuration.json.JsonDocumentScannerAccessibilityConfiguration
import java.io.Serializable

/**
 * The finder document scanner's accessibility labels and hints for its buttons.
 */
data class FinderDocumentScannerAccessibilityConfiguration(
    val cancelButtonAccessibilityLabel: String,
    val cancelButtonAccessibilityHint: String,
    val flashButtonAccessibilityLabel: String,
    val flashButtonAccessibilityHint: String,
    val shutterButtonAccessibilityLabel: String,
    val shutterButtonAccessibilityHint: String) : Serializable {

    /**
     * The arguments are positional, so their order must match the JSON class's constructor:
     * cancel, flash, shutter, each label before its hint.
     */
    fun toJson() = JsonDocumentScannerAccessibilityConfiguration(
        cancelButtonAccessibilityLabel, cancelButtonAccessibilityHint,
        flashButtonAccessibilityLabel, flashButtonAccessibilityHint,
        shutterButtonAccessibilityLabel, shutterButtonAccessibilityHint,
    )
}
