/*
 * Sets up the bridge once per process. initialize passes setUpSdk to a TaskQueue, with default
 * bridge parts and a factory built from the given context. setUpSdk stores the channel and wrapper
 * and builds one SolrarenSource. It registers that source with the channel, and with the wrapper
 * as both source and listener. It then creates sendNotifier from the factory and adds two
 * transformers to the wrapper. Those transformers exist from object creation but reach the source
 * only through sourceHolder, which setUpSdk fills after adding them.
 */
package solraren

import android.content.Context
import app.analytics2.BridgeChannel
import app.analytics2.SolrarenIntegration
import app.analytics2.CoreSdkWrapper
import app.session.replay.AsyncSessionReplayPropertiesTransformer
import app.session.replay.SyncSessionReplayPropertiesTransformer
import defaults.DefaultBridgeChannel
import defaults.DefaultCoreSdkWrapper
import defaults.HeapCoreSdkFactory
import tasks.TaskQueue

/**
 * Heap and Solraren session bridge configuration. Sequentially initializes bridge sdk classes.
 */
internal object SolrarenBootstrap {
    /**
     * Read and set only by setUpSdk. Once it is true, later calls return at once and keep the
     * first channel, wrapper and notifier.
     */
    private var initialized = false

    /**
     * These lateinit fields throw UninitializedPropertyAccessException if read before setUpSdk has
     * run.
     */
    internal lateinit var bridgeChannel: BridgeChannel
    internal lateinit var coreSDKWrapper: CoreSdkWrapper
    internal lateinit var sendNotifier: SolrarenIntegration

    /**
     * Queue on which the SDK parts are set up.
     */
    private val eventDispatcher = TaskQueue()

    /**
     * Both transformers share this holder, whose source stays null until the end of setUpSdk.
     */
    private val sourceHolder = SolrarenSource.SourceHolder()
    internal val sourceListener = SyncSessionReplayPropertiesTransformer(sourceHolder)
    internal val pageviewListener = AsyncSessionReplayPropertiesTransformer(sourceHolder)

    /**
     * Setup this object's dependencies
     */
    @JvmStatic
    fun initialize(
        context: Context,
        enabled: Boolean,
        trackScreenViews: Boolean
    ) {
        // initialize does no setup itself and only enqueues the task that calls setUpSdk.
        eventDispatcher.enqueue {
            SolrarenBootstrap.setUpSdk(
                enabled,
                trackScreenViews,
                DefaultBridgeChannel(),
                DefaultCoreSdkWrapper(),
                HeapCoreSdkFactory.HeapCoreSdkFactoryImpl(
                    context
                )
            )
        }
    }

    /**
     * Sets the SDK parts to initial state, will do nothing if already set up.
     */
    internal fun setUpSdk(
        enabled: Boolean,
        trackScreenViews: Boolean,
        channel: BridgeChannel,
        coreSDKWrapper: CoreSdkWrapper,
        solrarenSendNotifierProvider: SolrarenIntegration.SolrarenIntegrationFactory
    ) {
        if (initialized) {
            return
        }

        this.bridgeChannel = channel
        this.coreSDKWrapper = coreSDKWrapper

        val integrationSource = SolrarenSource(
            enabled,
            trackScreenViews,
            channel,
            coreSDKWrapper
        )

        channel.registerSource(integrationSource)
        coreSDKWrapper.addSource(integrationSource)
        coreSDKWrapper.addListener(integrationSource)

        // The factory receives the source after it has been registered with the channel and the
        // wrapper.
        sendNotifier = solrarenSendNotifierProvider.create(integrationSource)

        with (coreSDKWrapper) {
            addTransformer(sourceListener)
            addTransformer(pageviewListener)
        }

        sourceHolder.source = integrationSource

        // This is set last, so a repeated call skips every registration above.
        initialized = true
    }
}
