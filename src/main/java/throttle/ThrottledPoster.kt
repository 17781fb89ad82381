package throttle

import android.os.Handler

import platform.SystemInstantiable

/** Posts a runnable to the handler at most once per interval. */
class ThrottledPoster(
  private val systemInstantiable: SystemInstantiable,
  private val uiHandler: Handler,
  private val intervalMs: Long,
) {
  private var lastPostTime = 0L

  fun post(runnable: Runnable) {
    // Strictly greater, so a call exactly intervalMs after the last post is dropped; dropped
    // runnables are never queued.
    if ((systemInstantiable.currentTimeMillis() - lastPostTime) > intervalMs) {
      lastPostTime = systemInstantiable.currentTimeMillis()
      uiHandler.post(runnable)
    }
  }
}
