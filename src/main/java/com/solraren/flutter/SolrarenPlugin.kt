/*
 * Connects the Flutter side to the native SDK: engine attach sets up the "solraren" method
 * channel, the shared feature state, the external bridge and the executor, and each method call is
 * sent to an agent chosen by its method name. Each activity resume or reattach looks up the
 * Flutter render view and registers it with the interface bridge, so native snapshot requests are
 * passed to Dart as "requestFlutterSnapshot" calls. Engine attach must come before the activity
 * callbacks, because they use channel and externalBridgeInterface. The engine is held only weakly
 * and handed out through getFlutterEngine to WebViewRegistrationManager.
 */
package com.solraren.flutter

import android.app.Activity
import android.content.Context
import android.view.View

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.solraren.android.api.bridge.flutter.FlutterInterface
import com.solraren.android.api.bridge.flutter.FieldAdapter
import com.solraren.android.api.bridge.flutter.FieldPropertyFactory
import com.solraren.android.api.bridge.xpf.ExternalBridgeInterface
import com.solraren.flutter.infrastructure.bridges.ExternalBridgeImpl
import com.solraren.flutter.infrastructure.bridges.FlutterInterfaceBridge
import com.solraren.flutter.infrastructure.bridges.XpfInterfaceBridge
import com.solraren.flutter.infrastructure.core.SessionReplayTreeLogger
import com.solraren.flutter.infrastructure.core.TargetViewPathCreator
import com.solraren.flutter.infrastructure.core.ViewFinder
import com.solraren.flutter.infrastructure.core.method_call_executor.MethodCallExecutor
import com.solraren.flutter.infrastructure.core.method_call_executor.agents.MethodCallAgent
import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.platform_views.FlutterEngineProvider
import com.solraren.flutter.infrastructure.core.platform_views.WebViewRegistrationManager
import com.solraren.flutter.infrastructure.core.states.AppInfoProvider
import com.solraren.flutter.infrastructure.core.states.SolrarenPluginState
import com.solraren.flutter.infrastructure.core.states.StateObject
import com.solraren.flutter.infrastructure.proxies.ProxyErrors

import io.flutter.Log
import io.flutter.embedding.android.FlutterImageView
import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException

