/*
 * Common base of the capture states the document view model moves through.
 */
package app.scan.document

sealed class ScanState {

}
