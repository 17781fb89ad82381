package base

import android.app.Activity

/**
 * What a screen Activity's result contract hands back: the Activity's result code, and whether it
 * is RESULT_OK.
 */
interface ScreenResult {
    val resultCode: Int

    val resultOk: Boolean
        get() = resultCode == Activity.RESULT_OK
}
