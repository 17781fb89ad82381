/*
 * Holds mutable finder styling settings, each null until assigned, with colors stored as strings
 * and the line width as a float.
 */
package io.gallero.sdk.flutter.camera.config

import androidx.annotation.Keep
import io.gallero.sdk.common.AspectRatio

@Keep
class FinderConfig {
    var finderBackgroundColor: String? = null
    var finderLineColor: String? = null
    var finderLineWidth: Float? = null
    var finderAspectRatio: AspectRatio? = null
    var finderInsets: Inset? = null
}
