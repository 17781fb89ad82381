// Stand-in for the step-up (3-D Secure) SDK (not served): the action codes of a ValidateResponse.
package validation;

public enum ValidateStatus {
    SUCCESS,
    CANCEL,
    NOACTION,
    FAILURE,
    ERROR,
    TIMEOUT
}
