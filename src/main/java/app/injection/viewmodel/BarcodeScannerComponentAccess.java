package app.injection.viewmodel;

/** Marks BarcodeScannerComponent's access constructors; only null is ever passed. */
final class BarcodeScannerComponentAccess {
    private BarcodeScannerComponentAccess() {}
}
