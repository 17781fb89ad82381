package app.injection.viewmodel;

/** The access argument of FennoNexComponent's builder and component constructors: always null, never read. */
final class FennoNexComponentAccess {
    private FennoNexComponentAccess() {}
}
