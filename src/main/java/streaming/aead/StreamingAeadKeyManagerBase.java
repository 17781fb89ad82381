package streaming.aead;

import crypto.KeyManager;

/**
 * Adds no members; subclasses get everything from KeyManager.
 */
public abstract class StreamingAeadKeyManagerBase extends KeyManager {
}
