// Stand-in for the Camera1 host library (com.commonsware.cwac.camera): a zoom step to apply, then a completion task.
package com.commonsware.cwac.camera;

import android.hardware.Camera;

/**
 * Sets the zoom of the open camera to one step when {@link #a()} runs, then runs {@link #c}.
 */
public class ZoomTransaction {
    private final a_2 view;
    private final int level;
    /** Run once the zoom is applied; may be null. */
    public Runnable c;

    ZoomTransaction(a_2 view, int level) {
        this.view = view;
        this.level = level;
    }

    public void a() {
        Camera.Parameters parameters = view.getCameraParameters();
        if (parameters != null && parameters.isZoomSupported()) {
            parameters.setZoom(Math.max(0, Math.min(level, parameters.getMaxZoom())));
            view.setCameraParametersSync(parameters);
        }
        if (c != null) {
            c.run();
        }
    }
}
