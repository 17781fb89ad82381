package io.gallero.sdk.mc

import json.JsonConverter
import org.json.JSONObject

/**
 * What one scan reads besides the form itself: the patient info box, the barcode, and whether the
 * cropped certificate image is returned.
 */
data class MedicalCertificateScanningParameters(
    var isRecognizePatientInfoBox: Boolean = true,
    var isRecognizeBarcode: Boolean = true,
    var isExtractCroppedImage: Boolean = true,
) {

    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * An absent key keeps the default of the primary constructor.
     */
    constructor(source: Map<String, Any?>) : this(
        isRecognizePatientInfoBox = if (source.containsKey("recognizePatientInfoBox")) source["recognizePatientInfoBox"] as Boolean else true,
        isRecognizeBarcode = if (source.containsKey("recognizeBarcode")) source["recognizeBarcode"] as Boolean else true,
        isExtractCroppedImage = if (source.containsKey("extractCroppedImage")) source["extractCroppedImage"] as Boolean else true,
    )
}
