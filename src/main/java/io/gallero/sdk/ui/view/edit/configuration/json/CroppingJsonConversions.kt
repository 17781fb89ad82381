/*
 * Maps SDK-side cropping settings into their JSON counterparts.
 */
package io.gallero.sdk.ui.view.edit.configuration.json

import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import io.gallero.sdk.ui.view.edit.configuration.CroppingAccessibilityConfiguration

/**
 * Matches by name, so an OrientationMode without a same-named JsonOrientationLockMode throws
 * IllegalArgumentException.
 */
fun OrientationMode.toJson(): JsonOrientationLockMode = JsonOrientationLockMode.valueOf(name)

/**
 * Arguments are positional in the constructor's order, label then hint for each button.
 */
fun CroppingAccessibilityConfiguration.toJson() = JsonCroppingAccessibilityConfiguration(
    cancelButtonAccessibilityLabel, cancelButtonAccessibilityHint,
    doneButtonAccessibilityLabel, doneButtonAccessibilityHint,
    detectButtonAccessibilityLabel, detectButtonAccessibilityHint,
    resetButtonAccessibilityLabel, resetButtonAccessibilityHint,
    rotateButtonAccessibilityLabel, rotateButtonAccessibilityHint,
)
