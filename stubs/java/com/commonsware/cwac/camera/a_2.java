// Stand-in for the Camera1 host library (com.commonsware.cwac.camera): a preview view over android.hardware.Camera.
package com.commonsware.cwac.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import transaction.CaptureTransaction;

/**
 * Shows the preview of the camera its host picks. N opens the camera (L is told), P starts the
 * preview once the surface exists, M stops it and releases the camera. Q takes a picture for the
 * host, S zooms, and the buffers z/y feed a preview callback set with setPreviewCallbackSync.
 */
public class a_2 extends FrameLayout implements Camera.AutoFocusCallback, SurfaceHolder.Callback {

    /** Runs the camera tasks off the UI thread, one after the other. */
    public static final Handler v_2;

    static {
        HandlerThread thread = new HandlerThread("CameraTasks");
        thread.start();
        v_2 = new Handler(thread.getLooper());
    }

    /** Restarts the running preview, so new parameters and sizes take effect. */
    public static class i implements Runnable {
        private final a_2 view;

        public i(a_2 view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.restartPreview();
        }
    }

    private final SurfaceView surfaceView;
    private d_2 cameraHost;
    private Camera camera;
    private int cameraId = -1;
    private Camera.Size previewSize;
    private int displayOrientation;
    private boolean surfaceReady;
    private volatile boolean inPreview;

    public a_2(Context context) {
        super(context);
        cameraHost = new d_2(context);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public d_2 getCameraHost() {
        return cameraHost;
    }

    public void setCameraHost(d_2 cameraHost) {
        this.cameraHost = cameraHost;
    }

    public int getDisplayOrientation() {
        return displayOrientation;
    }

    public Camera.Size getPreviewSize() {
        return previewSize;
    }

    /** Opens the host's camera with its preview parameters; the preview starts once there is a surface. */
    public void N() {
        if (camera != null) {
            return;
        }
        cameraId = cameraHost.a();
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            camera = null;
            return;
        }
        displayOrientation = computeDisplayOrientation();
        camera.setDisplayOrientation(displayOrientation);
        Camera.Parameters parameters = cameraHost.o(camera.getParameters());
        previewSize = cameraHost.e(getWidth(), getHeight(), displayOrientation, parameters);
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }
        setCameraParametersSync(parameters);
        L(camera);
        if (surfaceReady) {
            P();
        }
        requestLayout();
    }

    /** Stops the preview and releases the camera. */
    public void M() {
        Camera current = camera;
        if (current == null) {
            return;
        }
        inPreview = false;
        current.setPreviewCallbackWithBuffer(null);
        current.stopPreview();
        current.release();
        camera = null;
    }

    /** Told when the camera has been opened. */
    public void L(Camera camera) {
    }

    /** Starts the preview on the surface. */
    public void P() {
        Camera current = camera;
        if (current == null || !surfaceReady) {
            return;
        }
        try {
            current.setPreviewDisplay(surfaceView.getHolder());
            current.startPreview();
            inPreview = true;
        } catch (Exception e) {
            inPreview = false;
        }
    }

    /** Told when the view's size changed while the preview runs. */
    public void O() {
    }

    /** Whether an auto-focus run may start now. */
    public boolean I() {
        Camera.Parameters parameters = getCameraParameters();
        if (!inPreview || parameters == null) {
            return false;
        }
        String mode = parameters.getFocusMode();
        return !Camera.Parameters.FOCUS_MODE_FIXED.equals(mode) && !Camera.Parameters.FOCUS_MODE_INFINITY.equals(mode);
    }

    /** Takes a picture for the host; the preview starts again afterwards. */
    public void Q(final CaptureTransaction xact) {
        Camera current = camera;
        if (current == null || !inPreview) {
            return;
        }
        inPreview = false;
        final int rotation = pictureRotation();
        current.takePicture(cameraHost.l(), null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera taken) {
                cameraHost.k(xact, data, rotation);
                P();
            }
        });
    }

    /** A zoom to the given step, applied when the transaction runs. */
    public ZoomTransaction S(int level) {
        return new ZoomTransaction(this, level);
    }

    /** Hands a buffer to the camera for the next preview frame. */
    public void z(byte[] buffer) {
        Camera current = camera;
        if (current != null) {
            current.addCallbackBuffer(buffer);
        }
    }

    /** Gives a used (or rejected) frame buffer back to the camera. */
    public void y(byte[] buffer) {
        z(buffer);
    }

    public void setPreviewCallbackSync(Camera.PreviewCallback callback) {
        Camera current = camera;
        if (current != null) {
            current.setPreviewCallbackWithBuffer(callback);
        }
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        Camera current = camera;
        if (current != null) {
            current.setPreviewCallback(callback);
        }
    }

    public Camera.Parameters getCameraParameters() {
        Camera current = camera;
        return current == null ? null : current.getParameters();
    }

    /** Applies the parameters on the camera task thread. */
    public void setCameraParameters(final Camera.Parameters parameters) {
        v_2.post(new Runnable() {
            @Override
            public void run() {
                setCameraParametersSync(parameters);
            }
        });
    }

    public void setCameraParametersSync(Camera.Parameters parameters) {
        Camera current = camera;
        if (current != null && parameters != null) {
            try {
                current.setParameters(parameters);
            } catch (RuntimeException e) {
                // The camera refused a value; it keeps its previous parameters.
            }
        }
    }

    /** Starts an auto-focus run; the result comes to {@link #onAutoFocus}. */
    public void startFocusRun() {
        Camera current = camera;
        if (current != null && inPreview) {
            current.autoFocus(this);
        }
    }

    public void cancelFocusRun() {
        Camera current = camera;
        if (current != null) {
            current.cancelAutoFocus();
        }
    }

    /** Stops and starts the preview again. */
    public void restartPreview() {
        Camera current = camera;
        if (current != null) {
            current.stopPreview();
            inPreview = false;
            P();
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        cameraHost.onAutoFocus(success, camera);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null && !inPreview) {
            P();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        Camera current = camera;
        if (current != null) {
            current.stopPreview();
            inPreview = false;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (inPreview) {
            O();
        }
    }

    /** Places the surface: cropped to fill the view, or fitted into it, keeping the preview's shape. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        Camera.Size size = previewSize;
        if (size == null || width == 0 || height == 0) {
            surfaceView.layout(0, 0, width, height);
            return;
        }
        boolean turned = displayOrientation % 180 != 0;
        float previewWidth = turned ? size.height : size.width;
        float previewHeight = turned ? size.width : size.height;
        float scaleX = width / previewWidth;
        float scaleY = height / previewHeight;
        float scale = cameraHost.c() ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        int scaledWidth = Math.round(previewWidth * scale);
        int scaledHeight = Math.round(previewHeight * scale);
        int x = (width - scaledWidth) / 2;
        int y = (height - scaledHeight) / 2;
        surfaceView.layout(x, y, x + scaledWidth, y + scaledHeight);
    }

    private int displayRotationDegrees() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    private int computeDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = displayRotationDegrees();
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    private int pictureRotation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = displayRotationDegrees();
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (info.orientation + degrees) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }
}
