package blobstore

/**
 * The engine's data files the SDK copies from its assets: each under its file name (a folder for
 * the folder types); OCR blobs go into the OCR data folder.
 */
enum class BlobType(val filename: String, val isFolder: Boolean = false, val isOcrBlob: Boolean = false) {
    BANKS_DATA("banks.dat"),
    BARCODE_BINARIZATION_MODEL("barcode_binarization.tflite"),
    BARCODE_SCANNING_MODEL("barcode_scanning.tflite"),
    BLUR_ESTIMATOR_MODEL("blur_estimator.tflite"),
    CHECK_DIGIT_RECOGNITION_MODEL("check_digit_recognition.tflite"),
    DC_FORM_MODELS("dc_form_models", isFolder = true),
    DOC_DETECTOR_MODEL("doc_detector.tflite"),
    FILTER_PREDICTION_MODEL("filter_prediction.tflite"),
    IDCARD_SCANNER_MODELS("idcard_scanner_models", isFolder = true),
    IMAGE_PROCESSOR_MODELS("image_processor_models", isFolder = true),
    MRZ_CASCADE("mrz_cascade.xml"),
    MRZ_TRAINEDDATA("mrz.traineddata"),
    OCR_BLOBS("", isFolder = true, isOcrBlob = true),
    PDF_FONT("pdf.ttf", isOcrBlob = true),
    TEXT_PATTERN_SCANNER_MODELS("text_pattern_scanner_models", isFolder = true),
}
