package app.recording

import link.Link

object LinkParser {
    // Matches ";[name=value];" attribute tokens; the "=value" part is optional
    @JvmField
    val paramPattern =
        """(?<=;\[)([^=\]]+)(?:=(.*?))?(?=];)""".toRegex()

    private fun Sequence<MatchResult>.toMap(): Map<String, String> =
        mapNotNull(ParamMatchMapper::toPair).toMap()

    @JvmStatic
    fun parseParams(tokenString: String): Map<String, String> =
        paramPattern
            .findAll(tokenString)
            .toMap()

    @JvmStatic
    fun parseLink(tokenString: String, text: String?): Link? {
        if (tokenString.isBlank())
            return null

        // Only a piece bounded by "|@" on both sides survives. "@div;|" gives "div;", while plain
        // "div;" keeps its leading "|" and is rejected.
        val tokens = "|${tokenString}@"
            .split("|@")
            .last { it.isNotBlank() }

        if (tokens.run { startsWith("|") || endsWith("@") })
            return null

        // tag;#id;.class1;.class2;... followed by anything
        val matches = Regex("""([^;]+);?(?:#([^;]+);)?((?:\.[^;]+;)*).*""")
            .find(tokens)

        val tag = matches?.groups?.get(1)?.value
            ?: return null

        val idName = matches.groups[2]?.value

        // ".a;.b;" becomes ["a", "b"], later joined as "a b".
        val classNames =
            matches.groups[3]?.value
                ?.trim()
                ?.takeIf(String::isNotEmpty)
                ?.split(";")
                ?.filter(String::isNotEmpty)
                ?.map { it.drop(1) }

        // Attributes come from the whole input, not only the selected piece.
        val params = parseParams(tokenString)
        val path = params["href"]

        return Link.Builder().apply {
            this.tag(tag)
            attributes(params)
            text?.let { this.text(it) }
            idName?.let { id(it) }
            classNames?.let { classes(it.joinToString(" ").trim()) }
            path?.let { href(it) }
        }.build()
    }

    object ParamMatchMapper {
        /**
         * A bare "[name]" token maps to an empty value.
         */
        fun toPair(result: MatchResult): Pair<String, String>? {
            return Pair(
                result.groups[1]?.value
                    ?: return null,

                result.groups[2]?.value
                    ?: "",
            )
        }
    }
}
