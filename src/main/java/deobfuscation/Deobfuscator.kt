package deobfuscation

/** Turns the obfuscated class names in a value back into the original ones, from a class map. */
interface Deobfuscator<T> {
    fun deobfuscate(obfuscated: T, classMap: Map<String, String>): T
}
