// Stand-in for the step-up (3-D Secure) SDK (not served): a session needs a well-formed JWT, a challenge a session and a transaction.
package stepup;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import listener.SessionListener;
import listener.ValidateListener;
import validation.ValidateConfigBuilder;
import validation.ValidateResponse;
import validation.ValidateStatus;

public final class StepUpManager {
    public static final int ERROR_NOT_CONFIGURED = 1001;
    public static final int ERROR_INVALID_JWT = 1002;
    public static final int ERROR_NO_SESSION = 1003;
    public static final int ERROR_INVALID_CHALLENGE = 1004;

    private static final StepUpManager INSTANCE = new StepUpManager();

    private Context appContext;
    private String consumerSessionId;
    private List<Warning> warnings;
    private JSONObject sessionClaims;

    private StepUpManager() {}

    public static StepUpManager getInstance() {
        return INSTANCE;
    }

    /** Takes the configuration for a new session in this app; the session before it ends. */
    public synchronized void configure(Context context, ValidateConfigBuilder config) {
        String problem = config.problem();
        if (problem != null) {
            throw new IllegalArgumentException(problem);
        }
        appContext = context.getApplicationContext();
        consumerSessionId = UUID.randomUUID().toString();
        sessionClaims = null;
        warnings = deviceWarnings();
    }

    public synchronized String getConsumerSessionId() {
        return consumerSessionId;
    }

    public synchronized List<Warning> getWarnings() {
        return warnings;
    }

    public synchronized void startSession(String jwt, SessionListener listener) {
        if (consumerSessionId == null) {
            ValidateResponse response = error(ERROR_NOT_CONFIGURED, "The SDK is not configured");
            listener.onValidated(response, response.getErrorDescription());
            return;
        }
        try {
            sessionClaims = claimsOf(jwt);
        } catch (IllegalArgumentException e) {
            ValidateResponse response = error(ERROR_INVALID_JWT, e.getMessage());
            listener.onValidated(response, response.getErrorDescription());
            return;
        }
        listener.onSetupCompleted(consumerSessionId);
    }

    public synchronized void continueChallenge(String transactionId, String payload, Activity activity,
                                               ValidateListener listener) {
        ValidateResponse response;
        if (sessionClaims == null || activity.getApplicationContext() != appContext) {
            response = error(ERROR_NO_SESSION, "No session is set up");
        } else if (transactionId == null || transactionId.isEmpty()) {
            response = error(ERROR_INVALID_CHALLENGE, "The transaction id is missing");
        } else if (payload == null || payload.isEmpty()) {
            response = error(ERROR_INVALID_CHALLENGE, "The challenge payload is missing");
        } else {
            response = new ValidateResponse(ValidateStatus.SUCCESS, true, 0, null,
                    new ValidateResponse.Payment(transactionId, null, null));
        }
        listener.onValidated(activity, response, response.getErrorDescription());
    }

    private static ValidateResponse error(int errorNumber, String description) {
        return new ValidateResponse(ValidateStatus.ERROR, false, errorNumber, description, null);
    }

    /** The claims of a JWT with a header naming its algorithm, claims and a signature, not expired. */
    private static JSONObject claimsOf(String jwt) {
        String[] parts = jwt == null ? new String[0] : jwt.split("\\.", -1);
        if (parts.length != 3 || parts[0].isEmpty() || parts[1].isEmpty() || parts[2].isEmpty()) {
            throw new IllegalArgumentException("The JWT must have a header, claims and a signature");
        }
        if (!decode(parts[0]).has("alg")) {
            throw new IllegalArgumentException("The JWT header names no algorithm");
        }
        JSONObject claims = decode(parts[1]);
        long expiry = claims.optLong("exp", 0);
        if (expiry != 0 && expiry * 1000 < System.currentTimeMillis()) {
            throw new IllegalArgumentException("The JWT has expired");
        }
        return claims;
    }

    private static JSONObject decode(String part) {
        try {
            byte[] bytes = Base64.decode(part, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            return new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | JSONException e) {
            throw new IllegalArgumentException("The JWT is not well formed");
        }
    }

    /** The device checks a session reports: SW03 an emulator, SW04 an attached debugger. */
    private static List<Warning> deviceWarnings() {
        List<Warning> found = new ArrayList<>();
        if (Build.FINGERPRINT.startsWith("generic") || "goldfish".equals(Build.HARDWARE)
                || "ranchu".equals(Build.HARDWARE)) {
            found.add(new Warning("SW03"));
        }
        if (Debug.isDebuggerConnected()) {
            found.add(new Warning("SW04"));
        }
        return found;
    }

    public static final class Warning {
        private final String id;

        Warning(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
