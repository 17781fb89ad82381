/*
 * Defines the closed family of configuration elements that the extractor takes, with one factory
 * per kind and a way to rebuild an element from a key-value map. The map form picks the subclass
 * from the map's "_type" entry and hands the whole map to that subclass's constructor. Each
 * subclass must supply clone, its _type name and toJson, so elements can be copied, told apart and
 * serialised the same way. Being Parcelable, they can be passed between Android components.
 */
package io.gallero.sdk.documentdata

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONException
import org.json.JSONObject

sealed class DocumentDataExtractorConfigurationElement : Parcelable {

    companion object {

        @JvmStatic
        fun autoFocusConfiguration(): AutoFocusConfiguration = AutoFocusConfiguration()

        @JvmStatic
        fun dateValidationConfiguration(fieldTypeName: String): DateValidationConfiguration =
            DateValidationConfiguration(fieldTypeName = fieldTypeName)

        @JvmStatic
        fun deAddressParserConfiguration(documentTypes: List<String>): DeAddressParserConfiguration =
            DeAddressParserConfiguration(documentTypes)

        @JvmStatic
        fun documentDataExtractorCommonConfiguration(): DocumentDataExtractorCommonConfiguration =
            DocumentDataExtractorCommonConfiguration()

        @JvmStatic
        fun europeanHealthInsuranceCardConfiguration(): EuropeanHealthInsuranceCardConfiguration =
            EuropeanHealthInsuranceCardConfiguration()

        @JvmStatic
        fun glareDetectionConfiguration(): GlareDetectionConfiguration = GlareDetectionConfiguration()

        @JvmStatic
        fun mrzFallbackConfiguration(): MrzFallbackConfiguration = MrzFallbackConfiguration()

        /**
         * invoke lets Kotlin callers write DocumentDataExtractorConfigurationElement(map). A
         * missing or unrecognised "_type" throws IllegalArgumentException. The MRZ key is spelled
         * "MRZFallbackConfiguration", not the class name MrzFallbackConfiguration, so the stored
         * name must match that exact string.
         */
        @JvmStatic
        operator fun invoke(source: Map<String, Any>): DocumentDataExtractorConfigurationElement =
            when (source["_type"]) {
                "DateValidationConfiguration" -> DateValidationConfiguration(source)
                "DeAddressParserConfiguration" -> DeAddressParserConfiguration(source)
                "EuropeanHealthInsuranceCardConfiguration" ->
                    EuropeanHealthInsuranceCardConfiguration(source)
                "MRZFallbackConfiguration" -> MrzFallbackConfiguration(source)
                "AutoFocusConfiguration" -> AutoFocusConfiguration(source)
                "GlareDetectionConfiguration" -> GlareDetectionConfiguration(source)
                "DocumentDataExtractorCommonConfiguration" ->
                    DocumentDataExtractorCommonConfiguration(source)
                else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
            }
    }

    abstract fun clone(): DocumentDataExtractorConfigurationElement

    // Unique name of this configuration element class.
    abstract val _type: String

    /**
     * Throws JSONException when serialisation fails. The default uses
     * ToJsonConfiguration.default().
     */
    @Throws(JSONException::class)
    abstract fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default()
    ): JSONObject
}
