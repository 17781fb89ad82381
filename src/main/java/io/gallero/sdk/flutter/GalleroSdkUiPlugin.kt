package io.gallero.sdk.flutter

import android.app.Application
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.flutter.utils.GalleroSDKPluginResultDelegate
import io.gallero.sdk_wrapper.document.operations.license.SBDLicenseOperations
import io.gallero.sdk_wrapper.document.operations.mock.SBDMock
import io.gallero.sdk_wrapper.document.operations.setup.SBDSetupOperations
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The scanning SDK's plug-in: owns the "gallero_sdk" channel, offers each call to the subplugins in
 * turn, answers the SDK's own setup calls and replies not implemented to the rest.
 */
class GalleroSdkUiPlugin private constructor(private val coroutineResultHandler: CoroutineResultHandler) :
    FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler,
    ICoroutineActivityResultHandler by coroutineResultHandler {

    constructor() : this(CoroutineResultHandler())

    companion object {
        private const val CHANNEL_NAME = "gallero_sdk"
    }

    private lateinit var channel: MethodChannel
    private lateinit var application: Application
    private val subpluginManager = SdkSubpluginManager()
    private var activityBinding: ActivityPluginBinding? = null

    /**
     * Calls run on the main thread and hand their work to other dispatchers themselves; one failed
     * call does not cancel the others.
     */
    private val scope = MainScope()

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        application = binding.applicationContext as Application
        channel = MethodChannel(binding.binaryMessenger, CHANNEL_NAME)
        channel.setMethodCallHandler(this)
        subpluginManager.subplugins.add(ImageRecognizerPlugin(coroutineResultHandler))
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        scope.cancel()
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activityBinding = binding
        binding.addActivityResultListener(coroutineResultHandler)
    }

    override fun onDetachedFromActivityForConfigChanges() = onDetachedFromActivity()

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = onAttachedToActivity(binding)

    override fun onDetachedFromActivity() {
        activityBinding?.removeActivityResultListener(coroutineResultHandler)
        activityBinding = null
        coroutineResultHandler.cancelPending()
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        scope.launch {
            try {
                for (subplugin in subpluginManager.subplugins) {
                    if (subplugin.onMethodCall(call, result)) return@launch
                }
                when (call.method) {
                    "initializeSdk" -> SBDSetupOperations.initializeSdk(
                        application, JSONObject(call.arguments as Map<*, *>), GalleroSDKPluginResultDelegate(result)
                    )
                    "getLicenseInfo" -> SBDLicenseOperations.getLicenseInfo(GalleroSDKPluginResultDelegate(result))
                    "cleanup" -> SBDSetupOperations.cleanup(GalleroSDKPluginResultDelegate(result))
                    "camera" -> SBDMock.camera(JSONObject(call.arguments as Map<*, *>), GalleroSDKPluginResultDelegate(result))
                    else -> result.notImplemented()
                }
            } catch (e: Exception) {
                result.error(e.javaClass.simpleName, e.message, null)
            }
        }
    }

    suspend fun dispatchCanceled(result: MethodChannel.Result) {
        withContext(Dispatchers.Main) {
            CancelResultCoroutine(result).runCoroutine()
        }
    }

    suspend fun returnEmptyResult(result: MethodChannel.Result) {
        withContext(Dispatchers.Main, CameraEmptyResultReporter(result))
    }
}
