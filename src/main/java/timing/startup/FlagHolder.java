/*
 * Immutable holder for one boolean flag set at construction.
 */
package timing.startup;

public final class FlagHolder {
    public final boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
