package app.features

import app.injection.AssetModule

/**
 * A feature's asset module: the features are AssetModule's entries.
 */
typealias Feature = AssetModule
