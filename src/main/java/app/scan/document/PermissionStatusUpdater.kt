/*
 * Builds a coroutine block that copies the current grant status into the view model's
 * permissionEnabled, writing true only when the status is Granted, and that must run again to pick
 * up later changes.
 */
package app.scan.document

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalPermissionsApi::class)
internal fun PermissionStatusUpdater(
    viewModel: DocumentCaptureViewModel,
    permissionChecker: PermissionState,
): CoroutineScope.() -> Unit =
    {
        viewModel.permissionEnabled.value = permissionChecker.status.isGranted
    }
