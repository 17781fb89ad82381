/*
 * Carries the cropping screen's optional settings through an intent as one Parcelable, where null
 * means keep the layout's value. Each field is public through @JvmField and also has a setX
 * method, so it can be filled either way. Because every field is a constructor var, @Parcelize
 * carries values set through setters too. BaseCroppingActivity reads the fields once, when the
 * screen is created.
 */
package io.gallero.sdk.ui.view.edit.configuration.json

import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import kotlinx.parcelize.Parcelize

/**
 * The cropping screen's settings as its JSON (the CroppingScreen.json asset and the caller's
 * values) holds them; a null field is not set.
 */
@Parcelize
class CroppingJsonConfiguration(
    @JvmField var accessibilityConfiguration: JsonCroppingAccessibilityConfiguration? = null,
    @JvmField var anchorPointsColor: String? = null,
    @JvmField var backgroundColor: String? = null,
    @JvmField var bottomBarBackgroundColor: String? = null,
    @JvmField var bottomBarButtonsColor: String? = null,
    @JvmField var cancelButtonTitle: String? = null,
    @JvmField var detectButtonTitle: String? = null,
    @JvmField var detectResetButtonHidden: Boolean? = null,
    @JvmField var doneButtonTitle: String? = null,
    @JvmField var hintTitle: String? = null,
    @JvmField var hintTitleColor: String? = null,
    @JvmField var orientationLockMode: JsonOrientationLockMode? = null,
    @JvmField var polygonColor: String? = null,
    @JvmField var polygonColorMagnetic: String? = null,
    @JvmField var polygonLineWidth: Double? = null,
    @JvmField var resetButtonTitle: String? = null,
    @JvmField var rotateButtonHidden: Boolean? = null,
    @JvmField var rotateButtonTitle: String? = null,
    @JvmField var swapTopBottomButtons: Boolean? = null,
    @JvmField var topBarBackgroundColor: String? = null,
    @JvmField var topBarButtonsActiveColor: String? = null,
    @JvmField var useButtonsAllCaps: Boolean? = null,
) : Parcelable {
    /**
     * Replaces the whole accessibility object; only its labels are applied by the screen.
     */
    fun setAccessibilityConfiguration(value: JsonCroppingAccessibilityConfiguration?) { accessibilityConfiguration = value }
    fun setAnchorPointsColor(value: String?) { anchorPointsColor = value }
    /**
     * Colour settings stay strings here and are converted by toColorInt only when the screen
     * applies them.
     */
    fun setBackgroundColor(value: String?) { backgroundColor = value }
    fun setBottomBarBackgroundColor(value: String?) { bottomBarBackgroundColor = value }
    fun setBottomBarButtonsColor(value: String?) { bottomBarButtonsColor = value }
    /**
     * Titles replace the button text as given; useButtonsAllCaps decides whether it is shown in
     * capitals.
     */
    fun setCancelButtonTitle(value: String?) { cancelButtonTitle = value }
    fun setDetectButtonTitle(value: String?) { detectButtonTitle = value }
    /**
     * Only true has an effect: it disables and hides detect and reset together.
     */
    fun setDetectResetButtonHidden(value: Boolean?) { detectResetButtonHidden = value }
    fun setDoneButtonTitle(value: String?) { doneButtonTitle = value }
    fun setHintTitle(value: String?) { hintTitle = value }
    fun setHintTitleColor(value: String?) { hintTitleColor = value }
    /**
     * Null leaves the activity's requested orientation unchanged.
     */
    fun setOrientationLockMode(value: JsonOrientationLockMode?) { orientationLockMode = value }
    /**
     * Set as the image view's edge colour; polygonColorMagnetic is its edge colour on a line.
     */
    fun setPolygonColor(value: String?) { polygonColor = value }
    fun setPolygonColorMagnetic(value: String?) { polygonColorMagnetic = value }
    fun setPolygonLineWidth(value: Double?) { polygonLineWidth = value }
    fun setResetButtonTitle(value: String?) { resetButtonTitle = value }
    /**
     * Only true hides rotate; false leaves it as the layout set it.
     */
    fun setRotateButtonHidden(value: Boolean?) { rotateButtonHidden = value }
    fun setRotateButtonTitle(value: String?) { rotateButtonTitle = value }
    /**
     * True calls the view's swapButtons once at creation.
     */
    fun setSwapTopBottomButtons(value: Boolean?) { swapTopBottomButtons = value }
    fun setTopBarBackgroundColor(value: String?) { topBarBackgroundColor = value }
    fun setTopBarButtonsActiveColor(value: String?) { topBarButtonsActiveColor = value }
    /**
     * Any non-null value, false included, is applied to all five buttons.
     */
    fun setUseButtonsAllCaps(value: Boolean?) { useButtonsAllCaps = value }
}

/**
 * The cropping buttons' accessibility labels and hints as the JSON holds them.
 */
@Parcelize
class JsonCroppingAccessibilityConfiguration(
    @JvmField var cancelButtonAccessibilityLabel: String? = null,
    @JvmField var cancelButtonAccessibilityHint: String? = null,
    @JvmField var doneButtonAccessibilityLabel: String? = null,
    @JvmField var doneButtonAccessibilityHint: String? = null,
    @JvmField var detectButtonAccessibilityLabel: String? = null,
    @JvmField var detectButtonAccessibilityHint: String? = null,
    @JvmField var resetButtonAccessibilityLabel: String? = null,
    @JvmField var resetButtonAccessibilityHint: String? = null,
    @JvmField var rotateButtonAccessibilityLabel: String? = null,
    @JvmField var rotateButtonAccessibilityHint: String? = null,
) : Parcelable
