/*
 * Keeps an ordered list of named actions run in turn on a tracked event; a name already registered
 * is ignored, so the first action under it wins. Registration and execution share the list's lock,
 * and a failing action is logged and skipped so the rest still run. The environment snapshot is
 * published through a volatile field.
 */
package app.tracking

import app.action.NamedAction
import logging.Logger
import transform.EnvironmentSnapshot

internal class TransformerRegistry {

    private val transformers = mutableListOf<NamedAction>()
    private val transformerIds = mutableSetOf<String>()

    /**
     * The environment, user and session of the latest update, for transformers that need it.
     */
    @Volatile
    var environment: EnvironmentSnapshot? = null
        private set

    fun setEnvironment(snapshot: EnvironmentSnapshot) {
        environment = snapshot
    }

    fun addTransformer(transformer: NamedAction) {
        synchronized(transformers) {
            if (!transformerIds.contains(transformer.name)) {
                transformers.add(transformer)
                transformerIds.add(transformer.name)
            }
        }
    }

    fun transformEvent(te: TrackEvent) {
        synchronized(transformers) {
            transformers.forEach {
                try {
                    it.execute(te)
                } catch (death: ThreadDeath) {
                    throw death
                } catch (e: Throwable) {
                    Logger.warn("Transformer with name \"${it.name}\" has failed. Data will continue to be persisted, but events may be missing or contain incorrect properties. Check your Transformer implementation.", throwable = e)
                }
            }
        }
    }
}
