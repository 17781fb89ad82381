// Stand-in for the Camera1 host library (com.commonsware.cwac.camera): the camera host that picks camera, sizes and saves pictures.
package com.commonsware.cwac.camera;

import android.content.Context;
import android.hardware.Camera;

import transaction.CaptureTransaction;

/**
 * Tells the camera view which camera to open, which preview and picture sizes to use, and
 * receives the pictures taken. Subclasses override the choices.
 */
public class d_2 implements Camera.AutoFocusCallback {
    protected final Context context;

    public d_2(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The id of the camera to open: the first one facing the way {@link #z()} asks for, else 0. */
    public int a() {
        int wanted = z() ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == wanted) {
                return id;
            }
        }
        return 0;
    }

    /** Adjusts the preview parameters before the preview starts. */
    public Camera.Parameters o(Camera.Parameters parameters) {
        return parameters;
    }

    /** The recording hint. */
    public b_2.b_3 h() {
        return b_2.b_3.ANY;
    }

    /** Receives the JPEG bytes of a picture and the rotation it needs to be upright. */
    public void k(CaptureTransaction xact, byte[] image, int rotation) {
    }

    /** Whether the front camera is wanted. */
    public boolean z() {
        return false;
    }

    /** The shutter callback of a picture, or null for none. */
    public Camera.ShutterCallback l() {
        return null;
    }

    /** The preview size for a view of the given size; by default the largest the camera offers. */
    public Camera.Size e(int width, int height, int displayOrientation, Camera.Parameters parameters) {
        return largest(parameters.getSupportedPreviewSizes(), parameters.getPreviewSize());
    }

    /** Whether the preview fills the whole view (cropping) rather than fitting into it. */
    public boolean c() {
        return true;
    }

    /** The picture size; by default the largest the camera offers. */
    public Camera.Size f(CaptureTransaction xact, Camera.Parameters parameters) {
        return largest(parameters.getSupportedPictureSizes(), parameters.getPictureSize());
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }

    private static Camera.Size largest(java.util.List<Camera.Size> sizes, Camera.Size fallback) {
        Camera.Size best = fallback;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (best == null || size.width * size.height > best.width * best.height) {
                    best = size;
                }
            }
        }
        return best;
    }
}
