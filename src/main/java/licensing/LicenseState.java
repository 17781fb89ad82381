package licensing;

/**
 * The state of the SDK licence, as the engine reports it by code.
 */
public enum LicenseState {
    StatusOkay(0),
    StatusTrial(1),
    StatusFailureNotSet(2),
    StatusFailureCorrupted(3),
    StatusFailureWrongOS(4),
    StatusFailureAppIDMismatch(5),
    StatusFailureExpired(6);

    private final int code;

    LicenseState(int code) {
        this.code = code;
    }

    public int code() {
        return code;
    }

    /**
     * A code the engine does not define is read as a corrupted licence.
     */
    public static LicenseState fromCode(int code) {
        for (LicenseState state : values()) {
            if (state.code == code) return state;
        }
        return StatusFailureCorrupted;
    }
}
