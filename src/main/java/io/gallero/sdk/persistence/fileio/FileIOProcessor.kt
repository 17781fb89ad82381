package io.gallero.sdk.persistence.fileio

import java.io.File
import java.io.InputStream
import java.io.OutputStream

/**
 * Reads, writes, copies and moves the SDK's files; with useEncryption the files on disk are
 * encrypted and copyRaw copies them as they are.
 */
interface FileIOProcessor : ImageFileIOProcessor {
    val useEncryption: Boolean
    fun copy(source: File, destination: File)
    fun copyRaw(source: File, destination: File)
    fun move(source: File, destination: File)
    fun openFileInputStream(sourceFile: File): InputStream
    fun openFileOutputStream(destinationFile: File): OutputStream
    fun read(source: File): ByteArray
    fun write(byteArray: ByteArray, destination: File)
}
