package io.gallero.sdk.ui

import android.app.Activity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * The result of a screen: its result code, what it produced, and whether it ended because the
 * licence is invalid or the SDK is not initialised.
 */
interface GalleroActivityResult<T> {
    val resultCode: Int
    val result: T?
    val isLicenseInvalid: Boolean
    val sdkIsNotInitialized: Boolean

    val resultOk: Boolean
        get() = resultCode == Activity.RESULT_OK
}

/**
 * An extension function to register an [ActivityResultContract] with a callback that is called only when
 * the returned [GalleroActivityResult] reports [GalleroActivityResult.resultOk].
 *
 * A helper function that is a shorthand for registering an activity result launcher and defer the callback
 * until the result is OK:
 *
 * ```
 * private val scanButtonLauncher = registerForActivityResultOk(contract) { result ->
 *     // No need to check whether the result is OK
 * }
 * ```
 */
fun <I, O : GalleroActivityResult<*>> AppCompatActivity.registerForActivityResultOk(contract: ActivityResultContract<I, O>, callback: (O) -> Unit): ActivityResultLauncher<I> {
    // Results whose resultOk is false are dropped without any callback. Like any
    // registerForActivityResult call, this must run during initialization, typically as a field
    // initializer.
    return this.registerForActivityResult(contract) { result ->
        if (result.resultOk) {
            callback(result)
        }
    }
}

/**
 * An extension function to register an [ActivityResultContract] with a callback that is called only when
 * the returned [GalleroActivityResult] reports [GalleroActivityResult.resultOk].
 *
 * A helper function that is a shorthand for registering an activity result launcher and defer the callback
 * until the result is OK:
 *
 * ```
 * private val scanButtonLauncher = registerForActivityResultOk(contract) { result ->
 *     // No need to check whether the result is OK
 * }
 * ```
 */
fun <I, O : GalleroActivityResult<*>> Fragment.registerForActivityResultOk(contract: ActivityResultContract<I, O>, callback: (O) -> Unit): ActivityResultLauncher<I> {
    // Fragment variant of the same filter. Registration follows the same rule and must happen
    // while the fragment is being created, not later.
    return this.registerForActivityResult(contract) { result ->
        if (result.resultOk) {
            callback(result)
        }
    }
}
