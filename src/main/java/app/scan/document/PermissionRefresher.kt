/*
 * Returns a callback that launches the request for the permission that the given Accompanist
 * PermissionState tracks.
 */
package app.scan.document

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState

@OptIn(ExperimentalPermissionsApi::class)
internal fun PermissionRefresher(permissionChecker: PermissionState): () -> Unit =
    { permissionChecker.launchPermissionRequest() }
