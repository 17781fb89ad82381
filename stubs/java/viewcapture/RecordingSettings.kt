// Stand-in for the analytics SDK's view capture settings (not served): whether captured views are uploaded.
package viewcapture

object RecordingSettings {
    @JvmStatic
    var isUploadEnabled = false
        private set

    @JvmStatic
    fun setUploadEnabled() {
        isUploadEnabled = true
    }
}
