package belnorel

import logging.Logger as Logger2
import deobfuscation.Deobfuscator
import dispatch.MappingDispatcher

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

/**
 * Loads the class mappings bundled for Heap and uses them to deobfuscate class names.
 */
object HeapClassMapping {
    private val classMappings = mutableMapOf<String, String>()
    private val dispatcher = MappingDispatcher().apply {
        enqueue {
            loadMappings()
        }
    }

    fun deobfuscateAsync(tree: Any?, deobfuscator: Deobfuscator<Any?>, callback: (Any?) -> Unit) {
        dispatcher.enqueue {
            if (classMappings.isEmpty()) {
                callback(tree)
            } else {
                callback(
                    deobfuscator.deobfuscate(tree, classMappings)
                )
            }
        }
    }

    private fun openMappingResource(): BufferedReader? {
        val stream = this::class.java.getResourceAsStream(MAPPING_RESOURCE_PATH)
        return stream?.let { BufferedReader(InputStreamReader(it)) }
    }

    private fun loadMappings() {
        // A missing resource and a read failure both leave the map empty, so later calls pass
        // trees through untouched.
        openMappingResource()?.use {
            try {
                it.lineSequence()
                    .filter { line -> line.isNotBlank() }
                    .forEach { line ->
                        // Each line is "original -> obfuscated" followed by one trailing character
                        val seperated = line.substring(startIndex = 0, endIndex = line.length - 1).split("->")
                        // Lines with no separator or with more than one are skipped.
                        if (seperated.size == 2) {
                            val originalClass = seperated[0]
                            val obfuscatedClass = seperated[1]
                            if (originalClass.isNotBlank() && obfuscatedClass.isNotBlank()) {
                                classMappings[obfuscatedClass.trim()] = originalClass.trim()
                            }
                        }
                    }
            } catch (e: IOException) {
                Logger2.error("Error generating class map.", throwable = e)
            }
        } ?: Logger2.error("Class mapping file not found. Obfuscated classes will not be deobfuscated.")
    }

    private const val MAPPING_RESOURCE_PATH =
        "/com/heapanalytics/android/internal/heap_class_mappings.txt"
}
