/*
 * Checks LinkParser.parseLink on a "|"-separated selector string. Only the last piece is read: its
 * "@" tag, its "#" id, its "." classes joined by spaces and its "[name=value]" attributes. A bare
 * "[hidden]" becomes an empty value, and a blank or "div;" string gives null.
 */
package app.recording

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class LinkParserTest {
    @Test
    fun readsTagIdClassesAndAttributesOfTheLastPiece() {
        val link = LinkParser.parseLink("@ul;|@a;#home;.nav;.main;;[href=/start];;[hidden];|", "Start")!!

        assertEquals("a", link.tag)
        assertEquals("home", link.id)
        assertEquals("nav main", link.classes)
        assertEquals("/start", link.href)
        assertEquals("Start", link.text)
        assertEquals(mapOf("href" to "/start", "hidden" to ""), link.attributes)
    }

    @Test
    fun refusesBlankAndUnboundedTokens() {
        assertNull(LinkParser.parseLink(" ", null))
        assertNull(LinkParser.parseLink("div;", null))
    }
}
