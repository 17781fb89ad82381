/*
 * Provides static lookup tables of the document formats and the barcode symbologies each one can
 * be carried in, next to a parcelable configuration type.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
class BarcodeDocumentFormats() : Parcelable {

    constructor(source: Map<String, Any?>) : this()

    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    companion object {
        // Lists all ten BarcodeDocumentFormat constants in the order they are declared, so a new
        // enum constant needs an entry here as well.
        @JvmStatic
        val all: List<BarcodeDocumentFormat> = listOf(
            BarcodeDocumentFormat.AAMVA,
            BarcodeDocumentFormat.BOARDING_PASS,
            BarcodeDocumentFormat.DE_MEDICAL_PLAN,
            BarcodeDocumentFormat.MEDICAL_CERTIFICATE,
            BarcodeDocumentFormat.ID_CARD_PDF_417,
            BarcodeDocumentFormat.SEPA,
            BarcodeDocumentFormat.SWISS_QR,
            BarcodeDocumentFormat.VCARD,
            BarcodeDocumentFormat.GS1,
            BarcodeDocumentFormat.HIBC,
        )

        // Has one entry for each of the ten document formats, and a lookup of any other key
        // returns null. Several symbologies are shared, so a decoded format can point back to more
        // than one document kind: QR_CODE appears under six of them (SEPA, SWISS_QR, VCARD,
        // BOARDING_PASS, GS1, HIBC). The key order differs from the order in all.
        @JvmStatic
        val documentBarcodeFormats: Map<BarcodeDocumentFormat, List<BarcodeFormat>> = mapOf(
            BarcodeDocumentFormat.AAMVA to listOf(BarcodeFormat.PDF_417),
            BarcodeDocumentFormat.ID_CARD_PDF_417 to listOf(BarcodeFormat.PDF_417),
            BarcodeDocumentFormat.SEPA to listOf(BarcodeFormat.QR_CODE),
            BarcodeDocumentFormat.MEDICAL_CERTIFICATE to listOf(BarcodeFormat.PDF_417),
            BarcodeDocumentFormat.DE_MEDICAL_PLAN to listOf(BarcodeFormat.DATA_MATRIX),
            BarcodeDocumentFormat.BOARDING_PASS to listOf(
                BarcodeFormat.PDF_417, BarcodeFormat.AZTEC, BarcodeFormat.QR_CODE,
            ),
            BarcodeDocumentFormat.VCARD to listOf(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX),
            BarcodeDocumentFormat.SWISS_QR to listOf(BarcodeFormat.QR_CODE),
            BarcodeDocumentFormat.GS1 to listOf(
                BarcodeFormat.CODE_128, BarcodeFormat.AZTEC, BarcodeFormat.DATA_MATRIX,
                BarcodeFormat.DATABAR, BarcodeFormat.DATABAR_EXPANDED, BarcodeFormat.DATABAR_LIMITED,
                BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.GS1_COMPOSITE,
                BarcodeFormat.ITF, BarcodeFormat.MICRO_PDF_417, BarcodeFormat.PDF_417,
                BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
            ),
            BarcodeDocumentFormat.HIBC to listOf(
                BarcodeFormat.CODE_39, BarcodeFormat.CODE_128, BarcodeFormat.AZTEC,
                BarcodeFormat.DATA_MATRIX, BarcodeFormat.MICRO_PDF_417,
                BarcodeFormat.PDF_417, BarcodeFormat.QR_CODE,
            ),
        )

        // Returns a new instance on every call rather than a shared one.
        @JvmStatic
        fun default(): BarcodeDocumentFormats = BarcodeDocumentFormats()
    }

    fun clone(): BarcodeDocumentFormats {
        return BarcodeDocumentFormats()
    }

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject()
    }
}
