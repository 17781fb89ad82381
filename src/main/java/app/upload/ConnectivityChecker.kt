/*
 * Reports whether the active network advertises internet capability, looking up
 * ConnectivityManager lazily.
 */
package app.upload

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

internal class ConnectivityChecker(private val context: Context) {
    val connectivityManager by lazy {
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    fun hasInternetConnection(): Boolean {
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        // With no active network, the capabilities are null, which fails the == true check and
        // yields false.
        return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }
}
