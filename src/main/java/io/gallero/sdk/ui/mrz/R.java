package io.gallero.sdk.ui.mrz;

public final class R {
    private R() {

    }

    public static final class id {

        public static int cameraRootLayout = 2131296508;

        public static int cameraTopToolbar = 2131296509;
        public static int cancelView = 2131296524;

        public static int camera_permission_view = 2131296517;
        public static int finder_bottom_placeholder = 2131296686;
        public static int finder_description = 2131296688;

        public static int finder_overlay = 2131296689;

        public static int flashBtn = 2131296698;

        public static int flash_icon = 2131296701;

        public static int mrzCameraView = 2131296819;

        public static int relativeLayout = 2131296910;

        public static int gallero_camera_view = 2131296930;

        private id() {
        }
    }

    public static final class layout {

        public static int gallero_sdk_activity_mrz_camera = 2131493067;

        public static int gallero_sdk_mrz_camera_view = 2131493086;

        public static int gallero_sdk_mrz_description_view = 2131493087;

        private layout() {
        }
    }
}
