package streaming.aead;

import com.google.crypto.tink.config.internal.TinkFipsUtil;
import com.google.crypto.tink.proto.RegistryConfig;
import com.google.crypto.tink.streamingaead.AesCtrHmacStreamingKeyManager;
import com.google.crypto.tink.streamingaead.AesGcmHkdfStreamingKeyManager;

import java.security.GeneralSecurityException;

/**
 * Static methods for registering streaming AEAD-key types.
 */
public final class StreamingAeadRegistration {

  /**
   * Holds only static members and cannot be instantiated.
   */
  private StreamingAeadRegistration() {}

  /**
   * Registers the streaming AEAD wrapper and key types.
   */
  public static void initialize() throws GeneralSecurityException {
    registerAll();
  }

  /**
   * Registers all supported key types, and associated primitives.
   */
  public static void registerAll() throws GeneralSecurityException {
    // The wrapper is registered in every case, before the compatibility check.
    StreamingAeadWrapper.registerWithRegistry();

    // The key managers below are registered only when TinkFipsUtil.useOnlyFips() returns false.
    if (TinkFipsUtil.useOnlyFips()) {
      return;
    }

    AesGcmHkdfStreamingKeyManager.register(true);
    AesCtrHmacStreamingKeyManager.register(true);
  }

  /** The key type URL of the streaming AEAD key type. */
  public static final String streamingAeadKeyTypeUrl = AesGcmHkdfStreamingKeyManager.aes128GcmHkdf4KBTemplate().getTypeUrl();
  /** The key type URL of the CTR-HMAC streaming key type. */
  public static final String ctrHmacKeyTypeUrl = AesCtrHmacStreamingKeyManager.aes128CtrHmacSha2564KBTemplate().getTypeUrl();

  public static final RegistryConfig keysetHandleHolder;
  public static final RegistryConfig secondKeysetHandleHolder;

  static {
    keysetHandleHolder = RegistryConfig.getDefaultInstance();
    secondKeysetHandleHolder = RegistryConfig.getDefaultInstance();
    try {
      // Static fields initialize in textual order, so the key type URLs above are already set when
      // this runs during class loading.
      initialize();
    } catch (GeneralSecurityException ex) {
      // A registration failure makes class initialization fail.
      throw new ExceptionInInitializerError(ex);
    }
  }
}
