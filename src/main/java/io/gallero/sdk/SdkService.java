/*
 * Declares an empty abstract class that carries no state or behavior.
 */
package io.gallero.sdk;

public abstract class SdkService {
}
