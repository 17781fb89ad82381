package io.gallero.sdk.ui_v2.documentdataextractor.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.core.ImageRef
import io.gallero.sdk.documentdata.DocumentDataExtractionStatus
import io.gallero.sdk.genericdocument.entity.GenericDocument
import json.JsonConverter
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * ### DocumentDataExtractorUiResult
 *
 * [DocumentDataExtractorUiResult] represents the result of the document data extractor UI flow.
 *
 * @property [recognitionStatus] is the status of the last recognition.
 * @property [document] is the [GenericDocument] extracted from the image.
 * @property [croppedImage] is the cropped [ImageRef] of the document on which the recognition was executed.
 */
@Parcelize
data class DocumentDataExtractorUiResult(
    val recognitionStatus: DocumentDataExtractionStatus,
    val document: GenericDocument?,
    val croppedImage: ImageRef?,
) : AutoCloseable, Parcelable {

    /**
     * Not written to the parcel, so an instance rebuilt from a parcel always starts open.
     */
    @IgnoredOnParcel
    private var _closed = false

    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * The recognitionStatus and document keys must be present, using JSONObject.NULL for empty values;
     * getValue throws on a missing key. A missing croppedImage key is read as null.
     */
    constructor(source: Map<String, Any?>) : this(
        recognitionStatus = DocumentDataExtractionStatus.fromJson(source.getValue("recognitionStatus") as String),
        document = if (source.getValue("document") != JSONObject.NULL)
            GenericDocument(source.getValue("document") as Map<String, Any?>)
        else null,
        croppedImage = if ((source["croppedImage"] ?: JSONObject.NULL) != JSONObject.NULL)
            ImageRef.fromJson(source.getValue("croppedImage") as Map<String, Any?>)
        else null,
    )

    /**
     * Clones the instance of [DocumentDataExtractorUiResult], its document and its cropped image.
     */
    fun clone(): DocumentDataExtractorUiResult = DocumentDataExtractorUiResult(
        recognitionStatus = this.recognitionStatus,
        document = this.document?.clone(),
        croppedImage = this.croppedImage?.clone(),
    )

    /**
     * Disposes the document and the image backing the [DocumentDataExtractorUiResult]
     */
    override fun close() {
        // Makes close idempotent: later calls return without closing the document or image again.
        if (_closed) return
        document?.close()
        croppedImage?.close()
        _closed = true
    }

    /**
     * Returns the Json representation
     *
     * @param config Defines what should be included during serialization
     *
     * @return JSONObject
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply {
            put("recognitionStatus", recognitionStatus.toJson())
            put("document", document?.toJson(config) ?: JSONObject.NULL)
            // When images are not serialized, the "croppedImage" key is left out entirely rather
            // than written as null.
            if (config.serializeImages)
                put("croppedImage", croppedImage?.toJson(config.imageSerializationMode) ?: JSONObject.NULL)
        }
}
