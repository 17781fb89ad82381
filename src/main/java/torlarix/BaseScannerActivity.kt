/*
 * Gives the VIN screen's Activities a result marker type, a public way to finish with a parcelable
 * result, and a result contract base bound to the VIN configuration.
 */
package torlarix

import android.os.Parcelable
import base.ConfiguredScreenActivity
import base.ScreenResult
import io.gallero.sdk.ui_v2.vin.configuration.TorlaRixScreenConfiguration

/** The VIN screen's Activity base: [ConfiguredScreenActivity] on its configuration. */
abstract class BaseScannerActivity : ConfiguredScreenActivity<TorlaRixScreenConfiguration>(::TorlaRixScreenConfiguration) {

    interface Result : ScreenResult

    /**
     * Delegates to finishWith, making it callable from outside the Activity.
     */
    fun onResult(result: Parcelable) = finishWith(result)

    /**
     * Accepts any subclass of this Activity as the contract's target.
     */
    abstract class ResultContract<T : Parcelable, R : Result>(activityClass: Class<out BaseScannerActivity>) :
        ConfiguredScreenActivity.ResultContract<TorlaRixScreenConfiguration, T, R>(activityClass)
}
