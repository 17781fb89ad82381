package io.gallero.tiff

import android.graphics.Bitmap
import io.gallero.sdk.tiff.model.Binarization
import io.gallero.sdk.tiff.model.TiffGeneratorParameters

/**
 * The native multi-page TIFF generator, writing into a buffer: begin, one add call per page, then
 * endGenerationToBuffer returns the TIFF bytes (null when the license has no TIFF generation).
 */
class JniTiffGenerator {

    external fun beginGenerationToBuffer(parameters: TiffGeneratorParameters): Boolean

    external fun addPageFromFile(imagePath: String, binarization: Binarization): Boolean

    /**
     * binarization is a Binarization ordinal (0 is DISABLED).
     */
    external fun addPageFromBitmap(bitmap: Bitmap, binarization: Int): Boolean

    external fun endGenerationToBuffer(): ByteArray?
}
