/*
 * Wraps one TrackingFacade whose data store is built lazily over a database thread. Calls must
 * come in order: initialize stores the environment id and options, and startRecording reads them.
 * If startRecording runs before initialize, it only logs and returns. The other methods pass the
 * current Date to the facade's stop, suspend, refresh and webview-interaction calls. Visibility is
 * the exception and goes to AppStateTracker.
 */
package api

import android.content.Context
import app.recording.TrackingFacade
import app.storage.heap.EnvironmentStateStore
import app.storage.heap.HeapDataStore
import app.storage.heap.HeapDatabaseHelper
import app.storage.heap.HeapDatabaseThread
import app.tracking.TransformerRegistry
import app.upload.HeapDataUploader
import bridge.SettingsHandler
import diagnostics.ErrorReporter
import entitlement.EntitlementStore
import facade.DatabaseProvider
import integration.SolrarenExternalIntegrationProvider
import interaction.InteractionType
import io.heap.core.Options
import java.util.Date
import lifecycle.AppStateTracker
import logging.Logger
import pageview.SourceInfo
import resources.ResourceLookupService
import solraren.SolrarenBootstrap
import storage.Database
import upload.heap.UploadCoordinator
import webview.WebViewBridge

/**
 * The engine of one app: a TrackingFacade with its storage in "io.heap.db", its state store, its
 * uploader and the entitlements found through ServiceLoader. initialize keeps the environment and
 * options that startRecording starts with.
 */
class HeapApi internal constructor(context: Context) {
    /**
     * The application context is kept, not the one passed in, because every store and service
     * below is built from it and outlives any single Activity.
     */
    private val appContext: Context = context.applicationContext

    /**
     * Built once, the first time a provider asks for it. The prune, SDK and uploader providers all
     * return this same instance.
     */
    private val dataStore: HeapDataStore by lazy {
        HeapDataStore(
            DatabaseProvider(
                Database.Factory {
                    // Each time the factory runs, the new database thread is also added as an
                    // ErrorReporter listener.
                    HeapDatabaseThread { HeapDatabaseHelper(appContext).writableDatabase }
                        .also { ErrorReporter.addListener(it) }
                }
            )
        )
    }

    internal val core: TrackingFacade =
        TrackingFacade(
            stateStoreServiceProvider = { EnvironmentStateStore(appContext) },
            dataStorePruneServiceProvider = { dataStore },
            dataStoreSdkOperationsProvider = { dataStore },
            dataStoreUploaderOperationsProvider = { dataStore },
            infoBuilderProvider = { InfoBuilder(appContext) },
            dataUploaderServiceProvider = { _, _ -> HeapDataUploader() },
            uploadCoordinatorServiceProvider = UploadCoordinator.UploadCoordinatorProvider(appContext),
            syncTransformPipeline = TransformerRegistry(),
            asyncTransformPipeline = TransformerRegistry(),
            solrarenExternalIntegrationProvider = SolrarenExternalIntegrationProvider(),
            entitlementServiceProvider = EntitlementStore.StoreFactory(),
            resourceLookupServiceProvider = { ResourceLookupService(appContext) }
        )

    /**
     * Volatile, so that a startRecording on another thread sees the pair that initialize wrote.
     */
    @Volatile
    private var environment: Pair<String, Options>? = null

    init {
        // Registered WebViews extend the engine's sessions.
        WebViewBridge.setSessionExtender(core.sessionExtender)
    }

    fun initialize(environmentId: String, options: Options) {
        // A second call replaces the pair, and it takes effect only at the next startRecording.
        environment = Pair(environmentId, options)
    }

    fun startRecording() {
        val (environmentId, options) = environment ?: run {
            Logger.info("HeapApi.startRecording was called before HeapApi.initialize. Recording will not start.")
            return
        }
        // The Solraren bootstrap and the WebView settings handler come after this call, so they
        // join an engine that is already recording.
        core.startRecording(environmentId, options, Date())
        // The Solraren integration joins the engine as a source once recording runs.
        SolrarenBootstrap.initialize(appContext, true, !options.disablePageviewAutocapture)
        // heap.js settings that WebViews recorded before the start get their cookies now.
        WebViewBridge.applySettingsHandler(SettingsHandler { settings, timestamp -> core.applyHeapJsSettings(settings, timestamp) }, Date())
    }

    fun stopRecording() {
        core.stopRecording(false, Date())
    }

    fun pauseRecording() {
        core.suspendRecording(Date())
    }

    /**
     * Resuming refreshes the environment with the current time rather than calling a separate
     * resume on the facade.
     */
    fun resumeRecording() {
        core.refreshEnvironment(Date())
    }

    fun setAppVisibility(visible: Boolean) {
        AppStateTracker.setVisible(visible)
    }

    /**
     * Tracks a web view interaction on the element that the hierarchy ends with.
     */
    fun logInteraction(interactionType: InteractionType, hierarchy: String?, textualContext: String?, bridgeInfo: SourceInfo) {
        // A null hierarchy has no element to attach the interaction to, so it is dropped with a
        // debug log.
        if (hierarchy == null) {
            Logger.debug("Interaction without a hierarchy will be ignored.")
            return
        }
        core.trackWebviewInteraction(interactionType, hierarchy, textualContext, bridgeInfo, Date())
    }
}
