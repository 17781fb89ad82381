// Stand-in for the mobile SDK's Lifecycle extension (not served): only the member LifecyclePlugin calls.
package com.adobe.marketing.mobile;

public final class Lifecycle {
    /** The version of this stand-in extension. */
    public static final String EXTENSION_VERSION = "1.0.0";

    private Lifecycle() {}

    public static String extensionVersion() {
        return EXTENSION_VERSION;
    }
}
