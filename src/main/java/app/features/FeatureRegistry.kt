package app.features

import app.injection.ModuleDependencyChecker
import io.gallero.sdk.exceptions.base.GradleDependencyException

/**
 * Which features' asset modules the app has.
 */
class FeatureRegistry {

    val isOcrAvailable: Boolean
        get() = isAvailable(Feature.COMMON_OCR)

    val isCheckAvailable: Boolean
        get() = isAvailable(Feature.CHECK)

    val isDocumentDataAvailable: Boolean
        get() = isAvailable(Feature.DOCUMENT_DATA)

    /**
     * Throws the feature's GradleDependencyException when its asset module is missing.
     */
    fun register(feature: Feature) {
        ModuleDependencyChecker.requireDependency(feature)
    }

    private fun isAvailable(feature: Feature): Boolean = try {
        ModuleDependencyChecker.requireDependency(feature)
        true
    } catch (e: GradleDependencyException) {
        false
    }

    companion object {
        val instance = FeatureRegistry()
    }
}
