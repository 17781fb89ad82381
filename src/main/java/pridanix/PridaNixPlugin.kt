/*
 * Connects a Flutter method channel to the StepUpManager singleton so Dart code can start a
 * step-up session and continue a challenge. Attaching to the engine creates the channel and
 * captures the application context. Attaching to an activity stores the hosting FlutterActivity
 * and registers the call handler, and every detach clears the handler again. "sessionSetup"
 * configures the SDK and starts a session, and "sessionContinueStepUp" passes a transaction id and
 * payload to the SDK along with the stored activity. Argument errors and synchronous exceptions
 * are answered at once, while successful replies come later from listener callbacks.
 */
package pridanix

import validation.ValidateConfigBuilder
import validation.ValidateResponse
import validation.ValidateStatus

import listener.SessionListener
import listener.ValidateListener

import ui.Feature

import android.app.Activity
import android.content.Context

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

import org.json.JSONArray

import unnamed.ConfigParser

import stepup.StepUpManager

import config.ChallengeType
import config.ChannelMode
import config.Environment
import config.UrlSet

/** PridaNixPlugin */
class PridaNixPlugin :
    FlutterPlugin,
    MethodCallHandler,
    ActivityAware {

    /**
     * All three are lateinit, so reading one before its attach callback has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var channel: MethodChannel
    private lateinit var context: Context
    /**
     * Only the activity callbacks set this field, and the handler is registered only after it is
     * set, so continueStepUp never reads it uninitialised.
     */
    private lateinit var fragmentActivity: Activity

    /**
     * A single SDK instance is shared by every call, so each sessionSetup reconfigures the same
     * manager.
     */
    private val sdk = StepUpManager.getInstance()
    /**
     * initSdk parses this JSON as the challenge screen styling and falls back to a default Feature
     * when ConfigParser returns null.
     */
    private val uiConfig = """
  {
    "toolbar": {
      "headerText": "Checkout",
      "textColor": "#04354C",
      "backgroundColor": "#ffffff",
      "buttonText": "Cancel",
      "textFontSize": 18,
      "textFontName": "Arial"
    },
    "label": {
      "textFontName": "Arial",
      "textColor": "#1C1C1C",
      "textFontSize": 18,
      "headingTextColor": "#1C1C1C",
      "headingTextFontName": "Arial",
      "headingTextFontSize": 24
    },
    "buttons": {
      "verify": {
        "backgroundColor": "#DE1F75",
        "cornerRadius": 10,
        "textFontName": "Arial",
        "textColor": "#FFFFFF",
        "textFontSize": 12
      },
      "continue": {
        "backgroundColor": "#DE1F75",
        "cornerRadius": 10,
        "textFontName": "Arial",
        "textColor": "#FFFFFF",
        "textFontSize": 16
      },
      "resend": {
        "backgroundColor": "#FFFFFF",
        "cornerRadius": 10,
        "textFontName": "Arial",
        "textColor": "#0A84BD",
        "textFontSize": 12
      },
      "cancel": {
        "backgroundColor": "#FFFFFF",
        "cornerRadius": 4,
        "textFontName": "Arial",
        "textColor": "#0A84BD",
        "textFontSize": 16
      }
    },
    "textBox": {
      "textFontName": "Arial",
      "textColor": "#1C1C1C",
      "textFontSize": 12,
      "borderWidth": 2,
      "borderColor": "#E8E8E8",
      "cornerRadius": 4
    }
  }
  """;

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // The handler is not registered here; calls are dispatched only once an activity attaches.
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "digi_pay")
        context = flutterPluginBinding.applicationContext
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // Only a FlutterActivity is accepted, and any other host makes the attach throw.
        if (binding.activity is FlutterActivity) {
            fragmentActivity = binding.activity as FlutterActivity
        } else {
            throw IllegalStateException("Activity must be a FragmentActivity.")
        }

        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        // Until the activity reattaches, calls on the channel are not routed to this plugin.
        channel.setMethodCallHandler(null)
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        if (binding.activity is FlutterActivity) {
            fragmentActivity = binding.activity as FlutterActivity
        } else {
            throw IllegalStateException("Activity must be a FragmentActivity.")
        }

        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromActivity() {
        channel.setMethodCallHandler(null)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    /**
     * Any method name other than the two handled here is answered with notImplemented.
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        if (call.method == "sessionSetup") {
            sessionSetup(call, result)
        } else if (call.method == "sessionContinueStepUp") {
            continueStepUp(call, result)
        } else {
            result.notImplemented()
        }
    }

    private fun sessionSetup(call: MethodCall, result: Result) {

        // Arguments that are not a map become null and get the "not a dictionary" error, while a
        // missing visaEnvironment is allowed and falls back to the resource value.
        val arguments = call.arguments as? Map<String, Any>
        val jwtToken = arguments?.get("jwtToken") as? String
        val visaEnvironment = arguments?.get("visaEnvironment") as? String

        if (arguments != null) {
            if (jwtToken.isNullOrEmpty()) {
                result.error("INVALID_ARGUMENTS", "JWT Token is missing", null)
            } else {
                // The SDK must be configured before the session id is read, and the !! makes a
                // null id throw here rather than reach Dart.
                initSdk(visaEnvironment)
                val consumerSessionId = sdk.getConsumerSessionId()!!
                val sessionSetup = SessionSetupResponse(
                    consumerSessionId,
                    "unknown"
                )
                // All six ids start out false so Dart always receives every key, and each id that
                // getWarnings reports is set to true. For example, a single SW02 warning yields
                // SW02 true and the other five false, and an id outside this set is added as an
                // extra true key.
                val warnings = mutableMapOf(
                    "SW01" to false,
                    "SW02" to false,
                    "SW03" to false,
                    "SW04" to false,
                    "SW05" to false,
                    "SW06" to false
                )
                sdk.getWarnings()?.forEach {
                    warnings[it.getId()] = true
                }
                sessionSetup.warnings = warnings
                // The pending Result is completed later by SessionCallback, not by this method.
                sdk.startSession(jwtToken, SessionCallback(sessionSetup, result))
            }
        } else {
            result.error("INVALID_ARGUMENTS", "Arguments are not a dictionary", null)
        }
    }

    private fun continueStepUp(call: MethodCall, result: Result) {

        val transactionId: String? = call.argument("transactionId")
        val payload: String? = call.argument("payload")

        // Only exceptions thrown synchronously by continueChallenge are caught here, and later
        // outcomes arrive through ValidateResultCallback.
        try {
            sdk.continueChallenge(transactionId, payload, fragmentActivity, ValidateResultCallback(result))
        } catch (exception: java.lang.Exception) {
            result.error("STEP UP", "Exception processing stepup", exception)
        }
    }

    private class ValidateResultCallback(private val result: Result) : ValidateListener {
        override fun onValidated(
            context: Context?,
            validateResponse: ValidateResponse,
            message: String?
        ) {
            // Each branch sends the same JSON, and a null action code throws because of the !!.
            when (validateResponse.getActionCode()!!) {
                ValidateStatus.SUCCESS -> result.success(
                    StepUpValidateResponse(
                        validateResponse
                    ).toJson()
                )
                ValidateStatus.TIMEOUT -> result.success(
                    StepUpValidateResponse(
                        validateResponse
                    ).toJson()
                )
                else -> result.success(
                    StepUpValidateResponse(
                        validateResponse
                    ).toJson()
                )
            }
        }
    }

    private fun initSdk(
        visaEnvironment: String?
    ) {

        // These resource strings supply defaults that are compiled into the app.
        val environment = context.resources.getString(R.string.environment)
        val visaCheck = context.resources.getString(R.string.visaCheck)

        val config = ValidateConfigBuilder()

        // A visaEnvironment passed from Dart takes precedence. "production" in any case maps to
        // PRODUCTION, and any other non-null text such as "prod" maps to STAGING. When Dart passes
        // null, the environment resource string is tested in the same way.
        config.setEnvironment(
            visaEnvironment?.let { env ->
                if (env.equals("PRODUCTION", ignoreCase = true)) {
                    Environment.PRODUCTION
                } else {
                    Environment.STAGING
                }
            } ?: if (environment.equals("PRODUCTION", ignoreCase = true)) {
                Environment.PRODUCTION
            } else {
                Environment.STAGING
            }
        )
        config.setRequestTimeout(8000)
        config.setChallengeTimeout(5)
        // The urlSet is CGKURLS only when the visaCheck resource equals "VISA", ignoring case, and
        // every other value selects CCAURLS.
        if (visaCheck.equals("VISA", ignoreCase = true)) {
            config.setUrlSet(UrlSet.CGKURLS)
        } else {
            config.setUrlSet(UrlSet.CCAURLS)
        }
        // All five challenge types are offered to the SDK.
        val jsonArray = JSONArray()
        jsonArray.put(ChallengeType.OTP)
        jsonArray.put(ChallengeType.SINGLE_SELECT)
        jsonArray.put(ChallengeType.MULTI_SELECT)
        jsonArray.put(ChallengeType.OOB)
        jsonArray.put(ChallengeType.HTML)
        config.setChallengeTypes(jsonArray)
        config.setChannelMode(ChannelMode.BOTH)
        config.setFlagEnabled(false)
        config.setUiConfig(ConfigParser.parseConfig(uiConfig) ?: Feature())

        // sessionSetup depends on this call finishing before it calls getConsumerSessionId and
        // startSession.
        sdk.configure(context, config)
    }

    /**
     * Both callbacks fill in the same response object that sessionSetup created and send it as the
     * reply to the pending Dart call.
     */
    class SessionCallback(
        private val sessionSetup: SessionSetupResponse,
        private val result: Result
    ) : SessionListener {
        /**
         * The action code and error number are converted to strings before serialising, so a null
         * value becomes the text "null".
         */
        override fun onValidated(validateResponse: ValidateResponse, description: String?) {
            sessionSetup.validateResponseValidated = validateResponse.isValidated()
            sessionSetup.validateResponseActionCode = validateResponse.getActionCode().toString()
            sessionSetup.validateResponseErrorDescription = validateResponse.getErrorDescription()
            sessionSetup.validateResponseErrorNumber = validateResponse.getErrorNumber().toString()

            val json = sessionSetup.toJson()

            result.success(json)
        }

        override fun onSetupCompleted(consumerSessionId: String) {
            // This replaces the consumer session id that was read before startSession.
            sessionSetup.consumerSessionId = consumerSessionId

            val json = sessionSetup.toJson()

            result.success(json)

        }
    }
}
