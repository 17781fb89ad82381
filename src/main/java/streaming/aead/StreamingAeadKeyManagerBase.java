/*
 * Abstract Tink KeyManager base with no members; subclasses supply every method.
 */
package streaming.aead;

import com.google.crypto.tink.KeyManager;

public abstract class StreamingAeadKeyManagerBase implements KeyManager {
}
