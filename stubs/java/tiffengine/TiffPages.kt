// Stand-in for the native engine's TIFF writer, called back by stubs/native/tiff.c for
// io.gallero.tiff.JniTiffGenerator: keeps each generator's pages and writes them as one multi-page
// TIFF with the JDK's TIFF writer, in the parameters' compression and with their user fields.
package tiffengine

import android.graphics.Bitmap
import io.gallero.sdk.tiff.model.Binarization
import io.gallero.sdk.tiff.model.CompressionMode
import io.gallero.sdk.tiff.model.TiffGeneratorParameters
import io.gallero.sdk.tiff.model.UserFieldValue
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.WeakHashMap
import javax.imageio.IIOImage
import javax.imageio.ImageIO
import javax.imageio.ImageTypeSpecifier
import javax.imageio.ImageWriteParam
import javax.imageio.metadata.IIOMetadata
import javax.imageio.plugins.tiff.TIFFDirectory
import javax.imageio.plugins.tiff.TIFFField
import javax.imageio.plugins.tiff.TIFFTag

object TiffPages {
    private class Generation(val parameters: TiffGeneratorParameters) {
        val pages = mutableListOf<BufferedImage>()
    }

    private val generations = WeakHashMap<Any, Generation>()

    /** The JDK writer's names of the compressions it has; CCITTRLEW it has not. */
    private val compressions = mapOf(
        CompressionMode.CCITTRLE to "CCITT RLE",
        CompressionMode.CCITT_T4 to "CCITT T.4",
        CompressionMode.CCITT_T6 to "CCITT T.6",
        CompressionMode.LZW to "LZW",
        CompressionMode.JPEG to "JPEG",
        CompressionMode.PACKBITS to "PackBits",
        CompressionMode.DEFLATE to "Deflate",
        CompressionMode.ADOBE_DEFLATE to "ZLib"
    )

    @JvmStatic
    @Synchronized
    fun begin(generator: Any, parameters: TiffGeneratorParameters): Boolean {
        if (parameters.compression != CompressionMode.NONE && parameters.compression !in compressions) return false
        generations[generator] = Generation(parameters)
        return true
    }

    @JvmStatic
    @Synchronized
    fun addFile(generator: Any, path: String, binarization: Int): Boolean {
        val image = ImageIO.read(File(path)) ?: return false
        return add(generator, image, binarization)
    }

    @JvmStatic
    @Synchronized
    fun addBitmap(generator: Any, bitmap: Bitmap, binarization: Int): Boolean {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val image = BufferedImage(bitmap.width, bitmap.height, BufferedImage.TYPE_INT_RGB)
        image.setRGB(0, 0, bitmap.width, bitmap.height, pixels, 0, bitmap.width)
        return add(generator, image, binarization)
    }

    /** The TIFF of the pages added since begin; the CCITT compressions carry black and white pages only. */
    @JvmStatic
    @Synchronized
    fun end(generator: Any): ByteArray? {
        val generation = generations.remove(generator) ?: return null
        if (generation.pages.isEmpty()) throw IOException("A TIFF needs at least one page.")
        val writer = ImageIO.getImageWritersByFormatName("tiff").next()
        val bytes = ByteArrayOutputStream()
        ImageIO.createImageOutputStream(bytes).use { output ->
            writer.output = output
            writer.prepareWriteSequence(null)
            for (page in generation.pages) {
                val param = writer.defaultWriteParam
                val compression = compressions[generation.parameters.compression]
                if (compression == null) {
                    param.compressionMode = ImageWriteParam.MODE_DISABLED
                } else {
                    param.compressionMode = ImageWriteParam.MODE_EXPLICIT
                    param.compressionType = compression
                }
                val metadata = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(page), param)
                writer.writeToSequence(IIOImage(page, null, withUserFields(metadata, generation.parameters.userFields)), param)
            }
            writer.endWriteSequence()
        }
        writer.dispose()
        return bytes.toByteArray()
    }

    private fun add(generator: Any, image: BufferedImage, binarization: Int): Boolean {
        val generation = generations[generator] ?: return false
        val parameters = generation.parameters
        val binarize = when (Binarization.entries[binarization]) {
            Binarization.DISABLED -> false
            Binarization.ENABLED -> true
            Binarization.ENABLED_IF_BINARIZATION_FILTER_SET -> parameters.binarizationFilter != null
        } || parameters.compression.name.startsWith("CCITT")
        generation.pages += if (binarize) blackAndWhite(image) else rgb(image)
        return true
    }

    private fun rgb(image: BufferedImage): BufferedImage {
        if (image.type == BufferedImage.TYPE_INT_RGB) return image
        val copy = BufferedImage(image.width, image.height, BufferedImage.TYPE_INT_RGB)
        copy.createGraphics().apply { drawImage(image, 0, 0, null); dispose() }
        return copy
    }

    /** Each pixel black or white by its luminance. */
    private fun blackAndWhite(image: BufferedImage): BufferedImage {
        val copy = BufferedImage(image.width, image.height, BufferedImage.TYPE_BYTE_BINARY)
        for (y in 0 until image.height) {
            for (x in 0 until image.width) {
                val rgb = image.getRGB(x, y)
                val luminance = (299 * (rgb shr 16 and 0xff) + 587 * (rgb shr 8 and 0xff) + 114 * (rgb and 0xff)) / 1000
                copy.setRGB(x, y, if (luminance >= 128) 0xffffff else 0)
            }
        }
        return copy
    }

    private fun withUserFields(metadata: IIOMetadata, fields: List<UserFieldValue>): IIOMetadata {
        if (fields.isEmpty()) return metadata
        val directory = TIFFDirectory.createFromMetadata(metadata)
        for (field in fields) {
            val value = field.value
            directory.addTIFFField(
                when (value) {
                    is Int, is Long, is Short -> TIFFField(TIFFTag(field.name, field.tag, 1 shl TIFFTag.TIFF_SLONG), TIFFTag.TIFF_SLONG, 1, intArrayOf((value as Number).toInt()))
                    is Number -> TIFFField(TIFFTag(field.name, field.tag, 1 shl TIFFTag.TIFF_DOUBLE), TIFFTag.TIFF_DOUBLE, 1, doubleArrayOf(value.toDouble()))
                    else -> TIFFField(TIFFTag(field.name, field.tag, 1 shl TIFFTag.TIFF_ASCII), TIFFTag.TIFF_ASCII, 1, arrayOf(value.toString()))
                }
            )
        }
        return directory.asMetadata
    }
}
