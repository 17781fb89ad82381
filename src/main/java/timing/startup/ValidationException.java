/*
 * Checked exception whose message-taking constructors use Preconditions.checkNotEmpty to reject a
 * null or empty detail message before reaching Exception.
 */
package timing.startup;

import com.google.android.gms.common.internal.Preconditions;

public class ValidationException extends Exception {
    /**
     * Leaves the detail message null.
     */
    @Deprecated
    public ValidationException() {
    }

    public ValidationException(String s) {
        super(Preconditions.checkNotEmpty(s, "Detail message must not be empty"));
    }

    public ValidationException(String s, Throwable t) {
        super(Preconditions.checkNotEmpty(s, "Detail message must not be empty"), t);
    }
}
