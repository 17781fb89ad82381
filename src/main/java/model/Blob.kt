package model

/**
 * A data file to copy: its place in the SDK's files (localPath) and its asset path (source).
 */
data class Blob(val localPath: String, val source: String)
