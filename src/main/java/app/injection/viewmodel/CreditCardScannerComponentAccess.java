package app.injection.viewmodel;

/** The access argument of CreditCardScannerComponent's builder and component constructors: always null, never read. */
final class CreditCardScannerComponentAccess {
    private CreditCardScannerComponentAccess() {}
}
