/*
 * Hosts the Compose barcode scanner screen and turns its outcomes into Activity results. onCreate
 * gets a result repository from the SDK facade. The view sends finished results to
 * finishWithResult and maps each close reason to a cancel, timeout or license handler. The view
 * also hands back a force-close callback, held weakly, which submitCurrentResult and forceClose
 * forward to. The companion builds start Intents, parses results through ResultContract and asks
 * ForceCloser to close a running instance.
 */
package io.gallero.sdk.ui_v2.barcode

import scannerflow.BarcodeScanned
import scannerflow.BarcodeSnappingTimeout
import scannerflow.Closed
import scannerflow.ForceCloseCallback
import scannerflow.ForceCloser
import scannerflow.LicenseInvalid
import scannerflow.ScanCancelled
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import appcontext.AppContextHolder
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk.barcode.ui.result.model.BarcodeScannerUiResultInternal
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui_v2.barcode.common.BaseBarcodeScannerActivity
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult
import java.lang.ref.WeakReference

/**
 * `BarcodeScannerActivity` is an Activity hosting the Compose barcode scanner view.
 *
 * Start it with the Intent from [newIntent]; its result can be parsed into a [Result] with [ResultContract] or [extractResult].
 */
class BarcodeScannerActivity : BaseBarcodeScannerActivity() {

  override var resultsRepository: ResultRepository<BarcodeScannerUiResultInternal>? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // This stays null until onCreate runs. It is keyed by the internal result class, the same
    // class that ResultContract's repository uses.
    resultsRepository = GalleroSdkFacade(applicationContext)
      .resultRepositoryForClass(
        BarcodeScannerUiResultInternal::class.java
      )
  }

  data class Result(
    override val resultCode: Int,
    override val result: BarcodeScannerUiResult?,
    override val isLicenseInvalid: Boolean,
    override val sdkIsNotInitialized: Boolean,
    override val isAutoCancelledByTimeout: Boolean,
  ) : InternalResult

  class ResultContract : InternalResultContract<Result>(BarcodeScannerActivity::class.java) {
    override fun instantiateResult(
      resultCode: Int,
      result: BarcodeScannerUiResult?,
      isLicenseInvalid: Boolean,
      sdkIsNotInitialized: Boolean,
      isAutoCancelledByTimeout: Boolean
    ): Result {
      return Result(
        resultCode,
        result,
        isLicenseInvalid,
        sdkIsNotInitialized,
        isAutoCancelledByTimeout
      )
    }

    /**
     * The getter builds a new facade and repository on every access. It prefers appContext and
     * falls back to AppContextHolder, and it yields null when neither gives a context.
     */
    override val resultsRepository: ResultRepository<BarcodeScannerUiResultInternal>?
      get() = (appContext ?: AppContextHolder.getContext())?.let { context -> GalleroSdkFacade(
        context
      ).resultRepositoryForClass(
        BarcodeScannerUiResultInternal::class.java
      ) }
  }

  /**
   * This starts empty until the view calls setForceCloseCallbackRef. Because the reference is
   * weak, the Activity does not keep the callback alive; once it is collected, the forwarding
   * methods below do nothing.
   */
  var forceCloseCallback: WeakReference<ForceCloseCallback> = WeakReference(null)

  @OptIn(ExperimentalComposeUiApi::class)
  override val createView: @Composable (BarcodeScannerScreenConfiguration) -> Unit =
    { configuration ->
      BarcodeScannerView(
        modifier = Modifier
          .fillMaxSize()
          .semantics { testTagsAsResourceId = true },
        configuration = configuration,
        onFinish = {
          finishWithResult(it)
        },
        terminateCondition = { closeReason ->
          when (closeReason) {
            // Only the snapping timeout and an invalid license get their own handlers.
            // BarcodeScanned and Closed both go through onCancelScanning, like ScanCancelled.
            BarcodeSnappingTimeout -> onSnappingTimeout()
            ScanCancelled -> onCancelScanning()
            LicenseInvalid -> onCancelScanningLicenseInvalid()
            is BarcodeScanned -> onCancelScanning()
            // The when is used as a statement, so a close reason with no matching branch is
            // skipped.
            Closed -> onCancelScanning()
          }
        },
        setForceCloseCallbackRef = {
          forceCloseCallback = WeakReference(it)
        }
      )
    }

  companion object {
    /**
     * Creates an Intent that starts this Activity with the given configuration.
     *
     * @param context the context which will be used to create an Intent instance
     * @param scannerConfiguration a configuration object
     *
     * @return an Intent instance
     */
    @JvmStatic
    fun newIntent(context: Context, scannerConfiguration: BarcodeScannerScreenConfiguration): Intent {
      return newIntentInternal(context, BarcodeScannerActivity::class.java, scannerConfiguration)
    }

    @JvmStatic
    fun extractResult(
      resultCode: Int,
      data: Intent?
    ): Result {
      // This parses through a fresh ResultContract, so callers that do not register the contract
      // get the same Result mapping.
      return ResultContract().parseResult(resultCode, data)
    }

    @JvmStatic
    fun forceClose(context: Context, keepResult: Boolean = false) {
      // keepResult defaults to false. The Activity class is passed so that ForceCloser can target
      // this screen.
      ForceCloser.forceClose(context, BarcodeScannerActivity::class.java, keepResult)
    }
  }

  override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

  override fun submitCurrentResult() {
    // This delegates to the view's current callback and is a silent no-op if none is registered or
    // it was collected.
    forceCloseCallback.get()?.submitCurrentResult()
  }

  override fun forceClose() {
    forceCloseCallback.get()?.forceClose()
  }
}
