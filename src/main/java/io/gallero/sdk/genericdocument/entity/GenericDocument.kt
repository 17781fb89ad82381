package io.gallero.sdk.genericdocument.entity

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
