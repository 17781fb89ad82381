package app.docscanner

/**
 * The document flow's scanning part, as the camera screen's [app.scan.document.ScannerController]
 * extends it; the host view model implements it.
 */
interface ScanningComponent
