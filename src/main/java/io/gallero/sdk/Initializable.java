package io.gallero.sdk;

/**
 * Represents an object that provides an {@link #isInitialized} property.
 */
public interface Initializable {

    /**
     * @return Returns true if the object has been successfully initialized. Returns false - otherwise.
     */
    boolean isInitialized();
}
