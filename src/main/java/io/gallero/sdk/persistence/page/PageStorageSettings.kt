/*
 * Holds image quality, format, extension flag and preview size for page storage. The constructor
 * is private, so instances come only from Builder. Builder starts from quality 80, JPG, extension
 * on and a preview target of 1000. The first three fields stay mutable after build.
 */
package io.gallero.sdk.persistence.page

import io.gallero.sdk.persistence.CameraImageFormat
import kotlin.math.max
import kotlin.math.min

class PageStorageSettings private constructor(
        var imageQuality: Int,
        var imageFormat: CameraImageFormat,
        var addImageFileFormatExtension: Boolean,
        val previewTargetMax: Int
) {
    class Builder {

        private var imageQuality: Int = 80
        private var imageFormat: CameraImageFormat = CameraImageFormat.JPG
        private var addImageFileFormatExtension: Boolean = true
        private var previewTargetMax: Int = 1000

        fun addImageFileFormatExtension(addImageFileFormatExtension: Boolean) = this.apply {
            this.addImageFileFormatExtension = addImageFileFormatExtension
        }

        fun imageFormat(imageFormat: CameraImageFormat) = this.apply {
            this.imageFormat = imageFormat
        }

        fun imageQuality(imageQuality: Int) = this.apply {
            // Clamps into 0..100, so 150 becomes 100 and -5 becomes 0.
            this.imageQuality = min(max(0, imageQuality), 100)
        }

        fun previewTargetMax(previewTargetMax: Int) = this.apply {
            // Stored as given; PageStorageProcessor uses it as the length of a preview's longer
            // side.
            this.previewTargetMax = previewTargetMax
        }

        fun build() : PageStorageSettings {
            return PageStorageSettings(imageQuality, imageFormat, addImageFileFormatExtension, previewTargetMax)
        }
    }
}
