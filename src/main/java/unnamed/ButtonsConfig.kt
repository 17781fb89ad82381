/*
 * Optional style for each of the four buttons ConfigParser configures.
 */
package unnamed

data class ButtonsConfig(
    val verify: ButtonConfig?,
    val continueButton: ButtonConfig?,
    val resend: ButtonConfig?,
    val cancel: ButtonConfig?
)
