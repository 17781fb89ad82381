/*
 * Sends one protobuf message to an upload endpoint: the request metadata becomes a query string
 * resolved against the base URL, the message bytes are gzip-compressed in memory, and postPayload
 * sends them as a POST. The caller gets the HTTP status code, or -1 when error reporting is
 * disabled or an IOException occurs during the request.
 */
package app.upload

import app.network.ConnectionConfigurator
import app.user.User
import com.google.protobuf.MessageLite
import diagnostics.ErrorReporter
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder
import java.util.zip.GZIPOutputStream
import logging.Logger

internal object MessageUploader {

    /**
     * Identifies whose data is uploaded; dxaProjectId is sent only when it is non-empty.
     */
    data class RequestMetadata(
        val environmentId: String,
        val userId: String,
        val identity: String?,
        val dxaProjectId: String? = null
    ) {
        fun buildQuery(): String {
            val queryParams = mutableMapOf<String, String>().apply {
                put("b", "android_core")
                put("a", environmentId)
                put("u", userId)
                put("paeid", environmentId)
                if (!dxaProjectId.isNullOrEmpty()) {
                    put("dxapid", dxaProjectId)
                }
            }
            
            // Only identity is URL-encoded, so "a b" becomes i=a+b; a null identity leaves out i.
            identity?.let { queryParams["i"] = URLEncoder.encode(it, "UTF-8") }

            // The map keeps insertion order, so environment E and user U give
            // ?b=android_core&a=E&u=U&paeid=E, with i last if present.
            return "?" + queryParams.entries.joinToString("&") { "${it.key}=${it.value}" }
        }

        companion object Factory {
            fun create(userToUpload: User, dxaProjectId: String? = null): RequestMetadata {
                return RequestMetadata(
                    environmentId = userToUpload.environmentId,
                    userId = userToUpload.userId,
                    identity = userToUpload.identity,
                    dxaProjectId = dxaProjectId
                )
            }
        }
    }

    @Throws(UnsupportedEncodingException::class, MalformedURLException::class)
    fun upload(
        baseUrl: URL,
        message: MessageLite,
        requestMetadata: RequestMetadata
    ): Int {
        if (ErrorReporter.isDisabled()) {
            return -1
        }

        Logger.debug { "Attempting to upload message: $message" }

        val queryString = requestMetadata.buildQuery()
        val url = URL(baseUrl, queryString)
        val headers = mapOf(
            "Content-Type" to "application/octet-stream",
            "Content-Encoding" to "gzip",
            "X-Heap-Env-Id" to requestMetadata.environmentId
        )

        val gzipBaos = ByteArrayOutputStream()
        // use closes the gzip stream, which writes the trailer; reading gzipBaos before that would
        // give incomplete data.
        GZIPOutputStream(gzipBaos).use { it.write(message.toByteArray()) }
        
        val responseCode = postPayload(url, gzipBaos.toByteArray(), headers)
        Logger.info("Message upload completed with response code: $responseCode")
        
        return responseCode
    }

    fun postPayload(url: URL, payload: ByteArray, headers: Map<String, String>): Int {
        return try {
            // The cast to HttpURLConnection assumes an http or https URL.
            val conn = URLConnectionInstrumentation.openConnection(url.openConnection()) as HttpURLConnection
            conn.connectTimeout = 30000
            conn.readTimeout = 30000
            conn.instanceFollowRedirects = true
            
            headers.forEach { (key, value) -> conn.setRequestProperty(key, value) }
            ConnectionConfigurator.configure(conn)
            
            // Turning on output makes HttpURLConnection send the body as a POST.
            conn.doOutput = true
            try {
                conn.outputStream.use { it.write(payload) }
                // Reading responseCode sends the request and waits for the status; the finally
                // block disconnects even if writing fails.
                conn.responseCode
            } finally {
                conn.disconnect()
            }
        } catch (e: IOException) {
            Logger.warn("Heap failed to upload message to API at $url with exception.", throwable = e)
            Logger.error("A network error occurred while uploading data. Heap will try again later.")
            -1
        }
    }
}
