/*
 * Gives the text pattern screen's Activities a result marker type, a public way to finish with a
 * parcelable result, and a result contract base bound to the text pattern configuration.
 */
package screen

import android.os.Parcelable
import base.ConfiguredScreenActivity
import base.ScreenResult
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration

/** The text pattern screen's Activity base: [ConfiguredScreenActivity] on its configuration. */
abstract class ScannerScreenActivity : ConfiguredScreenActivity<TextPatternScannerScreenConfiguration>(::TextPatternScannerScreenConfiguration) {

    interface Result : ScreenResult

    /**
     * Delegates to finishWith, making it callable from outside the Activity.
     */
    fun finishWithResult(result: Parcelable) = finishWith(result)

    /**
     * A ties each contract to one concrete subclass of this Activity.
     */
    abstract class ResultContract<T : Parcelable, R : Result, A : ScannerScreenActivity>(activityClass: Class<A>) :
        ConfiguredScreenActivity.ResultContract<TextPatternScannerScreenConfiguration, T, R>(activityClass)
}
