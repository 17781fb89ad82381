/*
 * Subclasses BaseProvider, passing DebugLogProviderDelegate as its constructor argument.
 */
package com.solraren.android.analytics.internal.features.clientmode.ui.settings

import debuglog.DebugLogProviderDelegate
import provider.BaseProvider

class DebugLogProvider : BaseProvider(DebugLogProviderDelegate)
