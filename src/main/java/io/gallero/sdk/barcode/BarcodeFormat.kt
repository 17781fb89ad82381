package io.gallero.sdk.barcode

/**
 * Supported barcode formats.
 */
enum class BarcodeFormat {
    NONE,
    AZTEC,
    CODABAR,
    CODE_39,
    CODE_93,
    CODE_128,
    DATA_MATRIX,
    EAN_8,
    EAN_13,
    ITF,
    MAXI_CODE,
    PDF_417,
    QR_CODE,
    DATABAR,
    DATABAR_EXPANDED,
    UPC_A,
    UPC_E,
    MSI_PLESSEY,
    IATA_2_OF_5,

    INDUSTRIAL_2_OF_5,
    CODE_25,
    MICRO_QR_CODE,
    USPS_INTELLIGENT_MAIL,
    ROYAL_MAIL,
    JAPAN_POST,
    ROYAL_TNT_POST,
    AUSTRALIA_POST,
    DATABAR_LIMITED,
    MICRO_PDF_417,
    GS1_COMPOSITE,

    /**
     * rMQR Code is a 2D Barcode basically a rectangular version of QR Code.
     */
    RMQR_CODE,

    CODE_11,

    /**
     * The Code 32, alternately known as the Italian Pharmacode, is a specific
     * variant of Code 39, used essentially in Italian Pharmacy. It consists of a
     * 9-digit number,beginning with the "A" character. Eight of the digits are for
     * identification and the 9th is a check digit.
     */
    CODE_32,

    PHARMA_CODE,

    PHARMA_CODE_TWO_TRACK,

    /**
     * 7 digit german pharma code
     */
    PZN_7,

    /**
     * 8 digit german pharma code
     */
    PZN_8;

    /**
     * The JSON form is the constant name. Renaming a constant breaks stored values, but reordering
     * does not.
     */
    fun toJson(): String {
        return name
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String): BarcodeFormat {
            // valueOf is case-sensitive and throws IllegalArgumentException for unknown names,
            // including names from older or newer sets.
            return valueOf(json)
        }
    }
}
