/*
 * Abstract KeyTypeManager base that passes the key proto class and the primitive factories
 * unchanged to Tink's constructor.
 */
package streaming.aead;

import com.google.crypto.tink.internal.KeyTypeManager;
import com.google.crypto.tink.internal.PrimitiveFactory;

public abstract class StreamingAeadKeyTypeBase extends KeyTypeManager {
  protected StreamingAeadKeyTypeBase(Class keyProtoClass, PrimitiveFactory... factories) {
    super(keyProtoClass, factories);
  }
}
