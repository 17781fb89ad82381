/*
 * Declares an empty abstract base class that has no fields or methods.
 */
package io.gallero.sdk;

@SuppressWarnings("WeakerAccess")
public abstract class SdkBase {
}
