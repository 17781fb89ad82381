package app.scan.document

import kotlinx.coroutines.CoroutineScope

// Adapts a plain block to the suspending block that checkPermission expects.
internal fun PermissionRequestEffectInvoker(
    block: CoroutineScope.() -> Unit,
): suspend CoroutineScope.() -> Unit =
    {
        block(this)
    }
