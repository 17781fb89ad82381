/*
 * Gives each BarcodeFormat a human-readable display name.
 */
package io.gallero.sdk.ui_v2.barcode.common.mappers

import io.gallero.sdk.barcode.BarcodeFormat

/**
 * The when has no else branch, so it covers every constant, and adding a BarcodeFormat constant
 * will not compile until it gets a name here.
 */
internal fun BarcodeFormat.getName(): String = when (this) {
    BarcodeFormat.AZTEC -> "Aztec"
    BarcodeFormat.CODABAR -> "Codabar"
    BarcodeFormat.CODE_39 -> "Code 39"
    BarcodeFormat.CODE_93 -> "Code 93"
    BarcodeFormat.CODE_128 -> "Code 128"
    // Names are written by hand rather than derived from the constant, so DATA_MATRIX becomes
    // "Datamatrix" rather than "Data Matrix".
    BarcodeFormat.DATA_MATRIX -> "Datamatrix"
    BarcodeFormat.EAN_8 -> "EAN 8"
    BarcodeFormat.EAN_13 -> "EAN 13"
    BarcodeFormat.ITF -> "ITF"
    BarcodeFormat.PDF_417 -> "PDF 417"
    // The "Code" suffix is dropped here, so QR_CODE shows as "QR" and MICRO_QR_CODE as "Micro QR".
    BarcodeFormat.QR_CODE -> "QR"
    BarcodeFormat.DATABAR -> "Databar"
    BarcodeFormat.DATABAR_EXPANDED -> "Databar Expanded"
    BarcodeFormat.UPC_A -> "UPC A"
    BarcodeFormat.UPC_E -> "UPC E"
    BarcodeFormat.CODE_25 -> "Code 25"
    BarcodeFormat.MICRO_QR_CODE -> "Micro QR"
    BarcodeFormat.MSI_PLESSEY -> "MSI Plessey"
    BarcodeFormat.IATA_2_OF_5 -> "IATA 2 of 5"
    BarcodeFormat.INDUSTRIAL_2_OF_5 -> "Industrial 2 of 5"
    BarcodeFormat.USPS_INTELLIGENT_MAIL -> "USPS Intelligent Mail"
    BarcodeFormat.ROYAL_MAIL -> "Royal Mail"
    BarcodeFormat.JAPAN_POST -> "Japan Post"
    BarcodeFormat.ROYAL_TNT_POST -> "Royal TNT Post"
    // The display name is "Australian Post" even though the constant is AUSTRALIA_POST.
    BarcodeFormat.AUSTRALIA_POST -> "Australian Post"
    BarcodeFormat.DATABAR_LIMITED -> "Databar Limited"
    BarcodeFormat.GS1_COMPOSITE -> "GS1 Composite"
    BarcodeFormat.MICRO_PDF_417 -> "Micro PDF 417"
    BarcodeFormat.MAXI_CODE -> "Maxicode"
    BarcodeFormat.RMQR_CODE -> "RMQR"
    BarcodeFormat.CODE_11 -> "Code 11"
    BarcodeFormat.CODE_32 -> "Code 32"
    // NONE also gets a visible name, "None", rather than an empty string.
    BarcodeFormat.NONE -> "None"
    BarcodeFormat.PHARMA_CODE -> "Pharma Code"
    BarcodeFormat.PHARMA_CODE_TWO_TRACK -> "Pharma Code Two Track"
    BarcodeFormat.PZN_7 -> "PZN 7"
    BarcodeFormat.PZN_8  -> "PZN 8"
}
