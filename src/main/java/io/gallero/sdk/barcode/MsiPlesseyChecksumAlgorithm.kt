package io.gallero.sdk.barcode

/**
 * JSON uses the constant name, so renaming a constant breaks parsing of stored values. Reordering
 * does not.
 */
enum class MsiPlesseyChecksumAlgorithm {
    /**
     * Scan and accept MSI Plessey codes with MOD 10 (Luhn) checksum.
     */
    MOD_10,
    /**
     * Scan and accept MSI Plessey codes with MOD 11 IBM checksum.
     */
    MOD_11_IBM,
    /**
     * Scan and accept MSI Plessey codes with MOD 11 NCR checksum.
     */
    MOD_11_NCR,
    /**
     * Scan and accept MSI Plessey codes with double MOD 10 checksum.
     */
    MOD_10_10,
    /**
     * Scan and accept MSI Plessey codes with MOD 11-MOD 10 IBM checksum.
     */
    MOD_11_10_IBM,
    /**
     * Scan and accept MSI Plessey codes with MOD 11-MOD 10 NCR checksum.
     */
    MOD_11_10_NCR;

    /**
     * Serializes this MsiPlesseyChecksumAlgorithm to the JSON compatible object of type `String`.
     */
    fun toJson(): String = name

    /**
     * valueOf needs an exact, case-sensitive name. Unknown strings throw IllegalArgumentException.
     */
    companion object {

        /**
         * Parses the given JSON compatible object to the value of type MsiPlesseyChecksumAlgorithm.
         */
        @JvmStatic
        fun fromJson(json: String): MsiPlesseyChecksumAlgorithm = valueOf(json)
    }

}
