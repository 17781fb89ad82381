/*
 * Holds integer resource identifiers for the document scanner screens, grouped into nested classes
 * by kind: layouts, attributes, view ids and a drawable. Code looks an id up by kind and name, for
 * example DocScannerResources.ViewIds.shutterBtn. Each field is public static int but not final,
 * so the values can be reassigned at runtime and cannot serve as constant case labels in a switch.
 */
package io.gallero.sdk.ui.docscanner;

/**
 * Only a namespace: the class is final and holds no state of its own.
 */
public final class DocScannerResources {
    /**
     * The private constructor blocks instantiation, and each nested class repeats this.
     */
    private DocScannerResources() {
    }

    /**
     * Layout identifiers for the camera, cropping and finder screens and for the camera, finder
     * and polygon views.
     */
    public static final class layout {
        /**
         * Changing a value here does not change any resource. It only changes which identifier
         * callers pass on.
         */
        public static int gallero_sdk_camera_view = 2131493076;
        public static int gallero_sdk_activity_camera = 2131493061;
        public static int gallero_sdk_activity_cropping = 2131493063;
        public static int gallero_sdk_activity_finder_camera = 2131493064;
        public static int gallero_sdk_finder_view = 2131493082;
        public static int gallero_sdk_polygon_view = 2131493088;

        private layout() {
        }
    }

    /**
     * Attribute identifiers for the auto-snap, flash and multi-page options, the hint attributes
     * (too dark, too small, nothing detected and others), the shutter button, and the colors,
     * images and button texts of the polygon editor.
     */
    public static final class attr {
        public static int auto_snap_option = 2130968877;
        public static int flash_option = 2130969303;
        public static int multi_page_option = 2130969665;
        public static int bad_angles_hint = 2130968890;
        public static int bad_aspect_ratio_hint = 2130968891;
        public static int off_center_hint = 2130969681;
        public static int too_dark_hint = 2130970059;
        public static int too_small_hint = 2130970061;
        public static int too_noisy_hint = 2130970060;
        public static int nothing_detected_hint = 2130969677;
        public static int shutter_button = 2130969842;
        public static int dont_move_hint = 2130969189;
        public static int edit_polygon_edge_image_src = 2130969226;
        public static int edit_polygon_edge_color = 2130969225;
        public static int edit_polygon_corner_image_src = 2130969222;
        public static int edit_polygon_magnifier_image_src = 2130969229;
        public static int edit_polygon_magnifier_color = 2130969228;
        public static int edit_polygon_background_color = 2130969221;
        public static int edit_polygon_rotate_btn_text = 2130969232;
        public static int edit_polygon_reset_btn_text = 2130969230;
        public static int edit_polygon_detect_btn_text = 2130969223;
        public static int edit_polygon_toolbar_color = 2130969235;
        public static int edit_polygon_toolbar_save_btn_text = 2130969236;
        public static int edit_polygon_toolbar_cancel_btn_text = 2130969234;
        public static int edit_polygon_hint_text_color = 2130969227;
        public static int edit_polygon_toolbar_text_color = 2130969237;
        public static int edit_polygon_rotate_btn_text_color = 2130969233;
        public static int edit_polygon_reset_btn_text_color = 2130969231;
        public static int edit_polygon_detect_btn_text_color = 2130969224;

        private attr() {
        }
    }

    /**
     * View identifiers for the camera, edit and permission layouts. Names mix camelCase and
     * snake_case, so look each one up exactly as written.
     */
    public static final class ViewIds {
        public static int cameraRootLayout = 2131296508;
        public static int top_bar = 2131297063;
        public static int flash_text_view = 2131296702;
        public static int flash_icon = 2131296701;
        public static int cameraTopToolbar = 2131296509;
        public static int flashBtn = 2131296698;
        public static int autoSnapBtn = 2131296466;
        public static int automatic_text = 2131296468;
        public static int automatic_icon = 2131296467;
        public static int fade_animation_view = 2131296678;
        public static int backgroundView = 2131296470;
        public static int hint = 2131296736;
        public static int hintTextView = 2131296737;
        public static int image = 2131296751;
        public static int progressView = 2131296901;
        public static int progress = 2131296899;
        public static int cameraView = 2131296510;
        public static int document_scanner_view = 2131296648;
        public static int shutterBtnContainer = 2131296970;
        public static int shutterBtn = 2131296969;
        public static int camera_bottom_toolbar = 2131296512;
        public static int multi_page_icon = 2131296845;
        public static int multi_page_text = 2131296846;
        public static int multiPageBtn = 2131296843;
        public static int bottomBar = 2131296493;
        public static int saveBtn = 2131296923;
        public static int cancelBtn = 2131296522;
        public static int editViewRootLayout = 2131296663;
        public static int polygonView = 2131296889;
        public static int magnifier = 2131296782;
        public static int done = 2131296649;
        public static int camera_permission_view = 2131296517;
        public static int cancel = 2131296521;
        public static int detect = 2131296635;
        public static int reset = 2131296913;
        public static int rotate = 2131296919;

        private ViewIds() {
        }
    }

    /**
     * Holds one drawable identifier, the background for the camera hint.
     */
    public static final class drawable {
        public static int camera_hint_bg = 2131230857;

        private drawable() {
        }
    }
}
