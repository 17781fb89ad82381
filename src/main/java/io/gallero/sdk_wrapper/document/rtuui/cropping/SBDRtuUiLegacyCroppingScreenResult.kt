/*
 * Holds a legacy Page as the one field Gson serialises; @Keep stops shrinking from renaming it.
 */
package io.gallero.sdk_wrapper.document.rtuui.cropping

import androidx.annotation.Keep
import io.gallero.sdk.persistence.page.legacy.Page

@Keep
class SBDRtuUiLegacyCroppingScreenResult (val page: Page)
