/*
 * Builds a cookie value by writing JSON that is already percent-encoded: quotes and commas are
 * emitted as the literal %22 and %2C, while each string value is JSON-escaped and then
 * URL-encoded. The finished text needs no further encoding.
 */
package webview

import io.heap.core.common.proto.EnvironmentStateProtos.EnvironmentState
import java.net.URLEncoder

/**
 * Writes the environment as a URL-encoded JSON object of the following form, where identity
 * may be null.

{
"sessionId": "123",
"userId": "user_id",
"identity": "identity"
}

 **/
fun StringBuilder.writeEnvironment(environment: EnvironmentState): StringBuilder {
    this.append("{")
    this.appendJsonField("sessionId", environment.sessionInfo.id)
        .append("%2C")
        .appendJsonField("userId", environment.userId)
    if (environment.hasIdentity()) {
        append("%2C").appendJsonField("identity", environment.identity)
    } else {
        append("%2C").appendJsonField("identity", null)
    }
    this.append("}")
    return this
}

/**
 * Escaping runs before URL encoding, so the backslashes added here are percent-encoded too. The
 * final replace turns URLEncoder's form-style plus sign for spaces into %20, so "a b" becomes
 * a%20b.
 */
fun StringBuilder.appendEncodedValue(string: String): StringBuilder {
    val escapedJsonEncodedCookieValue = string
        .replace("\\", "\\\\")
        .replace("\t", "\\t")
        .replace("\b", "\\b")
        .replace("\n", "\\n")
        .replace("\r", "\\r")
        .replace("'", "\\'")
        .replace("\"", "\\\"")

    val urlEncodedCookieValue = URLEncoder
        .encode(escapedJsonEncodedCookieValue, "UTF-8")
        .replace("+", "%20")

    this.append(urlEncodedCookieValue)
    return this
}

fun StringBuilder.appendJsonField(key: String, value: String?): StringBuilder {
    if (value == null) {
        this.append("%22$key%22:null")
    } else {
        this.append("%22$key%22:%22")
            .appendEncodedValue(value)
            .append("%22")
    }
    return this
}
