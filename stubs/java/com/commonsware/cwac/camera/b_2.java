// Stand-in for the Camera1 host library (com.commonsware.cwac.camera): the recording hint a camera host gives.
package com.commonsware.cwac.camera;

public final class b_2 {
    private b_2() {
    }

    /** What the camera is used for: still pictures only, video, or either. */
    public enum b_3 {
        STILL_ONLY, VIDEO_ONLY, ANY, NONE
    }
}
