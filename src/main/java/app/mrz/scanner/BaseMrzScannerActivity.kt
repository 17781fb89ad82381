/*
 * Runs an MRZ scanner screen as an activity and passes its outcome back to the caller through the
 * activity result API. A caller launches it through a ScanContract subclass, whose createIntent
 * uses buildIntent to nest the screen configuration inside a Bundle. create unpacks that Bundle
 * and hands the configuration to the subclass's createView composable. The finishing methods
 * encode the outcome as a result code plus extras, and parseResult decodes those same codes and
 * keys into a ScanResult built by the subclass, so the key strings and codes on both sides must
 * stay in step.
 */
package app.mrz.scanner

import base.BaseActivity
import base.ScreenResult
import app.ui.components.LocalTopBarState
import app.ui.components.GalleroTopBarConfiguration
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerUiResult

abstract class BaseMrzScannerActivity : BaseActivity() {

  interface ScanResult : ScreenResult

  /**
   * Subclasses supply only createResult, and activityClass is the concrete activity that the
   * intent targets.
   */
  abstract class ScanContract<R : ScanResult>(val activityClass: Class<*>) :
    ActivityResultContract<MrzScannerScreenConfiguration, R>() {

    override fun createIntent(context: Context, input: MrzScannerScreenConfiguration): Intent =
      buildIntent(context, activityClass, input)

    /**
     * Decodes what the finishing methods below set: RESULT_OK with rtuResult gives a document, 501
     * from onCancelScanningLicenseInvalid gives licenseError, and RESULT_CANCELED with the timeout
     * extra from onSnappingTimeout gives timeout. An OK result whose intent lacks a
     * MrzScannerUiResult under rtuResult makes the !! or the cast throw.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): R {
      val rtuResult: MrzScannerUiResult? =
        if (resultCode == Activity.RESULT_OK && intent != null) {
          intent.getParcelableExtra<Parcelable>("rtuResult")!! as MrzScannerUiResult
        } else {
          null
        }

      // 501 is set when the scanner was cancelled because of an invalid license
      val licenseError = resultCode == 501
      val scannerError = resultCode == 502
      // A plain cancel from onCancelScanning sets no timeout extra, so the flag falls back to
      // false and timeout stays false.
      val timeoutFlag = intent?.getBooleanExtra("CANCELLATION_REASON_TIMEOUT", false) ?: false

      return createResult(
        resultCode = resultCode,
        document = rtuResult,
        licenseError = licenseError,
        scannerError = scannerError,
        timeout = resultCode == Activity.RESULT_CANCELED && timeoutFlag
      )
    }

    abstract fun createResult(
      resultCode: Int,
      document: MrzScannerUiResult?,
      licenseError: Boolean,
      scannerError: Boolean,
      timeout: Boolean
    ): R
  }

  /**
   * Builds the screen content, and create always passes it a non-null configuration, falling back
   * to the default one.
   */
  abstract val createView: @Composable (MrzScannerScreenConfiguration) -> Unit

  fun finishWithResult(document: MrzScannerUiResult) {
    setScanResult(document)
    finish()
  }

  fun onCancelScanning() {
    setResult(Activity.RESULT_CANCELED)
    finish()
  }

  fun onCancelScanningLicenseInvalid() {
    setResult(501)
    finish()
  }

  fun onSnappingTimeout() {
    setResult(
      RESULT_CANCELED,
      Intent().putExtra("CANCELLATION_REASON_TIMEOUT", true)
    )
    finish()
  }

  fun setScanResult(result: MrzScannerUiResult?) {
    setResult(Activity.RESULT_OK, createResultIntent(result))
  }

  fun createResultIntent(result: MrzScannerUiResult?): Intent {
    return Intent().apply {
      putExtra("rtuResult", result)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    performOnCreate(savedInstanceState)
  }

  override fun create(savedInstanceState: Bundle?) {
    val configBundle = intent.getBundleExtra("CUSTOM_CONFIGURATION")
    // The configuration is read before super.onCreate, and both the outer and inner keys must
    // match the ones used in buildIntent.
    val configuration = configBundle?.getParcelable<MrzScannerScreenConfiguration>("CUSTOM_CONFIGURATION")

    super.onCreate(savedInstanceState)

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      window.attributes.layoutInDisplayCutoutMode =
        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    }
    enableEdgeToEdge()
    setContent {
      CompositionLocalProvider(LocalTopBarState provides GalleroTopBarConfiguration(true, true)) {
        createView(
          configuration ?: MrzScannerScreenConfiguration()
        )
      }
    }
  }

  companion object {
    fun buildIntent(
      context: Context,
      activityClass: Class<*>,
      scannerConfiguration: MrzScannerScreenConfiguration
    ): Intent {
      val configBundle = Bundle().apply {
        putParcelable("CUSTOM_CONFIGURATION", scannerConfiguration)
      }
      return Intent(context, activityClass).apply {
        putExtra("CUSTOM_CONFIGURATION", configBundle)
      }
    }
  }
}
