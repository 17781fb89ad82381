/*
 * A pattern list validates only when every pattern does: an empty list passes, a ":id" placeholder
 * passes, and one pattern with an unclosed parenthesis fails the list.
 */
package app.masking

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UrlMaskValidatorTest {
    @Test
    fun everyPatternMustCompileOnceItsPlaceholdersAreReplaced() {
        assertTrue(UrlMaskValidator.validatePatterns(emptyList()))
        assertTrue(UrlMaskValidator.validatePatterns(listOf("https://shop.test/users/:id/orders", "/cart")))
        assertFalse(UrlMaskValidator.validatePatterns(listOf("/cart", "/users/(:id")))
    }
}
