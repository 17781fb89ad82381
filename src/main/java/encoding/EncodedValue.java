package encoding;

/**
 * Binary data held as its encoded text.
 */
public class EncodedValue {
    public final String text;

    public EncodedValue(String text) {
        this.text = text;
    }
}
