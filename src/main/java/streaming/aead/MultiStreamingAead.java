package streaming.aead;

import crypto.StreamingAead;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.util.List;

/**
 * A wrapper for {@code StreamingAead}-instances.
 */
public final class MultiStreamingAead implements StreamingAead {

  public final StreamingAead primaryStreamingAead;
  public final List streamingAeads;

  /**
   * The list is kept by reference and used only for decryption. Only the primary primitive is used
   * for encryption.
   */
  public MultiStreamingAead(List<StreamingAead> streamingAeads,
      StreamingAead primaryStreamingAead) throws GeneralSecurityException {
    this.streamingAeads = streamingAeads;
    this.primaryStreamingAead = primaryStreamingAead;
  }

  /** Encrypts with the primary streaming primitive. */
  @Override
  public OutputStream newEncryptingStream(OutputStream ciphertext, byte[] associatedData) {
    return primaryStreamingAead.newEncryptingStream(ciphertext, associatedData);
  }

  /** Returns a decrypting stream for {@code ciphertext} that tries every primitive. */
  @Override
  public InputStream newDecryptingStream(InputStream ciphertext, byte[] associatedData) {
    // Each call gets its own stream, so the working primitive is chosen separately for each
    // ciphertext.
    return new DecryptingInputStream(streamingAeads, ciphertext, associatedData);
  }
}
