/*
 * Holds the factory the Solraren integration uses to build a SolrarenIntegration for each source.
 */
package defaults

import android.content.Context
import app.analytics2.SolrarenIntegration
import solraren.SolrarenSource

/**
 * Makes the integration that the Solraren SDK flushes through.
 */
internal interface HeapCoreSdkFactory {
    class HeapCoreSdkFactoryImpl(context: Context) : SolrarenIntegration.SolrarenIntegrationFactory {
        /**
         * Keeping the application context avoids holding on to an Activity context passed in.
         */
        private val context: Context = context.applicationContext

        override fun create(source: SolrarenSource): SolrarenIntegration = SolrarenIntegration(source)
    }
}
