package crypto;

/**
 * Unchecked, so callers need not declare it. The cause-only form takes its message from the
 * cause's toString().
 */
@SuppressWarnings("serial")
public class CryptoRuntimeException extends RuntimeException {
    /**
     * constructor with message.
     *
     * @param message message to be passed up.
     */
    public CryptoRuntimeException(String message)
    {
        super(message);
    }

    /**
     * constructor with message and causing throwable.
     *
     * @param message message to be passed up.
     * @param cause   exception that caused this runtime exception
     */
    public CryptoRuntimeException(String message, Throwable cause)
    {
        super(message, cause);
    }

    /**
     * Constructor with wrapped causing throwable.
     *
     * @param cause exception that caused this runtime exception
     */
    public CryptoRuntimeException(Throwable cause)
    {
        super(cause);
    }
}
