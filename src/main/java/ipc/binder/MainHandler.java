/*
 * A Handler whose constructors pass straight to Handler; each instance also keeps the main Looper,
 * whatever looper it runs on.
 */
package ipc.binder;

import android.os.Handler;
import android.os.Looper;

public class MainHandler extends Handler {
    public final Looper mainLooper = Looper.getMainLooper();

    public MainHandler() {
        super();
    }

    public MainHandler(Looper looper) {
        super(looper);
    }

    public MainHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }
}
