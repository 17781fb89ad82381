/*
 * Polls a platform view for a nested WebView until one is found or a timeout passes. start()
 * schedules performScan on a Timer thread every intervalScanMs, beginning at time zero, and a
 * second Timer calls stop() after timeoutScanMs. Each scan runs on the main looper, and a hit is
 * reported to the handler and stops both timers. With the defaults, ticks fall at 0, 250, 500 ms
 * and so on, so about 20 scans fit into the 5,000 ms window.
 */
package com.solraren.flutter.infrastructure.core.platform_views

import android.os.Handler
import android.os.Looper
import com.solraren.flutter.infrastructure.core.ViewFinder
import java.util.Timer
import java.util.TimerTask

internal class WebViewScanner(
    private val viewFromIdProvider: ViewFromIdProvider,
    private val viewId: Int,
    private val handler: OnWebViewFoundHandler,
    private val intervalScanMs: Long = 250,
    private val timeoutScanMs: Long = 5_000,
    private val viewFinder: ViewFinder = ViewFinder,
    private val mainLoopHandler: Handler = Handler(Looper.getMainLooper()),
) {
    private var scanIntervalTimer: Timer? = null
    private var scanTimeoutTimer: Timer? = null
    private var isScanning = false
    private var isStopped = false

    private fun performScan() {
        // isScanning skips a tick while the previous main-thread scan is still queued, so posted
        // scans never pile up.
        if (isScanning || isStopped) return

        isScanning = true

        mainLoopHandler.post {
            viewFromIdProvider.getView(viewId)?.let {
                viewFinder.findWebView(it)?.let { webView ->
                    handler.onWebViewFound(webView, viewId)
                    stop()
                }
            }

            isScanning = false
        }
    }

    fun isWorking(): Boolean {
        return scanIntervalTimer != null
    }

    fun start() {
        if (isWorking()) {
            stop()
        }

        scanIntervalTimer = Timer()
        scanIntervalTimer?.schedule(
            object : TimerTask() {
                override fun run() {
                    performScan()
                }
            },
            0,
            intervalScanMs,
        )

        scanTimeoutTimer = Timer()
        scanTimeoutTimer?.schedule(
            object : TimerTask() {
                override fun run() {
                    stop()
                }
            },
            timeoutScanMs,
        )
    }

    fun stop() {
        scanIntervalTimer?.cancel()
        scanIntervalTimer = null

        scanTimeoutTimer?.cancel()
        scanTimeoutTimer = null

        isScanning = false

        // After this is set, every later tick returns early in performScan.
        isStopped = true
    }
}
