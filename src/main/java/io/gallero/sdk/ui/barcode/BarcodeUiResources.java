/*
 * Collects the int identifiers used by the barcode screens into nested classes by kind (layout,
 * drawable, Id, string, attr), none of which can be instantiated. The binding classes pass the
 * layout values to LayoutInflater.inflate and the Id values to ViewBindings.findChildViewById.
 * When a lookup fails, they turn an Id value back into a name through Resources.getResourceName.
 * The fields are static but not final, so each binding reads whatever value a field holds at the
 * moment bind or inflate runs.
 */
package io.gallero.sdk.ui.barcode;

public final class BarcodeUiResources {

    private BarcodeUiResources() {
    }

    /**
     * The bindings inflate four of these: the batch camera activity, the camera view, the
     * description view and the vertical list item.
     */
    public static final class layout {
        public static int gallero_sdk_activity_barcode_camera = 2131493059;
        public static int gallero_sdk_activity_batch_barcode_camera = 2131493060;
        public static int gallero_sdk_barcode_camera_view = 2131493070;
        public static int gallero_sdk_barcode_description_view = 2131493071;
        public static int gallero_sdk_barcode_item_vertical = 2131493072;
        public static int gallero_sdk_batch_barcode_list_view = 2131493075;
        public static int gallero_sdk_dialog_barcode_normal = 2131493079;

        private layout() {
        }
    }

    /**
     * Holds a single drawable identifier in its own class, like the other resource kinds.
     */
    public static final class drawable {
        public static int gallero_delete_forever_24dp = 2131231024;

        private drawable() {
        }
    }

    /**
     * bind in the barcode bindings looks up values such as barcode_scanner_view, flashBtn and
     * title; the order of lookups there, not the order here, decides which ID a missing-view error
     * names.
     */
    public static final class Id {
        public static int barcodeCameraView = 2131296471;
        public static int barcode_scanner_view = 2131296472;
        public static int batchBarcodeListView = 2131296476;
        public static int batch_barcode_bottom_content_view = 2131296477;
        public static int batch_barcode_bottom_peek_view = 2131296478;
        public static int batch_barcode_bottom_sheet = 2131296479;
        public static int batch_barcode_bottom_sheet_peek_arrow = 2131296480;
        public static int batch_barcode_clear_button = 2131296481;
        public static int batch_barcode_codes_count = 2131296482;
        public static int batch_barcode_submit_button = 2131296483;
        public static int batch_barcode_swipeable = 2131296484;
        public static int batch_barcode_vertical_empty_view = 2131296485;
        public static int batch_barcode_vertical_recycler_view = 2131296486;
        public static int cameraRootLayout = 2131296508;
        public static int cameraTopToolbar = 2131296509;
        public static int camera_permission_view = 2131296517;
        public static int cancelView = 2131296524;
        public static int finder_bottom_placeholder = 2131296686;
        public static int finder_description = 2131296688;
        public static int flashBtn = 2131296698;
        public static int flash_icon = 2131296701;
        public static int image = 2131296751;
        public static int listRootLayout = 2131296778;
        public static int progress = 2131296899;
        public static int gallero_barcode_delete_icon = 2131296928;
        public static int gallero_barcode_outer_layout = 2131296929;
        public static int gallero_sdk_view_barcode_confirm_button = 2131296931;
        public static int gallero_sdk_view_barcode_retry_button = 2131296932;
        public static int gallero_sdk_view_barcode_text = 2131296933;
        public static int subtitle = 2131297006;
        public static int title = 2131297054;

        private Id() {
        }
    }

    /**
     * Three identifiers named for the confirmation dialog's title, confirm and retry labels.
     */
    public static final class string {
        public static int barcode_confirmation_dialog_confirm = 2131820601;
        public static int barcode_confirmation_dialog_retry = 2131820602;
        public static int barcode_confirmation_dialog_title = 2131820603;

        private string() {
        }
    }

    /**
     * Identifiers named for theme attributes of the batch delete background, the camera overlay
     * and the confirmation dialog button.
     */
    public static final class attr {
        public static int barcode_batch_delete_background_color = 2130968899;
        public static int barcode_camera_overlay_color = 2130968900;
        public static int barcode_camera_overlay_stroke_color = 2130968901;
        public static int barcode_confirmation_dialog_accent_color = 2130968902;
        public static int barcode_confirmation_dialog_confirm_button_filled = 2130968903;
        public static int barcode_confirmation_dialog_confirm_button_filled_text_color = 2130968904;

        private attr() {
        }
    }
}
