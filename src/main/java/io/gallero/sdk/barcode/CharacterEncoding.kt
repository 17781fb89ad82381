package io.gallero.sdk.barcode

/**
 * JSON uses the constant name. Reordering constants leaves JSON unchanged, but renaming one breaks
 * parsing of stored values.
 */
enum class CharacterEncoding {
    /**
     * Unknown / No specific encoding
     */
    UNKNOWN,
    /**
     * ISO/IEC 646
     */
    ASCII,
    /**
     * ISO/IEC 8859-1
     */
    ISO_8859_PART1,
    /**
     * ISO/IEC 8859-2
     */
    ISO_8859_PART2,
    /**
     * ISO/IEC 8859-3
     */
    ISO_8859_PART3,
    /**
     * ISO/IEC 8859-4
     */
    ISO_8859_PART4,
    /**
     * ISO/IEC 8859-5
     */
    ISO_8859_PART5,
    /**
     * ISO/IEC 8859-6
     */
    ISO_8859_PART6,
    /**
     * ISO/IEC 8859-7
     */
    ISO_8859_PART7,
    /**
     * ISO/IEC 8859-8
     */
    ISO_8859_PART8,
    /**
     * ISO/IEC 8859-9
     */
    ISO_8859_PART9,
    /**
     * ISO/IEC 8859-10
     */
    ISO_8859_PART10,
    /**
     * ISO/IEC 8859-11
     */
    ISO_8859_PART11,
    /**
     * ISO/IEC 8859-13
     */
    ISO_8859_PART13,
    /**
     * ISO/IEC 8859-14
     */
    ISO_8859_PART14,
    /**
     * ISO/IEC 8859-15
     */
    ISO_8859_PART15,
    /**
     * ISO/IEC 8859-16
     */
    ISO_8859_PART16,
    /**
     * Microsoft IBM CCSID 437
     */
    CP_437,
    /**
     * Microsoft Windows Code Page 1250
     */
    CP_1250,
    /**
     * Microsoft Windows Code Page 1251
     */
    CP_1251,
    /**
     * Microsoft Windows Code Page 1252
     */
    CP_1252,
    /**
     * Microsoft Windows Code Page 1256
     */
    CP_1256,
    /**
     * JIS X0213 / Code page 932
     */
    SHIFT_JIS,
    /**
     * Traditional Chinese Big5(HKSCS)
     */
    BIG_5,
    /**
     * Simplified Chinese GB2312 (subset of GB18030)
     */
    GB_2312,
    /**
     * Simplified Chinese GB18030 (superset of GB2312)
     */
    GB_18030,
    /**
     * EUC-JP
     */
    EUC_JP,
    /**
     * KS X 1001 / Code page 949
     */
    EUC_KR,
    /**
     * ISO/IEC 10646
     */
    UTF_16_BE,
    /**
     * ISO/IEC 10646
     */
    UTF_8,
    /**
     * ISO/IEC 10646
     */
    UTF_16_LE,
    /**
     * ISO/IEC 10646
     */
    UTF_32_BE,
    /**
     * ISO/IEC 10646
     */
    UTF_32_LE,
    /**
     * Binary (non-Unicode) data
     */
    BINARY;

    /**
     * Serializes this CharacterEncoding to the JSON compatible object of type `String`.
     */
    fun toJson(): String = name

    /**
     * valueOf needs an exact, case-sensitive constant name. Unknown strings throw
     * IllegalArgumentException rather than mapping to UNKNOWN.
     */
    companion object {

        /**
         * Parses the given JSON compatible object to the value of type CharacterEncoding.
         */
        @JvmStatic
        fun fromJson(json: String): CharacterEncoding = valueOf(json)
    }

}
