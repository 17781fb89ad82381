/*
 * Adapts a callback that takes JsonConfigHelper into a no-argument function that passes
 * JsonConfigHelper itself.
 */
package io.gallero.sdk.ui_v2.barcode.common

import config.JsonConfigHelper

import kotlin.jvm.internal.Lambda

class UnitCallbackLambda(
    private val callback: (JsonConfigHelper) -> Unit,
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() = callback(JsonConfigHelper)
}
