/*
 * Holds three static drawable resource identifiers in a class that cannot be instantiated.
 */
package app.resources2;

public final class ResourceIds {

    public static int firstDrawableId = 2131230843;
    public static int secondDrawableId = 2131230934;
    public static int thirdDrawableId = 2131230992;

    private ResourceIds() {
    }
}
