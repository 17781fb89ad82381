/*
 * Static configuration for an SDK. The class initializer sets a debug flag, character codes, a
 * supported-version list and identifier strings, then derives checksum from seed.
 */
package sdk.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SdkConstants {

    public static int seed = 0;
    public static int checksum = 1;

    public static final boolean debuggable;
    public static final char[] emptyChars;
    /**
     * Mutable shared list that starts empty. Its raw type leaves element types unchecked.
     */
    public static final List pendingEvents;
    public static final List supportedVersions;
    public static final char[] affirmativeCode;
    public static final char[] yesCode;
    public static final char[] noCode;
    public static final char[] versionCode;
    public static final char[] typeCode;
    public static String sdkIdentifier;
    public static String sdkVersion;

    static {
        debuggable = true;
        emptyChars = new char[0];
        pendingEvents = new ArrayList();
        // Arrays.asList gives a fixed-size list: set works, but add and remove throw.
        supportedVersions = Arrays.asList("2.1.0", "2.2.0");
        affirmativeCode = "Y".toCharArray();
        yesCode = "Y".toCharArray();
        noCode = "N".toCharArray();
        versionCode = "01".toCharArray();
        typeCode = "06".toCharArray();
        sdkIdentifier = "3DS_LOA_SDK_CACC_020100_00063";
        sdkVersion = "2.2.7-7";
        // Updates the checksum from the seed; an even intermediate value aborts initialisation
        int seedValue = seed;
        int common = seedValue & 0x3b;
        // With seed 0, common is 0 and (0 ^ 0x3b) | 0 is 59, so mixed and checksum are both 59.
        // That is odd, so initialisation completes.
        int mixed = common + (seedValue ^ 0x3b | common);
        checksum = mixed % 128;
        if (mixed % 2 == 0) {
            // Throwing null raises a NullPointerException, which surfaces as a failure to
            // initialise this class.
            throw null;
        }
    }
}
