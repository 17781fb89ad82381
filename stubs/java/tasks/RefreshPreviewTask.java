// Stand-in for the Camera1 host library's camera tasks (com.commonsware.cwac.camera), run on its task thread.
package tasks;

import com.commonsware.cwac.camera.a_2;

/**
 * Stops and starts the view's preview again.
 */
public class RefreshPreviewTask implements Runnable {
    private final a_2 view;

    public RefreshPreviewTask(a_2 view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.restartPreview();
    }
}
