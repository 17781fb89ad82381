/*
 * Hosts a Compose document-scanning screen that is launched with a DocumentScanningFlow. newIntent
 * nests the flow in a Bundle under "CUSTOM_CONFIGURATION". create reads it back, or falls back to
 * a default flow, and passes it to the subclass's createView inside the top-bar,
 * document-configuration and key-code composition locals. Key presses reach Compose through one
 * shared KeyCodeLocalRegister. The screen ends through the cancel, timeout or finishWithResult
 * methods, and DocumentScannerContract decodes their codes and extras.
 */
package app.docscanner

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import base.BaseActivity
import base.ScreenResult
import app.ui.components.LocalTopBarState
import app.ui.components.GalleroTopBarConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.ui_v2.document.configuration.KeyCodeLocalRegister
import io.gallero.sdk.ui_v2.document.configuration.LocalDocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.configuration.LocalKeyCodeProvider

abstract class DocumentScannerActivity2 : BaseActivity() {
    interface ScannerOutcome : ScreenResult
    /**
     * Provided to Compose through LocalKeyCodeProvider and fed by onKeyDown, so this one instance
     * links the activity's key handling to the composition.
     */
    private val keyCodeRegister = KeyCodeLocalRegister()

    abstract val createView: @Composable (DocumentScanningFlow) -> Unit

    override fun create(savedInstanceState: Bundle?) {
        val configuration: DocumentScanningFlow? =
            intent.getBundleExtra("CUSTOM_CONFIGURATION")?.getParcelable("CUSTOM_CONFIGURATION")

        // Calls BaseActivity's onCreate directly; this class's own override only delegates to
        // performOnCreate.
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        enableEdgeToEdge()
        setContent {
            CompositionLocalProvider(
                LocalTopBarState provides
                    GalleroTopBarConfiguration(
                        true,
                        true,
                    ),
                LocalDocumentNativeConfiguration provides
                    DocumentNativeConfiguration(),
                // Bridges the activity's KeyEvent processing to Compose
                LocalKeyCodeProvider provides keyCodeRegister,
            ) {
                createView(configuration ?: DocumentScanningFlow())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent?,
    ): Boolean {
        // The register gets the event first; if it reports the event handled, default key handling
        // is skipped. Null events go straight to the superclass.
        if (event != null && keyCodeRegister.onKeyCode(event)) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun setSuccessResult(documentUuid: String) {
        setResult(RESULT_OK, buildResultIntent(documentUuid = documentUuid))
    }

    fun onCancelScanningLicenseInvalid() {
        setResult(501)
        finish()
    }

    fun onCancelScanning() {
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * Differs from onCancelScanning only by the timeout extra; DocumentScannerContract reports
     * isTimeout only for RESULT_CANCELED combined with this flag.
     */
    fun onSnappingTimeout() {
        val intent =
            Intent().apply {
                putExtra("CANCELLATION_REASON_TIMEOUT", true)
            }
        setResult(RESULT_CANCELED, intent)
        finish()
    }

    fun finishWithResult(documentUuid: String) {
        setSuccessResult(documentUuid = documentUuid)
        finish()
    }

    /**
     * The document uuid is sent as a plain string extra, which DocumentScannerContract reads with
     * getStringExtra.
     */
    private fun buildResultIntent(documentUuid: String): Intent {
        return Intent().apply {
            putExtra("rtuResult", documentUuid)
        }
    }

    companion object {
        fun newIntent(
            context: Context,
            activityClass: Class<*>,
            scannerConfiguration: DocumentScanningFlow,
        ): Intent {
            val intent = Intent(context, activityClass)
            intent.putExtra("CUSTOM_CONFIGURATION", Bundle().also { it.putParcelable("CUSTOM_CONFIGURATION", scannerConfiguration) })
            return intent
        }
    }
}
