package io.gallero.sdk.flutter

/**
 * The result an Activity started through [ICoroutineActivityResultHandler.launchIntent] ends with.
 */
typealias ActivityResult = androidx.activity.result.ActivityResult
