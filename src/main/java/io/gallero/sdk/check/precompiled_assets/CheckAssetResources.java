/*
 * Declares no members, and its private constructor prevents any instance being made.
 */
package io.gallero.sdk.check.precompiled_assets;

public final class CheckAssetResources {

    private CheckAssetResources() {
    }
}
