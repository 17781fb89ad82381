/*
 * An empty holder class with no members, whose private constructor blocks instantiation.
 */
package io.gallero.sdk.creditcard.precompiled_assets;

public final class CreditCardAssetResources {

    private CreditCardAssetResources() {
    }
}
