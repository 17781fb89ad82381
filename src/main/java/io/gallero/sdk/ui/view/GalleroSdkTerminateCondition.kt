package io.gallero.sdk.ui.view

import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition

/**
 * A screen of the SDK ends with [NFBaseActivity.RESULT_SDK_NOT_INITIALIZED] before the SDK is initialised.
 */
class GalleroSdkTerminateCondition : TerminateCondition {
    override fun terminateResultCode(): Int? =
        if (GalleroSDKInitializer.isInitialized()) null else NFBaseActivity.RESULT_SDK_NOT_INITIALIZED
}
