package app.network

import android.os.Build
import java.net.HttpURLConnection

/**
 * Sets what every upload connection needs: the POST method and a user agent naming the platform.
 */
internal object ConnectionConfigurator {
    fun configure(connection: HttpURLConnection) {
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "android_core (Android ${Build.VERSION.RELEASE})")
    }
}
