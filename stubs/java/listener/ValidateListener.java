// Stand-in for the step-up (3-D Secure) SDK (not served): the outcome of StepUpManager.continueChallenge.
package listener;

import android.content.Context;

import validation.ValidateResponse;

public interface ValidateListener {
    void onValidated(Context context, ValidateResponse validateResponse, String message);
}
