package crypto;

/**
 * The variant and the polynomial dimensions a key of a scheme is laid out in.
 */
public final class KeyLayout {
    public final KeyVariant variant;
    public final int classicLayers;
    public final int classicSize;
    public final int outerSize;
    public final int middleSize;
    public final int innerSize;

    public KeyLayout(KeyVariant variant, int classicLayers, int classicSize, int outerSize, int middleSize, int innerSize) {
        this.variant = variant;
        this.classicLayers = classicLayers;
        this.classicSize = classicSize;
        this.outerSize = outerSize;
        this.middleSize = middleSize;
        this.innerSize = innerSize;
    }

    /**
     * Loads the class; the layouts hold no state to set up beyond their fields.
     */
    public static void ensureInitialized() {
    }
}
