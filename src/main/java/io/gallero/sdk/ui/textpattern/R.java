package io.gallero.sdk.ui.textpattern;

public final class R {
  private R() {
  }

  public static final class id {
    public static int camera_permission_view = 2131296517;
    public static int camera_root_layout = 2131296519;
    public static int camera_top_toolbar = 2131296520;
    public static int cancel_view = 2131296527;
    public static int finder_bottom_placeholder = 2131296686;
    public static int finder_description = 2131296688;
    public static int finder_overlay = 2131296689;
    public static int flash_btn = 2131296700;
    public static int flash_icon = 2131296701;
    public static int gallero_camera_view = 2131296930;
    public static int text_pattern_scanner_camera_view = 2131297045;
    public static int wordbox_preview = 2131297099;

    private id() {
    }
  }

  public static final class layout {
    public static int gallero_sdk_activity_text_pattern_scanner_camera = 2131493068;
    public static int gallero_sdk_text_pattern_scanner_camera_view = 2131493089;
    public static int gallero_sdk_text_pattern_scanner_description_view = 2131493090;

    private layout() {
    }
  }
}
