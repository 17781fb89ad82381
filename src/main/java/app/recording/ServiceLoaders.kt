/*
 * Wraps each service's provider in a zero-argument function object, so no service is built until
 * the function is invoked. Each loader keeps only its provider, and every invoke calls the
 * provider again. Building a service only once therefore rests on whoever holds and caches the
 * loader.
 */
package app.recording

import entitlement.EntitlementService
import services.DataStorePruneService
import services.DataStoreSdkOperations
import services.DataStoreUploaderOperations
import services.InfoBuilderService
import services.StateStoreService
import services.UploadCoordinatorService

/**
 * Initializers for TrackingFacade's lazily built services: each creates its service from the
 * provider on first use.
 */
internal class StateStoreServiceLoader(private val provider: StateStoreService.Provider) : () -> StateStoreService {
    override fun invoke() = provider.create()
}

internal class DataStorePruneServiceLoader(private val provider: DataStorePruneService.Provider) : () -> DataStorePruneService {
    override fun invoke() = provider.create()
}

internal class DataStoreSdkOperationsLoader(private val provider: DataStoreSdkOperations.Provider) : () -> DataStoreSdkOperations {
    override fun invoke() = provider.create()
}

internal class DataStoreUploaderOperationsLoader(
    private val provider: DataStoreUploaderOperations.Provider
) : () -> DataStoreUploaderOperations {
    override fun invoke() = provider.create()
}

internal class InfoBuilderLoader(private val provider: InfoBuilderService.Provider) : () -> InfoBuilderService {
    override fun invoke() = provider.create()
}

internal class UploadCoordinatorServiceLoader(
    private val provider: UploadCoordinatorService.Provider
) : () -> UploadCoordinatorService {
    override fun invoke() = provider.create()
}

/**
 * Unlike the other loaders, this one takes a Factory and obtains its service through getStore
 * rather than create.
 */
internal class EntitlementServiceLoader(private val provider: EntitlementService.Factory) : () -> EntitlementService {
    override fun invoke() = provider.getStore()
}
