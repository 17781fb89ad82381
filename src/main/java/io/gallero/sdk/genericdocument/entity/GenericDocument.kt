package io.gallero.sdk.genericdocument.entity

import android.graphics.Bitmap
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONArray
import org.json.JSONObject

/**
 * A recognized document: its type, its fields and the documents nested in it.
 */
@Parcelize
class GenericDocument(
    val type: GenericDocumentType,
    val fields: List<Field> = emptyList(),
    val children: List<GenericDocument> = emptyList(),
) : AutoCloseable, Parcelable {

    /**
     * Reads a document back from the map form of [toJson] (JSON nulls as JSONObject.NULL); field
     * images are not in it.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        type = (source.getValue("type") as Map<String, Any?>).let {
            GenericDocumentType(it.getValue("name") as String, it.getValue("fullName") as String, it.getValue("normalizedName") as String)
        },
        fields = (source["fields"] as List<Map<String, Any?>>? ?: emptyList()).map { field ->
            Field(
                type = fieldType(field.getValue("type") as Map<String, Any?>),
                value = (field["value"] as? Map<String, Any?>)?.let {
                    OcrResult(it.getValue("text") as String, (it.getValue("confidence") as Number).toFloat())
                },
                validationStatus = (field["validationStatus"] as? String)?.let { FieldValidationStatus.valueOf(it) },
            )
        },
        children = (source["children"] as List<Map<String, Any?>>? ?: emptyList()).map { GenericDocument(it) },
    )

    /** A copy whose field images are copies too, so closing one leaves the other's images. */
    fun clone(): GenericDocument = GenericDocument(
        type,
        fields.map { Field(it.type, it.value, it.image?.let { image -> image.copy(image.config ?: Bitmap.Config.ARGB_8888, false) }, it.validationStatus) },
        children.map { it.clone() },
    )

    private companion object {
        @Suppress("UNCHECKED_CAST")
        fun fieldType(source: Map<String, Any?>): FieldType =
            FieldType(source.getValue("name") as String, (source["commonType"] as? Map<String, Any?>)?.let { fieldType(it) })
    }

    /**
     * Releases the field images of this document and of the documents nested in it.
     */
    override fun close() {
        fields.forEach { it.image?.recycle() }
        children.forEach { it.close() }
    }

    /**
     * The type's names, each field (type, recognized text and confidence, validation status) and
     * the nested documents; field images are not written.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("type", JSONObject()
            .put("name", type.name)
            .put("fullName", type.fullName)
            .put("normalizedName", type.normalizedName))
        put("fields", JSONArray().apply {
            fields.forEach { field ->
                put(JSONObject()
                    .put("type", field.type.toJson())
                    .put("value", field.value?.let { JSONObject().put("text", it.text).put("confidence", it.confidence.toDouble()) } ?: JSONObject.NULL)
                    .put("validationStatus", field.validationStatus?.name ?: JSONObject.NULL))
            }
        })
        put("children", JSONArray().apply { children.forEach { put(it.toJson(config)) } })
    }

    private fun FieldType.toJson(): JSONObject = JSONObject()
        .put("name", name)
        .put("commonType", commonType?.toJson() ?: JSONObject.NULL)
}
