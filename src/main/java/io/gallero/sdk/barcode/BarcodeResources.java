/*
 * Groups static integer resource identifiers for the barcode views into nested holder classes, one
 * per resource kind, and none of these classes can be instantiated. The binding classes read the
 * layout and id constants to inflate layouts and find child views. Each styleable array pairs with
 * its index constants, so a position in the array selects one attribute.
 */
package io.gallero.sdk.barcode;

public final class BarcodeResources {

    /**
     * Each attribute id here also appears in one or both styleable arrays, and that is how the
     * attributes are resolved as a set.
     */
    public static final class attr {
        public static int drawShadow = 0x7f04026a;
        public static int polygonAutoSnapStrokeWidth = 0x7f04047e;
        public static int polygonAutoSnappingProgressStrokeColor = 0x7f04047f;
        public static int polygonFillColor = 0x7f040480;
        public static int polygonFillDeclinedColor = 0x7f040482;
        public static int polygonFillHighlightedColor = 0x7f040483;
        public static int polygonRoundedCornersRadius = 0x7f040484;
        public static int polygonStrokeColor = 0x7f040485;
        public static int polygonStrokeDeclinedColor = 0x7f040487;
        public static int polygonStrokeHighlightedColor = 0x7f040488;
        public static int polygonStrokeWidth = 0x7f040489;
        public static int textColor = 0x7f04058d;
        public static int textContainerColor = 0x7f040590;
        public static int textContainerHighlightedColor = 0x7f040591;
        public static int textHighlightedColor = 0x7f040594;

        private attr() {
        }
    }

    public static final class dimen {
        public static int barcode_polygon_text_max_width = 0x7f0700bf;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int ic_gallero_checkmark = 0x7f0800f2;
        public static int gallero_arrow_forward_widget = 0x7f08012f;

        private drawable() {
        }
    }

    /**
     * Both bindings look up barcodes_polygon_view, but only the scanner binding looks up
     * finder_overlay; neither binding looks up gallero_camera_view, because each uses its root
     * view for that reference.
     */
    public static final class id {
        public static int barcodes_polygon_view = 0x7f0900d9;
        public static int finder_overlay = 0x7f0901b1;
        public static int gallero_camera_view = 0x7f0902a2;

        private id() {
        }
    }

    /**
     * The scan-count binding and the scanner binding each inflate one of these layouts in their
     * inflate methods.
     */
    public static final class layout {
        public static int gallero_sdk_barcode_scan_count_view = 0x7f0c00d1;
        public static int gallero_sdk_barcode_scanner_view = 0x7f0c00d2;

        private layout() {
        }
    }

    public static final class styleable {
        /**
         * Each index constant is a position in the array with the same prefix; for example,
         * BarcodePolygonsStaticView_polygonFillDeclinedColor is 4, and element 4 of
         * BarcodePolygonsStaticView is 0x7f040482, the same value as
         * attr.polygonFillDeclinedColor.
         */
        public static int BarcodePolygonsStaticView_drawShadow = 0;
        public static int BarcodePolygonsStaticView_polygonAutoSnapStrokeWidth = 1;
        public static int BarcodePolygonsStaticView_polygonAutoSnappingProgressStrokeColor = 2;
        public static int BarcodePolygonsStaticView_polygonFillColor = 3;
        public static int BarcodePolygonsStaticView_polygonFillDeclinedColor = 4;
        public static int BarcodePolygonsStaticView_polygonRoundedCornersRadius = 5;
        public static int BarcodePolygonsStaticView_polygonStrokeColor = 6;
        public static int BarcodePolygonsStaticView_polygonStrokeDeclinedColor = 7;
        public static int BarcodePolygonsStaticView_polygonStrokeWidth = 8;
        /**
         * The two views use indices 0–3, 5, 6 and 8 for the same attributes, but indices 4 and 7
         * mean declined fill and stroke in the static view and highlighted fill and stroke here,
         * so an index from one set must not be used with the other array; indices 9 to 12 exist
         * only here.
         */
        public static int BarcodePolygonsView_drawShadow = 0;
        public static int BarcodePolygonsView_polygonAutoSnapStrokeWidth = 1;
        public static int BarcodePolygonsView_polygonAutoSnappingProgressStrokeColor = 2;
        public static int BarcodePolygonsView_polygonFillColor = 3;
        public static int BarcodePolygonsView_polygonFillHighlightedColor = 4;
        public static int BarcodePolygonsView_polygonRoundedCornersRadius = 5;
        public static int BarcodePolygonsView_polygonStrokeColor = 6;
        public static int BarcodePolygonsView_polygonStrokeHighlightedColor = 7;
        public static int BarcodePolygonsView_polygonStrokeWidth = 8;
        public static int BarcodePolygonsView_textColor = 9;
        public static int BarcodePolygonsView_textContainerColor = 10;
        public static int BarcodePolygonsView_textContainerHighlightedColor = 11;
        public static int BarcodePolygonsView_textHighlightedColor = 12;
        public static int[] BarcodePolygonsStaticView = new int[]{0x7f04026a, 0x7f04047e, 0x7f04047f,
                0x7f040480, 0x7f040482, 0x7f040484, 0x7f040485, 0x7f040487, 0x7f040489};
        public static int[] BarcodePolygonsView = new int[]{0x7f04026a, 0x7f04047e, 0x7f04047f, 0x7f040480,
                0x7f040483, 0x7f040484, 0x7f040485, 0x7f040488, 0x7f040489, 0x7f04058d, 0x7f040590, 0x7f040591, 0x7f040594};

        private styleable() {
        }
    }

    private BarcodeResources() {
    }
}
