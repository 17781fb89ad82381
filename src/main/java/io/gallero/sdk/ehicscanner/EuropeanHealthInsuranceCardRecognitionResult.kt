/*
 * Holds the outcome of a health insurance card recognition: a list of typed text fields, each with
 * a confidence and a validation status, plus an overall status. An instance can be built from a
 * Map or a JSONObject, written back with toJson, deep-copied, or sent through an Android Parcel.
 * Enums travel as their constant names in both JSON and parcels and are read back with valueOf, so
 * renaming a constant makes previously written data unreadable. The parcel reader must consume
 * values in exactly the order writeToParcel writes them.
 */
package io.gallero.sdk.ehicscanner

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import org.json.JSONArray
import org.json.JSONObject

data class EuropeanHealthInsuranceCardRecognitionResult(val fields: List<Field>, val status: RecognitionStatus = RecognitionStatus.FAILED_DETECTION): Parcelable {
    /**
     * fields is required, so getValue throws NoSuchElementException when it is absent; status is
     * optional and falls back to FAILED_DETECTION.
     */
    constructor(source: Map<String, Any?>): this(
        (source.getValue("fields") as List<Any?>).map { value -> EuropeanHealthInsuranceCardRecognitionResult.Field(value as Map<String, Any?>) }.toList(),
        if (source.containsKey("status")) {
            // A present status key must hold a String, and an unknown name makes valueOf throw
            // IllegalArgumentException.
            val value = source["status"] as String
            RecognitionStatus.Companion.fromJson(value)
        } else {
            RecognitionStatus.FAILED_DETECTION
        }
    )

    /**
     * Converts the JSONObject to a map with JsonConverter and reuses the map constructor, so the
     * same defaults and failures apply.
     */
    constructor(json: JSONObject): this(JsonConverter.toMap(json))

    /**
     * Copies each field through Field.deepCopy into a new list; status is an enum constant and is
     * shared.
     */
    fun deepCopy(): EuropeanHealthInsuranceCardRecognitionResult = EuropeanHealthInsuranceCardRecognitionResult(
        fields.map {field -> field.deepCopy()},
        status
    )

    /**
     * The output always includes status, even when it holds the default, and config is passed down
     * to each field's toJson.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val _json = JSONObject()

        val _fields = JSONArray()
        fields.forEach { value -> _fields.put(value.toJson(config)) }
        _json.put("fields", _fields)
        _json.put("status", status.toJson())

        return _json
    }

    override fun describeContents(): Int = 0

    /**
     * Writes the field count first so createFromParcel knows how many Field records follow, then
     * each field inline, then the status name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(fields.size)
        fields.forEach { element -> element.writeToParcel(parcel, flags) }
        parcel.writeString(status.name)
    }

    /**
     * A single recognized value; for example, {"type":"SURNAME","value":"X","confidence":1} yields
     * confidence 1.0, since any Number is accepted, and NOT_VALIDATED, since validationStatus is
     * omitted.
     */
    data class Field(val type: FieldType, val value: String, val confidence: Double, val validationStatus: ValidationStatus = ValidationStatus.NOT_VALIDATED): Parcelable {
        constructor(source: Map<String, Any?>): this(
            kotlin.run {
                val value = source.getValue("type") as String
                FieldType.Companion.fromJson(value)
            },
            source.getValue("value") as String,
            (source.getValue("confidence") as Number).toDouble(),
            if (source.containsKey("validationStatus")) {
                val value = source["validationStatus"] as String
                ValidationStatus.Companion.fromJson(value)
            } else {
                ValidationStatus.NOT_VALIDATED
            }
        )

        constructor(json: JSONObject): this(JsonConverter.toMap(json))

        fun deepCopy(): EuropeanHealthInsuranceCardRecognitionResult.Field = EuropeanHealthInsuranceCardRecognitionResult.Field(
            type,
            value,
            confidence,
            validationStatus
        )

        fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
            val _json = JSONObject()

            _json.put("type", type.toJson())
            _json.put("value", value)
            _json.put("confidence", confidence)
            _json.put("validationStatus", validationStatus.toJson())

            return _json
        }

        override fun describeContents(): Int = 0

        /**
         * Writes type, value, confidence and validationStatus in this order, and createFromParcel
         * reads them back in the same order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(type.name)
            parcel.writeString(value)
            parcel.writeDouble(confidence)
            parcel.writeString(validationStatus.name)
        }

        enum class FieldType {
            SURNAME,
            GIVEN_NAME,
            DATE_OF_BIRTH,
            PERSONAL_IDENTIFICATION_NUMBER,
            INSTITUTION_NUMBER,
            INSTITUTION_NAME,
            CARD_NUMBER,
            CARD_EXPIRATION_DATE,
            COUNTRY;

            companion object {
                @JvmStatic
                fun fromJson(json: String): FieldType = FieldType.valueOf(json)
            }

            fun toJson(): String = name
        }

        enum class ValidationStatus {
            NOT_VALIDATED,
            FAILURE,
            SUCCESS,
            CONFIRMED;

            companion object {
                @JvmStatic
                fun fromJson(json: String): ValidationStatus = ValidationStatus.valueOf(json)
            }

            fun toJson(): String = name
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<EuropeanHealthInsuranceCardRecognitionResult.Field> = object: Parcelable.Creator<EuropeanHealthInsuranceCardRecognitionResult.Field> {

                // Each !! would throw on a null string slot, but writeToParcel writes non-null
                // strings for all three of them.
                override fun createFromParcel(parcel: Parcel): EuropeanHealthInsuranceCardRecognitionResult.Field = EuropeanHealthInsuranceCardRecognitionResult.Field(
                    EuropeanHealthInsuranceCardRecognitionResult.Field.FieldType.valueOf(parcel.readString()!!),
                    parcel.readString()!!,
                    parcel.readDouble(),
                    EuropeanHealthInsuranceCardRecognitionResult.Field.ValidationStatus.valueOf(parcel.readString()!!)
                )
                override fun newArray(size: Int): Array<EuropeanHealthInsuranceCardRecognitionResult.Field?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * FAILED_DETECTION is the default both in the primary constructor and in the map constructor
     * when status is missing.
     */
    enum class RecognitionStatus {
        SUCCESS,
        FAILED_DETECTION,
        INCOMPLETE_VALIDATION;

        companion object {
            @JvmStatic
            fun fromJson(json: String): RecognitionStatus = RecognitionStatus.valueOf(json)
        }

        fun toJson(): String = name
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EuropeanHealthInsuranceCardRecognitionResult> = object: Parcelable.Creator<EuropeanHealthInsuranceCardRecognitionResult> {

            // The count read first sets the loop length, and each iteration consumes one Field
            // from the parcel's current position before the status name is read.
            override fun createFromParcel(parcel: Parcel): EuropeanHealthInsuranceCardRecognitionResult = EuropeanHealthInsuranceCardRecognitionResult(
                (0 until parcel.readInt()).map { EuropeanHealthInsuranceCardRecognitionResult.Field.CREATOR.createFromParcel(parcel) }.toList(),
                EuropeanHealthInsuranceCardRecognitionResult.RecognitionStatus.valueOf(parcel.readString()!!)
            )
            override fun newArray(size: Int): Array<EuropeanHealthInsuranceCardRecognitionResult?> = arrayOfNulls(size)
        }
    }
}
