/*
 * Hosts a native scanner inside a Flutter platform view. Construction reads scannerConfiguration
 * from the creation params, and attachDetector builds the detector wrapper for the requested type.
 * It adds that wrapper's view to the root FrameLayout, attaches it and then starts the camera
 * through the shared lifecycle owner. Every detector gets the per-view camera channel, the shared
 * Gson and a lambda that reads the current license status. dispose removes the detector, cancels
 * all coroutines launched from this scope and destroys the camera.
 */
package io.gallero.sdk.flutter.camera

import android.content.Context
import android.content.MutableContextWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk.barcode.ui.BarcodeScannerView
import io.gallero.sdk.document.ui.DocumentScannerView
import io.gallero.sdk.flutter.ByteArrayToBase64TypeAdapter
import io.gallero.sdk.flutter.FlutterResources
import io.gallero.sdk.flutter.PageProcessorSizeAdapter
import io.gallero.sdk.flutter.PageSizeAdapter
import io.gallero.sdk.flutter.camera.detectorWrappers.BarcodeDetector
import io.gallero.sdk.flutter.camera.detectorWrappers.DocumentDetector
import io.gallero.sdk.flutter.camera.detectorWrappers.IDetectorWrapper
import io.gallero.sdk.flutter.camera.detectorWrappers.MedicalCertificateDetector
import io.gallero.sdk.flutter.checkParam
import io.gallero.sdk.flutter.utils.LifecycleOwnerWrapper
import io.gallero.sdk.flutter.utils.getLicenseStatusJson
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.ui.camera.CustomCameraLifecycleOwner
import io.gallero.sdk.util.view.unwrapLifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class GalleroCameraPlatformView(
    private val context: Context,
    private val messenger: BinaryMessenger,
    private val id: Int,
    private val creationParams: HashMap<String, Any>?,
) : PlatformView, CoroutineScope {
    /**
     * Single container for whichever detector view is active; it is emptied whenever a detector is
     * replaced or the view is disposed.
     */
    private var rootView: FrameLayout = FrameLayout(context)
    private val galleroSDK = GalleroSdkFacade(context)
    /**
     * Started only after a detector is attached, destroyed in dispose, and handed to every
     * detector.
     */
    private val customViewDisplayOwner = CustomCameraLifecycleOwner()
    /**
     * The name embeds the view id, so view 3 listens on gallero_sdk_camera_3 and separate views
     * never share this channel.
     */
    private var cameraChannel = MethodChannel(messenger, "gallero_sdk_camera_$id")
    /**
     * Named by the layout_orientation value rather than the id, so views with the same orientation
     * share it; only the barcode and mc detectors receive it.
     */
    private val finderChannel = MethodChannel(
        messenger,
        "gallero_sdk_camera.finder_${creationParams?.get("layout_orientation") ?: ""}")

    /**
     * Null until attachDetector succeeds and again after clearPrevDetectorState.
     */
    private var currentDetector: IDetectorWrapper? = null

    /**
     * Flutter channel calls must run on the platform main thread, so channel work launched from
     * this scope switches here.
     */
    private val returnContext = Dispatchers.Main

    val gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
        .serializeSpecialFloatingPointValues()
        .registerTypeAdapter(ByteArray::class.java, ByteArrayToBase64TypeAdapter())
        .registerTypeAdapter(Page.Size::class.java, PageSizeAdapter())
        .registerTypeAdapter(PageStorageProcessor.Configuration.Size::class.java, PageProcessorSizeAdapter())
        .create()

    /**
     * Every coroutine launched from this scope is a child of this job, so cancelling it in dispose
     * stops them all.
     */
    private var job = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job

    /**
     * Clearing runs before the license check, so with an invalid license the view stays empty
     * instead of keeping an older detector. A missing, non-string or unknown detectorType makes
     * valueOf throw.
     */
    private fun attachDetector(arguments: HashMap<String, Any>) {
        clearPrevDetectorState()
        if (checkLicenseInvalid()) {
            return
        }
        val detectorType = DetectorType.valueOf(arguments["detectorType"] as? String ?: "")
        currentDetector = when (detectorType) {
            DetectorType.barcode -> {
                // Requires the context to be a MutableContextWrapper whose base context unwraps to
                // a lifecycle owner; otherwise the cast or the !! throws.
                val cameraView = LifecycleOwnerWrapper(
                    context,
                    BarcodeScannerView(context),
                    (context as MutableContextWrapper).baseContext.unwrapLifecycleOwner()!!)
                rootView.addView(cameraView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                // Receives a copy of the creation params, so changes the detector makes do not
                // reach creationParams.
                BarcodeDetector(cameraView,
                    this,
                    cameraChannel,
                    finderChannel,
                    galleroSDK.createBarcodeScanner(),
                    customViewDisplayOwner,
                    HashMap<String, Any?>(creationParams ?: hashMapOf()),
                    gson
                ) { galleroSDK.licenseStatus }
            }
            DetectorType.mrz -> {
                TODO("Mrz scanner is not implemented yet")
            }
            DetectorType.mc -> {
                // Inflated without attaching, added to rootView by hand, then cast to FrameLayout
                // for the detector.
                val cameraView = LayoutInflater.from(context).inflate(FlutterResources.layout.gallero_wrapper, rootView, false).also { rootView.addView(it) } as FrameLayout
                MedicalCertificateDetector(
                    cameraView,
                    this,
                    cameraChannel,
                    finderChannel,
                    customViewDisplayOwner,
                    HashMap<String, Any?>(creationParams ?: hashMapOf()),
                    galleroSDK.medicalCertificateScanner,
                    galleroSDK.fileIOProcessor,
                    gson
                ) { galleroSDK.licenseStatus }
            }
            DetectorType.ehic -> {
                TODO("Health insurance scanner is not implemented yet")
            }
            DetectorType.document -> {
                val cameraView = LifecycleOwnerWrapper(
                    context,
                    DocumentScannerView(context),
                    (context as MutableContextWrapper).baseContext.unwrapLifecycleOwner()!!)
                rootView.addView(cameraView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

                // Unlike the barcode and mc branches, this gets the original creationParams map
                // rather than a copy, and it gets no finder channel.
                DocumentDetector(
                    cameraView,
                    this,
                    cameraChannel,
                    customViewDisplayOwner,
                    creationParams ?: hashMapOf(),
                    galleroSDK.pageFileStorage,
                    galleroSDK.documentScanner,
                    gson
                ) { galleroSDK.licenseStatus }
            }
            DetectorType.payform -> {
                TODO("Payform scanner is not implemented yet")
            }
        }
        // The detector must be attached with the configuration before the camera starts.
        currentDetector!!.attach(arguments)
        customViewDisplayOwner.startCamera()
    }

    // Reports an invalid license to the Flutter side instead of starting a detector
    private fun checkLicenseInvalid(): Boolean {
        // The report is sent asynchronously on the main thread, but true is returned at once so
        // the caller stops before building a detector.
        if (!galleroSDK.licenseStatus.isValid) {
            launch(returnContext) {
                val licenseStatusJson = galleroSDK.licenseStatus.getLicenseStatusJson()
                cameraChannel.invokeMethod("onLicenseError", licenseStatusJson.toString())
            }
            return true
        }
        return false
    }

    private fun clearPrevDetectorState() {
        rootView.removeAllViews()
        currentDetector?.detach()
        currentDetector = null
    }

    /**
     * With null creationParams or no usable scannerConfiguration, no detector is attached and the
     * view stays empty.
     */
    private fun initCamera() {
        creationParams?.let {
            @Suppress("UNCHECKED_CAST")
            it.checkParam<HashMap<String, Any>>("scannerConfiguration")?.let { it1 ->
                attachDetector(it1)
            }
        }
    }

    override fun getView(): View {
        return rootView
    }

    /**
     * Order matters: the detector is detached first, then pending coroutines such as a license
     * report are cancelled, and finally the camera is destroyed.
     */
    override fun dispose() {
        clearPrevDetectorState()
        job.cancel()
        customViewDisplayOwner.destroyCamera()
    }

    /**
     * Kept after all property declarations because Kotlin runs initializers in order; placed
     * earlier, gson, job and the channels would still be null when attachDetector runs.
     */
    init {
        initCamera()
    }
}
