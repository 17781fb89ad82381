// Stand-in for the Camera1 host library's camera tasks (com.commonsware.cwac.camera), run on its task thread.
package tasks;

import com.commonsware.cwac.camera.a_2;

/**
 * Cancels the auto-focus run of the view's camera.
 */
public class CancelAutoFocusTask implements Runnable {
    private final a_2 view;

    public CancelAutoFocusTask(a_2 view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.cancelFocusRun();
    }
}
