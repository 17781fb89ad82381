// Stand-in for the Camera1 host library's picture transaction (com.commonsware.cwac.camera): one picture request.
package transaction;

import com.commonsware.cwac.camera.d_2;

/**
 * One request for a picture, made for a camera host, which saves the picture it yields.
 */
public class CaptureTransaction {
    public final d_2 host;

    public CaptureTransaction(d_2 host) {
        this.host = host;
    }
}
