package io.gallero.sdk.barcode

/**
 * The settings shared by the four-state postal formats.
 */
abstract class BarcodeFormatFourStateConfigurationBase : BarcodeFormatConfigurationBase() {

    /** Only barcodes whose text matches this regular expression are returned; empty accepts all. */
    abstract var regexFilter: String

    abstract var minimumSizeScore: Double

    abstract var addAdditionalQuietZone: Boolean
}
