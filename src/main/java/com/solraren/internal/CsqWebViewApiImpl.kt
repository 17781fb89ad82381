/*
 * Implements WebViewApi as a stateless singleton. Opt-in, opt-out, identity and user-property
 * calls go straight to Analytics. Interaction calls first have their numeric code turned into an
 * InteractionType, and only then go to WebViewBridge.
 */
package com.solraren.internal

import android.content.Context
import app.analytics.Analytics
import interaction.InteractionType
import facade.WebViewBridge
import app.webview.WebViewApi

/**
 * An implementation of [WebViewApi].
 */
internal object CsqWebViewApiImpl : WebViewApi {
    override fun optIn(context: Context) = Analytics.enable(context)

    override fun optOut() = Analytics.disable()

    override fun identify(identity: String, options: String) = Analytics.identify(identity)

    override fun resetIdentity() = Analytics.resetIdentity()

    override fun addUserProperties(properties: Map<String, Any>) = Analytics.addUserProperties(properties)

    override fun trackInteraction(type: Int, hierarchy: String, targetText: String?) {
        // Map the numeric interaction code to its type
        val interactionType =
            when (type) {
                100 -> InteractionType.CHANGE
                6 -> InteractionType.CLICK
                101 -> InteractionType.SUBMIT
                else -> InteractionType.UNSPECIFIED
            }

        // Codes other than 100, 6 and 101 become UNSPECIFIED and are dropped here. For example,
        // type 7 never reaches WebViewBridge, while type 6 is sent as CLICK. A null targetText is
        // passed on unchanged.
        if (interactionType != InteractionType.UNSPECIFIED) {
            WebViewBridge.trackInteractionSafely(
                interactionType,
                hierarchy,
                targetText,
            )
        }
    }
}
