// Stand-in for the step-up (3-D Secure) SDK (not served): the challenge screen's buttons.
package enums;

public enum ButtonType {
    VERIFY,
    CONTINUE,
    RESEND,
    CANCEL
}
