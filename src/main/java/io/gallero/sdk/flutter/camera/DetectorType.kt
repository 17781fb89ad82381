/*
 * Scanner kinds, chosen by exact name from the configuration's detectorType.
 */
package io.gallero.sdk.flutter.camera

enum class DetectorType {
    barcode,
    mrz,
    mc,
    ehic,
    document,
    payform,
}
