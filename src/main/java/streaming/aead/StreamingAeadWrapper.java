/*
 * Turns a Tink PrimitiveSet of StreamingAead primitives into one MultiStreamingAead. Every entry's
 * primitive becomes a decryption candidate, and the primary entry's primitive does all encryption.
 * registerWithRegistry() installs the shared INSTANCE with the Tink registry.
 */
package streaming.aead;

import com.google.crypto.tink.PrimitiveSet;
import com.google.crypto.tink.PrimitiveWrapper;
import com.google.crypto.tink.Registry;
import com.google.crypto.tink.StreamingAead;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Wraps a {@link PrimitiveSet} into a StreamingAead-primitive.
 */
public class StreamingAeadWrapper implements PrimitiveWrapper {
  public static final StreamingAeadWrapper INSTANCE = new StreamingAeadWrapper();

  /**
   * Registers the streaming AEAD wrapper.
   */
  public static void registerWithRegistry() throws GeneralSecurityException {
    Registry.registerPrimitiveWrapper(INSTANCE);
  }

  @Override
  public Class getPrimitiveClass() {
    return StreamingAead.class;
  }

  @Override
  public Class getInputPrimitiveClass() {
    return StreamingAead.class;
  }

  @Override
  public StreamingAead wrap(final PrimitiveSet keysetHandle) throws GeneralSecurityException {
    final List<StreamingAead> streamingAeads = new ArrayList<StreamingAead>();
    Iterator iterator = keysetHandle.getAll().iterator();
    while (iterator.hasNext()) {
      // getAll() yields groups of entries, and each group is flattened. The order in which
      // getAll() iterates becomes the order in which decryption tries the primitives.
      for (PrimitiveSet.Entry entry : (List<PrimitiveSet.Entry>) iterator.next()) {
        streamingAeads.add((StreamingAead) entry.getPrimitive());
      }
    }
    PrimitiveSet.Entry primaryEntry = keysetHandle.getPrimary();
    // A set with no primary, or whose primary has no primitive, throws GeneralSecurityException,
    // because encryption would have no primitive to use.
    if (primaryEntry == null || primaryEntry.getPrimitive() == null) {
      throw new GeneralSecurityException("No primary set");
    }
    return new MultiStreamingAead(streamingAeads, (StreamingAead) primaryEntry.getPrimitive());
  }
}
