package io.gallero.sdk.process

import android.util.Base64
import io.gallero.sdk.common.ImageSerializationMode
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.core.ImageRef
import org.json.JSONArray
import org.json.JSONObject

/**
 * The outcome of a document quality analysis; the engine builds it.
 *
 * @property documentFound whether a document was found on the image.
 * @property quality the document's quality, null when none was rated.
 * @property orientation the angle in degrees by which the document is turned, null when it was
 * not determined.
 * @property cumulativeQualityHistogram the engine's count of symbols per quality level.
 * @property image an image the engine hands back with the result; closing the result closes it.
 */
class DocumentQualityAnalyzerResult(
    val documentFound: Boolean,
    val quality: DocumentQuality?,
    val orientation: Double?,
    val cumulativeQualityHistogram: List<Int>,
    val image: ImageRef?
) : AutoCloseable {

    /**
     * Absent values leave their key out. The image goes in only as an encoded buffer (Base64), when
     * the configuration asks for images and for buffers.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("documentFound", documentFound)
            put("quality", quality?.name)
            put("orientation", orientation)
            put("cumulativeQualityHistogram", JSONArray(cumulativeQualityHistogram))
            if (config.serializeImages && config.imageSerializationMode == ImageSerializationMode.BUFFER) {
                image?.encodeImage()?.let { put("image", Base64.encodeToString(it, Base64.NO_WRAP)) }
            }
        }
    }

    override fun close() {
        image?.close()
    }
}
