// Stand-in for the analytics SDK's push notification capture settings (not served): what is captured.
package pushnotification

object PushNotificationSettings {
    @JvmStatic
    var isEnabled = false
        private set
    @JvmStatic
    var captureTitle = false
        private set
    @JvmStatic
    var captureBody = false
        private set

    @JvmStatic
    fun configure(captureTitle: Boolean, captureBody: Boolean) {
        isEnabled = true
        this.captureTitle = captureTitle
        this.captureBody = captureBody
    }
}
