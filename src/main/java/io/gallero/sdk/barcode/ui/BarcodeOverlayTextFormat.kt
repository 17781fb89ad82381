package io.gallero.sdk.barcode.ui

/**
 * Barcode overlay text format
 */
enum class BarcodeOverlayTextFormat {

    /** No overlay */
    NONE,

    /** The barcode code */
    CODE,

    /** The barcode code with the corresponding barcode type */
    CODE_AND_TYPE
}
