package io.gallero.sdk.barcode

/**
 * Method used for barcode accumulation.
 */
enum class BarcodeAccumulationMethod {

    /**
     * Display most recently scanned barcodes.
     * Barcodes which just have been scanned are only visible for a short time, barcodes, which weren't visible anymore for a short time are discarded
     */
    LAST_VISIBLE,

    /**
     * Display all scanned barcodes, without removing them. Barcodes, which have newer scanned partners are filtered.
     * For each barcode the position is marked, which currently really belongs to it.
     */
    INTERPOLATE_BY_CAMERA;

    /**
     * Serialize this class into a json string */
    fun toJson(): String = name

    /**
     * fromJson uses valueOf, so only the exact constant name produced by toJson round-trips;
     * unknown or differently cased strings throw IllegalArgumentException instead of falling back.
     */
    companion object {

        /**
         * Deserialize this class from a json string
         * @return the deserialized object or throw if the value is invalid.
         */
        @JvmStatic
        fun fromJson(json: String) = valueOf(json)

    }
}
