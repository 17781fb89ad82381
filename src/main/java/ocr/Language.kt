package ocr

/**
 * A language OCR can read: its OCR data's code (ocrBlobLanguageTag, the traineddata file's base
 * name) and the language tags it stands for.
 */
enum class Language(val ocrBlobLanguageTag: String, val languageTags: List<String>) {
    ENG("eng", listOf("en")),
    DEU("deu", listOf("de")),
    FRA("fra", listOf("fr")),
    SPA("spa", listOf("es")),
    ITA("ita", listOf("it")),
    POR("por", listOf("pt")),
    NLD("nld", listOf("nl")),
    POL("pol", listOf("pl")),
    CES("ces", listOf("cs")),
    DAN("dan", listOf("da")),
    SWE("swe", listOf("sv")),
    NOR("nor", listOf("no", "nb")),
    FIN("fin", listOf("fi")),
    RUS("rus", listOf("ru")),
    TUR("tur", listOf("tr"));

    companion object {
        /**
         * The language whose OCR data has this code, or null.
         */
        @JvmStatic
        fun fromCode(code: String): Language? = entries.firstOrNull { it.ocrBlobLanguageTag == code }

        /**
         * The language for this tag (or OCR data code), or null.
         */
        @JvmStatic
        fun fromLanguageTag(tag: String): Language? =
            entries.firstOrNull { tag in it.languageTags } ?: fromCode(tag)

        /**
         * The OCR data codes, in the collection's order (the OCR engine joins them with "+").
         */
        @JvmStatic
        fun toLanguageCodes(languages: Collection<Language>): List<String> =
            languages.map { it.ocrBlobLanguageTag }

        @JvmStatic
        fun toTesseractCodes(languages: Collection<Language>): List<String> = toLanguageCodes(languages)
    }
}
