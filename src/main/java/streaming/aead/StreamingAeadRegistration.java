package streaming.aead;

import fips.FipsStatus;
import keyset.KeysetHandleHolder;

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

    // The setFipsOnly calls below run only when FipsStatus.isCompatible() returns false.
    if (FipsStatus.isCompatible()) {
      return;
    }

    StreamingAeadKeyType.setFipsOnly(true);
    CtrHmacKeyType.setFipsOnly(true);
  }

  /** The key type URL of the streaming AEAD key type. */
  public static final String streamingAeadKeyTypeUrl = new StreamingAeadKeyType().getKeyTypeUrl();
  /** The key type URL of the CTR-HMAC streaming key type. */
  public static final String ctrHmacKeyTypeUrl = new CtrHmacKeyType().getKeyTypeUrl();

  public static final KeysetHandleHolder keysetHandleHolder;
  public static final KeysetHandleHolder secondKeysetHandleHolder;

  static {
    keysetHandleHolder = KeysetHandleHolder.create();
    secondKeysetHandleHolder = KeysetHandleHolder.create();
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
