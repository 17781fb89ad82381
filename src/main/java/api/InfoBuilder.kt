/*
 * Builds the device, application and library protobuf messages from Build fields and the context's
 * package manager, and each call builds a fresh message. Values that are missing become empty
 * strings, never nulls.
 */
package api

import android.content.Context
import android.os.Build
import io.heap.core.common.proto.CommonProtos.ApplicationInfo
import io.heap.core.common.proto.CommonProtos.DeviceInfo
import io.heap.core.common.proto.CommonProtos.LibraryInfo
import services.InfoBuilderService

/**
 * Describes the app (from its package), the device and this library.
 */
internal class InfoBuilder(private val context: Context) : InfoBuilderService {

    override fun buildDeviceInfo(): DeviceInfo =
        DeviceInfo.newBuilder()
            .setModel(Build.MODEL ?: "")
            .setPlatform("Android " + Build.VERSION.RELEASE)
            .build()

    override fun buildApplicationInfo(): ApplicationInfo {
        val packageName = context.packageName
        // If the package lookup throws, packageInfo is null and the version is sent as an empty
        // string.
        val packageInfo = runCatching { context.packageManager.getPackageInfo(packageName, 0) }.getOrNull()
        return ApplicationInfo.newBuilder()
            .setAppIdentifier(packageName)
            .setAppName(context.applicationInfo.loadLabel(context.packageManager).toString())
            .setAppVersion(packageInfo?.versionName ?: "")
            .build()
    }

    override fun buildLibraryInfo(): LibraryInfo =
        LibraryInfo.newBuilder()
            .setName(LIBRARY_NAME)
            .setVersion(LIBRARY_VERSION)
            .setPlatform("Android " + Build.VERSION.RELEASE)
            .build()

    companion object {
        const val LIBRARY_NAME = "android_core"
        const val LIBRARY_VERSION = "0.8.8"
    }
}
