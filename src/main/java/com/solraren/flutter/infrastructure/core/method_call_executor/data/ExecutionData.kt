/*
 * Bundles a Flutter method call with an Android Context that may be null.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.data

import android.content.Context
import io.flutter.plugin.common.MethodCall

data class ExecutionData(
    val call: MethodCall,
    val context: Context?,
)
