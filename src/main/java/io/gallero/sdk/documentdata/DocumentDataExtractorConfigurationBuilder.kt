/*
 * Collects extractor settings through chained setters and turns them into a
 * DocumentDataExtractorConfiguration when build is called. Each setter changes this builder and
 * returns it through apply, so calls can be chained in any order. build reads whatever state is
 * current at that moment, so setters called after a build affect only later builds. The element
 * list always starts with the common element listing the accepted type names. It then adds the
 * health insurance element if one was set, an MRZ fallback element when needed, and finally the
 * date validators.
 */
package io.gallero.sdk.documentdata

import io.gallero.sdk.documentdata.entity.RootDocumentType
import io.gallero.sdk.frameaccumulation.ResultAccumulationConfiguration

class DocumentDataExtractorConfigurationBuilder {

    companion object {
        /**
         * Built lazily from a fresh builder on first access, so the shared default holds only the
         * field defaults: all types accepted, no crops and no exclusions.
         */
        val defaultConfiguration by lazy { DocumentDataExtractorConfigurationBuilder().build() }
    }

    private var returnCrops: Boolean = false

    private var acceptedTypes: List<RootDocumentType> = RootDocumentType.ALL_TYPES
    private val dateValidators: MutableMap<String, DateValidationConfiguration> = mutableMapOf()
    private val excludedFields: MutableSet<String> = mutableSetOf()
    private var healthInsuranceConfig: EuropeanHealthInsuranceCardConfiguration? = null
    private var mrzConfig: MrzFallbackConfiguration? = null
    private var resultAccumulationConfiguration: ResultAccumulationConfiguration =
        ResultAccumulationConfiguration()

    private fun buildConfigurationElements(): List<DocumentDataExtractorConfigurationElement> {
        val elements = mutableListOf<DocumentDataExtractorConfigurationElement>()

        val commonConfig =
            DocumentDataExtractorCommonConfiguration(acceptedTypes.map { it.type.name })
        elements.add(commonConfig)

        healthInsuranceConfig?.let { elements.add(it) }

        // MRZ documents need a fallback configuration; a default one is kept once created
        if (acceptedTypes.contains(RootDocumentType.MRZ) && mrzConfig == null) {
            // The default is stored in the field, not just added to the list. A later build from
            // this same builder therefore still includes it, even if MRZ has since been removed
            // from the accepted types.
            mrzConfig = MrzFallbackConfiguration()
        }

        mrzConfig?.let { elements.add(it) }

        // An empty accepted list gives a common element with no type names and creates no MRZ
        // default.
        elements.addAll(dateValidators.values)

        return elements
    }

    fun addDateValidatorConfiguration(
        config: DateValidationConfiguration
    ): DocumentDataExtractorConfigurationBuilder =
        apply {
            // Validators are keyed by field type name, so a second validator for the same field
            // replaces the first one. The replacement keeps the first one's position in the map
            // order.
            dateValidators[config.fieldTypeName] = config
        }

    fun addExcludedField(fieldName: String): DocumentDataExtractorConfigurationBuilder = apply {
        // Being a set, a name added twice appears once. build copies the set into a new list, so
        // names added later do not reach a configuration that was already built.
        this.excludedFields += fieldName
    }

    fun build(): DocumentDataExtractorConfiguration =
        DocumentDataExtractorConfiguration(
            resultAccumulationConfiguration,
            excludedFields.toList(),
            buildConfigurationElements(),
            returnCrops
        )

    fun setAcceptedDocumentTypes(types: List<RootDocumentType>): DocumentDataExtractorConfigurationBuilder =
        apply {
            acceptedTypes = types
        }

    fun setEuropeanHealthInsuranceCardConfiguration(
        config: EuropeanHealthInsuranceCardConfiguration
    ): DocumentDataExtractorConfigurationBuilder = apply {
        this.healthInsuranceConfig = config
    }

    fun setMachineReadableZoneConfiguration(
        config: MrzFallbackConfiguration
    ): DocumentDataExtractorConfigurationBuilder = apply {
        this.mrzConfig = config
    }

    fun setResultAccumulationConfig(
        config: ResultAccumulationConfiguration
    ): DocumentDataExtractorConfigurationBuilder = apply {
        this.resultAccumulationConfiguration = config
    }

    fun setReturnCrops(returnCrops: Boolean): DocumentDataExtractorConfigurationBuilder = apply {
        this.returnCrops = returnCrops
    }
}
