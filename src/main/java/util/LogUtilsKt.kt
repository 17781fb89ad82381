package util

import kotlin.math.min

import app.masking.EmailPatterns

/** Replaces every e-mail address in this string with a fixed placeholder. */
fun String.maskEmail(): String =
    if (EmailPatterns.partialEmailPattern.containsMatchIn(this)) {
        // The full-pattern replace runs only when the partial pattern matches; otherwise this same
        // string is returned.
        this.replace(EmailPatterns.emailPattern) { "CS_ANONYMIZED_EMAIL" }
    } else {
        this
    }

// Keeps at most the first 1 MiB of the array.
internal fun ByteArray.truncateBytes(): ByteArray = copyOf(min(this.size, 1048576))
