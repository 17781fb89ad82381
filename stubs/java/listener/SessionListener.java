// Stand-in for the step-up (3-D Secure) SDK (not served): the outcome of StepUpManager.startSession.
package listener;

import validation.ValidateResponse;

public interface SessionListener {
    /** The session is set up under this consumer session id. */
    void onSetupCompleted(String consumerSessionId);

    /** The session could not be set up; the response says why. */
    void onValidated(ValidateResponse validateResponse, String description);
}
