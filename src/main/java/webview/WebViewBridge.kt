/*
 * Locates the WebViewIntegration through ServiceLoader once, on first use, and forwards
 * environment updates, settings and the session extender to it. Each forwarding method goes
 * through getIntegration, so when zero or several integrations are found every call becomes a
 * no-op. The lazy delegate caches the lookup result, null included, and the lookup is never
 * retried.
 */
package webview

import android.webkit.ValueCallback
import bridge.SettingsHandler
import cookie.HeapJsSettings
import io.heap.core.common.proto.EnvironmentStateProtos.EnvironmentState
import io.heap.core.web.contract.WebViewIntegration
import java.util.Date
import java.util.ServiceLoader
import logging.Logger
import session.SessionExtender

/**
 * Bridge to the WebView integration discovered on the classpath via [ServiceLoader].
 */
internal object WebViewBridge {

    private val integrationLazy: Lazy<WebViewIntegration?> = lazy {
        val loader = ServiceLoader.load(
                WebViewIntegration::class.java,
                WebViewBridge::class.java.classLoader
        )

        // count() walks all providers; with more than one, the integration is disabled entirely
        // rather than one being picked.
        val integrationCount = loader.count()
        if (integrationCount > 1) {
            Logger.log(
                    "More than one Heap WebView integration was found. WebView integrations " +
                            "will not function. Make sure that only one Heap WebView integration " +
                            "is included in your project."
            )
            Logger.logLazy {
                "The following WebView integrations were found: " +
                        loader.map { it::class.java }
            }
            return@lazy null
        } else {
            return@lazy try {
                // first() throws NoSuchElementException when there is no provider, which is the
                // path caught below; otherwise exactly one provider is present.
                val integration = loader.first()
                integration?.let {
                    Logger.log(
                            "Heap WebView integration found with class name " +
                                    "${integration::class.java.name}."
                    )
                }

                integration
            } catch (e: NoSuchElementException) {
                Logger.log(
                        "No Heap WebView integration found. All WebView interactions captured " +
                                "by heap.js will be in a separate session."
                )
                null
            }
        }
    }

    /**
     * Every forwarding method calls this, so whichever call comes first performs the ServiceLoader
     * scan on its own thread.
     */
    fun getIntegration(): WebViewIntegration? = integrationLazy.value

    /**
     * No-ops if no integration is on the classpath.
     */
    fun updateWebViews(
        environment: EnvironmentState,
        timestamp: Date,
        onComplete: ValueCallback<Boolean>? = null
    ) {
        getIntegration()?.updateAllWebViews(environment, timestamp, onComplete)
    }

    fun applySettings(heapJsSettings: HeapJsSettings, environment: EnvironmentState, timestamp: Date) {
        getIntegration()?.let {
            it.addHeapJsSettings(heapJsSettings, environment, timestamp)
        }
    }

    /**
     * A null handler skips the integration lookup, so this call alone never triggers the
     * ServiceLoader scan.
     */
    fun applySettingsHandler(settingsHandler: SettingsHandler?, timestamp: Date) {
        if (settingsHandler != null) {
            getIntegration()?.applySettings(settingsHandler, timestamp)
        }
    }

    fun setSessionExtender(sessionExtender: SessionExtender) {
        getIntegration()?.setSessionExtender(sessionExtender)
    }

}
