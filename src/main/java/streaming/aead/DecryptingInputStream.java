package streaming.aead;

import com.google.crypto.tink.StreamingAead;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.util.Iterator;
import java.util.List;

/**
 * An InputStream that decrypts a ciphertext stream transparently.
 *
 * <p>Each candidate primitive is tried on the start of the ciphertext until one of them can
 * decrypt it; that primitive's stream is then used for all further reads.
 */
public final class DecryptingInputStream extends InputStream {

  /**
   * Candidate primitives, tried in list order on the first non-empty read. The first one whose
   * first read succeeds is kept for the rest of the stream.
   */
  public List streamingAeads;
  /** We use this stream to rewind the ciphertext. */
  public InputStream ciphertextStream;
  public byte[] associatedData;
  /** Have we started decrypting the stream? */
  public boolean started = false;
  /** Stream that we currently use for decryption. */
  public InputStream currentStream = null;

  /**
   * Throws NullPointerException if associatedData is null, because of the clone below.
   */
  public DecryptingInputStream(List<StreamingAead> streamingAeads, InputStream ciphertext,
                               byte[] associatedData) {
    this.streamingAeads = streamingAeads;
    // Each candidate needs the ciphertext replayed from the start through mark and reset, so a
    // stream without mark support is wrapped.
    if (ciphertext.markSupported()) {
      this.ciphertextStream = ciphertext;
    } else {
      this.ciphertextStream = new BufferedInputStream(ciphertext);
    }
    // Mark the start so the ciphertext can be replayed for every candidate primitive.
    ciphertextStream.mark(Integer.MAX_VALUE);
    // Keep our own copy to be sure it doesn't change.
    this.associatedData = associatedData.clone();
  }

  /** Moves the mark to the current position so the buffered prefix is no longer kept. */
  public final void rewindCiphertext() {
    ciphertextStream.mark(0);
  }

  /**
   * Returns an estimate of the number of bytes that can be read (or skipped
   * over) from the current underlying InputStream.
   */
  @Override
  public synchronized int available() throws IOException {
    // Until the first successful read picks a primitive, nothing is reported as available.
    if (currentStream == null) {
      return 0;
    }
    return currentStream.available();
  }

  /** Resets the stream to its marked position. */
  public final void resetCiphertext() throws IOException {
    ciphertextStream.reset();
  }

  /** Closes the InputStream. */
  @Override
  public synchronized void close() throws IOException {
    ciphertextStream.close();
  }

  /** We don't support marks. */
  @Override
  public boolean markSupported() {
    // The ciphertext stream's mark is reserved for replaying the start of the ciphertext to each
    // candidate.
    return false;
  }

  /**
   * Reads a byte of data from the InputStream and returns it as an integer in
   * range 0-255, returns -1 if the end of the stream has been reached.
   */
  @Override
  public synchronized int read() throws IOException {
    // Any result other than one byte, such as -1 at end of stream, maps to -1. The & 0xFF turns a
    // signed byte into the range 0-255, so byte -1 becomes 255.
    byte[] b = new byte[1];
    int numberBytesRead = read(b);
    if (numberBytesRead == 1) {
      return b[0] & 0xFF;
    }
    return -1;
  }

  /**
   * Attempts to read up to b.length bytes from the InputStream into b.
   * It returns the number of bytes it has read.
   */
  @Override
  public synchronized int read(byte[] b) throws IOException {
    return read(b, 0, b.length);
  }

  /**
   * Attempts to read up to len bytes from the InputStream into data, starting
   * at position offset. It returns the number of bytes it has read.
   */
  @Override
  public synchronized int read(byte[] data, int offset, int len) throws IOException {
    // Returns before selection, so a zero-length read never uses up the single selection attempt.
    if (len == 0) {
      return 0;
    }
    if (currentStream != null) {
      return currentStream.read(data, offset, len);
    }
    // Selection runs only once. After every candidate has failed, later reads throw instead of
    // retrying.
    if (started) {
      throw new IOException("No matching key found for the ciphertext in the stream.");
    }
    started = true;
    for (Iterator iter = streamingAeads.iterator(); iter.hasNext(); ) {
      try {
        StreamingAead streamingAead = (StreamingAead) iter.next();
        InputStream decrypted = streamingAead.newDecryptingStream(ciphertextStream, associatedData);
        // This first read is the test of the candidate; a failure throws and falls through to the
        // reset below. A result of -1 is also accepted.
        int numberBytesRead = decrypted.read(data, offset, len);
        // Zero bytes for a non-zero len counts as a failed candidate.
        if (numberBytesRead == 0) {
          throw new IOException("Could not read bytes from the ciphertext stream");
        }
        // Remember working stream for next reads.
        currentStream = decrypted;
        // Remove the prefix of the ciphertext stream from the ciphertextStream's buffer.
        rewindCiphertext();
        // Return the bytes we could decrypt.
        return numberBytesRead;
      } catch (IOException | GeneralSecurityException ex) {
        // Reset the stream before trying the next primitive.
        resetCiphertext();
      }
    }
    // Reached when the list is empty or every candidate failed; started stays true.
    throw new IOException("No matching key found for the ciphertext in the stream.");
  }
}
