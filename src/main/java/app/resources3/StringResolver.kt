package app.resources3

/**
 * Maps a displayed string back to the name of the string resource it came from.
 */
interface StringResolver {
    /** The resource name ("<app id>:string/<name>") whose value matches [searchValue], or null. */
    fun lookupString(searchValue: String): String?

    /** Hands out the resolver, built when first asked for. */
    interface Provider {
        fun getResolver(): StringResolver
    }
}
