package io.gallero.sdk.persistence

/**
 * Space on the storage that holds the SDK's files, in bytes.
 */
interface StorageSpaceAware {
    val availableDiskSpace: Long
    val totalDiskSpace: Long
    val usedDiskSpace: Long
}
