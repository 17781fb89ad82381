package errors;

/**
 * A crypto failure with its error code.
 */
public class CryptoError extends Exception {
    private final int code;

    public CryptoError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
