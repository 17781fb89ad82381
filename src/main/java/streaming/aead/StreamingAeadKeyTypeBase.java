package streaming.aead;

import crypto.KeyTypeManager;

/**
 * Adds no members; subclasses get everything from KeyTypeManager.
 */
public abstract class StreamingAeadKeyTypeBase extends KeyTypeManager {
}
