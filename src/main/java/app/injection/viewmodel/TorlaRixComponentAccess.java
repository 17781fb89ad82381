package app.injection.viewmodel;

/** The argument TorlaRixComponent's builder and component constructors take and ignore. */
final class TorlaRixComponentAccess {
    private TorlaRixComponentAccess() {}
}