/** SolrarenPlugin */
class SolrarenPlugin :
    FlutterPlugin,
    ActivityAware,
    MethodChannel.MethodCallHandler,
    DefaultLifecycleObserver,
    FlutterEngineProvider {

    /**
     * Turns the render view and the path given by a snapshot request into the rootPath argument
     * sent to Dart.
     */
    private val targetViewPathCreator = TargetViewPathCreator()
    /**
     * Stays null until onAttachedToEngine runs, and is passed as is to every agent the factory
     * creates.
     */
    private var sessionReplayTreeLogger: SessionReplayTreeLogger? = null

    /**
     * This holds the SolrarenPluginState object itself, the same state shared with
     * ExternalBridgeImpl.
     */
    private var featuresState: SolrarenPluginState = SolrarenPluginState

    private var flutterInterfaceBridge: FlutterInterfaceBridge = FlutterInterfaceBridge.default()
    private val xpfInterfaceBridge: XpfInterfaceBridge = XpfInterfaceBridge.default()

    /**
     * Set in onAttachedToEngine; reading it, or the lateinit fields below, before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var channel: MethodChannel

    /**
     * Assigned only in registerNewExternalViewFromActivity, so both detach callbacks need a resume
     * or reattach to have run first.
     */
    private lateinit var view: View
    private lateinit var externalBridgeInterface: ExternalBridgeInterface
    private lateinit var executor: MethodCallExecutor
    private lateinit var activity: Activity
    private var context: Context? = null
    /**
     * Weak, so the plugin does not keep the engine alive; it is replaced on each registration that
     * finds a Flutter view.
     */
    private var flutterEngineReference: WeakReference<FlutterEngine>? = null
    /**
     * Kept so that detach can remove this observer from the same lifecycle it was added to.
     */
    private var activityLifecycle: Lifecycle? = null

    /**
     * Searches the activity's views on every read rather than caching, and logs when no Flutter
     * view exists.
     */
    private val flutterViewIfAvailable: FlutterView?
        get() {
            val flutterView = ViewFinder.findFlutterView(activity)
            if (flutterView == null) {
                Log.e("CSLIB", "SolrarenPlugin, no Flutter view found.")
                return null
            }
            return flutterView
        }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // The channel is created before ExternalBridgeImpl, which is given this same channel and
        // the shared state.
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "solraren")
        channel.setMethodCallHandler(this)
        context = flutterPluginBinding.applicationContext
        externalBridgeInterface = ExternalBridgeImpl(
            context = flutterPluginBinding.applicationContext,
            channel = channel,
            featuresState = featuresState,
        )
        sessionReplayTreeLogger = SessionReplayTreeLogger.create(flutterPluginBinding.applicationContext)
        executor = MethodCallExecutor()

        // Sets App information
        setAppInfo(flutterPluginBinding.applicationContext)

        // Initializes the WebViewRegistrationManager with this plugin as the [FlutterEngineProvider].
        WebViewRegistrationManager.initInstance(this)
    }

    /**
     * Gives null before the first registration that finds a Flutter view, and after the engine has
     * been garbage-collected.
     */
    override fun getFlutterEngine(): FlutterEngine? {
        return flutterEngineReference?.get()
    }

    override fun onAttachedToActivity(activityPluginBinding: ActivityPluginBinding) {
        // The cast throws ClassCastException if the binding's lifecycle is not a
        // HiddenLifecycleReference; adding the observer is what makes onResume run.
        activityLifecycle = (activityPluginBinding.lifecycle as HiddenLifecycleReference)
            .lifecycle
            .also { it.addObserver(this) }
        activity = activityPluginBinding.activity
    }

    /**
     * Undoes the registrations made in registerNewExternalViewFromActivity; the new activity
     * registers again on reattach.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        activityLifecycle?.removeObserver(this)
        activityLifecycle = null
        flutterInterfaceBridge.unRegisterExternalView(view)
        xpfInterfaceBridge.unregisterExternalBridge(externalBridgeInterface)
    }

    /**
     * Same teardown as for configuration changes.
     */
    override fun onDetachedFromActivity() {
        activityLifecycle?.removeObserver(this)
        activityLifecycle = null
        flutterInterfaceBridge.unRegisterExternalView(view)
        xpfInterfaceBridge.unregisterExternalBridge(externalBridgeInterface)
    }

    @Throws(
        ProxyErrors.ProxyNotFoundForBridge::class,
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class,
    )
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // A new agent is built for each call; the executor runs it with the call and context and
        // reports back through result.
        val agent = MethodCallAgent.Factory.of(
            methodName = call.method,
            channel = channel,
            sessionReplayTreeLogger = sessionReplayTreeLogger,
        )
        val data = ExecutionData(
            call = call,
            context = context,
        )

        executor.execute(agent = agent, data = data, result = result)
    }

    /**
     * Registers at once instead of waiting for the next onResume.
     */
    override fun onReattachedToActivityForConfigChanges(activityPluginBinding: ActivityPluginBinding) {
        onAttachedToActivity(activityPluginBinding)
        registerNewExternalViewFromActivity(activityPluginBinding.activity)
    }

    override fun onDetachedFromEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        // Calls that still arrive would build ExecutionData with a null context.
        context = null
    }

    private fun setAppInfo(context: Context) {
        // App info is wrapped in a StateObject and stored in the state shared with
        // ExternalBridgeImpl.
        val appInfo = AppInfoProvider.get(context)
        featuresState.setAppInfoState(StateObject(appInfo))
    }

    override fun onResume(owner: LifecycleOwner) {
        registerNewExternalViewFromActivity(activity)
    }

    private fun registerNewExternalViewFromActivity(activity: Activity) {
        // The !! throws NullPointerException if the activity has no content view.
        view = activity.findViewById<View>(android.R.id.content)!!

        flutterViewIfAvailable?.let { flutterView ->
            flutterEngineReference = WeakReference(flutterView.attachedFlutterEngine)

            // Prefers the surface view over the texture view; if neither is found, the early
            // return skips both view and bridge registration, but the engine reference is already
            // updated.
            val renderView = ViewFinder.findFlutterSurfaceView(flutterView)
                ?: ViewFinder.findFlutterTextureView(flutterView)
                ?: return

            // Tells FlutterInterface to exclude FlutterImageView instances from external view
            // handling.
            FlutterInterface.excludeExternalView(FlutterImageView::class.java)

            flutterInterfaceBridge.registerExternalView(
                view = renderView,
                listener = object : FieldAdapter {
                    override fun takeSnapShot(
                        view: View,
                        path: String,
                        externalViewGraphResult: FieldPropertyFactory
                    ) {
                        val root = targetViewPathCreator.create(renderView, path)
                        // pixelRatio is always sent as 1.0, whatever the display density.
                        val arguments = mapOf("rootPath" to root, "pixelRatio" to 1.0)

                        // The reply comes back later through the Result object below, not as a
                        // return value.
                        channel.invokeMethod(
                            "requestFlutterSnapshot",
                            arguments,
                            object : MethodChannel.Result {
                                override fun success(result: Any?) {
                                    // Check the validity of the result
                                    val resultMap = (result as? Map<*, *>)

                                    val snapshot = resultMap?.get("snapshot") as? String
                                    val isLongSnapshot = resultMap?.get("isLongSnapshot") as? Boolean

                                    // A missing or mistyped field reports an error, and the code
                                    // goes on to the result call below, so both callbacks fire.
                                    // For example, {"snapshot": "s", "isLongSnapshot": true} gives
                                    // only a result of ("s", true), while a null reply gives an
                                    // error and then ("[]", false).
                                    if (snapshot == null || isLongSnapshot == null) {
                                        externalViewGraphResult.onSnapshotError(view)
                                    }

                                    // By default, trigger an empty snapshot unless there is a valid snapshot available
                                    externalViewGraphResult.onSnapshotResult(
                                        view,
                                        snapshot ?: "[]",
                                        isLongSnapshot ?: false,
                                    )
                                }

                                override fun error(
                                    errorCode: String,
                                    errorMessage: String?,
                                    errorDetails: Any?
                                ) {
                                    // Dart-side failures are reported only as a snapshot error;
                                    // the codes are logged and not passed on.
                                    externalViewGraphResult.onSnapshotError(view)

                                    Log.d("CSLIB", "$errorCode, $errorMessage, $errorDetails")
                                }

                                override fun notImplemented() {
                                    // Reached when the Dart side has no handler for
                                    // requestFlutterSnapshot.
                                    externalViewGraphResult.onSnapshotError(view)

                                    Log.d("CSLIB", "notImplemented")
                                }
                            },
                        )
                    }
                }
            )

            // Registered only once a render view has been found, and registered again on every
            // resume.
            xpfInterfaceBridge.registerExternalBridge(externalBridgeInterface)
        }
    }
}
