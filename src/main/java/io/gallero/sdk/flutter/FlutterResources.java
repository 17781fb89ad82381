/*
 * Groups three int identifiers, one layout and two view IDs, into nested classes whose private
 * constructors prevent instantiation.
 */
package io.gallero.sdk.flutter;

public final class FlutterResources {

    private FlutterResources() {
    }

    public static final class layout {
        public static int gallero_wrapper = 2131493094;

        private layout() {
        }
    }

    public static final class Id {
        public static int cameraView = 2131296510;
        public static int finder_overlay = 2131296689;

        private Id() {
        }
    }
}
