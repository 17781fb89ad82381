/*
 * Integer request codes for each ready-to-use screen wrapper, passed by each wrapper class as the
 * request code for its base class; the values are distinct and consecutive.
 */
package io.gallero.sdk_wrapper.document.rtuui

object SBDRtuUiRequestCodes {
    // NOTE: Request codes count up from `280400`
    const val DOCUMENT_SCANNER = 280400
    const val LEGACY_DOCUMENT_SCANNER = 280401
    const val LEGACY_FINDER_DOCUMENT_SCANNER = 280402
    const val CROPPING_SCREEN = 280403
    const val LEGACY_CROPPING_SCREEN = 280404
    const val EHIC_SCANNER = 280405
    const val DOCUMENT_DATA_EXTRACTOR = 280406
    const val MRZ_SCANNER = 280407
    const val MC_RECOGNIZER = 280408
    const val TEXT_PATTERN_SCANNER = 280409
    const val LEGACY_CHECK_RECOGNIZER = 280410
    const val LEGACY_VIN_SCANNER = 280411
    const val CREDIT_CARD_SCANNER = 280412
    const val CHECK_SCANNER = 280413
    /**
     * The highest code in use is 280414, so a new screen would take 280415.
     */
    const val VIN_SCANNER = 280414
}
