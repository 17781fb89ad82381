package streaming.aead;

import com.google.crypto.tink.StreamingAead;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.SeekableByteChannel;
import java.nio.channels.WritableByteChannel;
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
  public OutputStream newEncryptingStream(OutputStream ciphertext, byte[] associatedData)
      throws GeneralSecurityException, IOException {
    return primaryStreamingAead.newEncryptingStream(ciphertext, associatedData);
  }

  /** Returns a decrypting stream for {@code ciphertext} that tries every primitive. */
  @Override
  public InputStream newDecryptingStream(InputStream ciphertext, byte[] associatedData) {
    // Each call gets its own stream, so the working primitive is chosen separately for each
    // ciphertext.
    return new DecryptingInputStream(streamingAeads, ciphertext, associatedData);
  }

  /** Encrypts with the primary streaming primitive. */
  @Override
  public WritableByteChannel newEncryptingChannel(WritableByteChannel ciphertext,
      byte[] associatedData) throws GeneralSecurityException, IOException {
    return primaryStreamingAead.newEncryptingChannel(ciphertext, associatedData);
  }

  /** Returns a decrypting channel over {@link #newDecryptingStream}. */
  @Override
  public ReadableByteChannel newDecryptingChannel(ReadableByteChannel ciphertext,
      byte[] associatedData) {
    return Channels.newChannel(
        newDecryptingStream(Channels.newInputStream(ciphertext), associatedData));
  }

  /** Returns the channel of the first primitive that can read the start of the ciphertext. */
  @Override
  public SeekableByteChannel newSeekableDecryptingChannel(SeekableByteChannel ciphertext,
      byte[] associatedData) throws GeneralSecurityException {
    for (Object streamingAead : streamingAeads) {
      try {
        SeekableByteChannel decrypted = ((StreamingAead) streamingAead)
            .newSeekableDecryptingChannel(ciphertext, associatedData);
        decrypted.read(ByteBuffer.allocate(1));
        decrypted.position(0);
        return decrypted;
      } catch (IOException | GeneralSecurityException ex) {
        // Try the next primitive.
      }
    }
    throw new GeneralSecurityException("No matching key found for the ciphertext in the stream.");
  }
}
