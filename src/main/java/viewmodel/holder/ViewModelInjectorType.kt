package viewmodel.holder

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider

/**
 * Builds the view model factory of a navigation destination from its arguments.
 */
interface ViewModelInjector {
    fun create(arguments: Bundle): ViewModelProvider.Factory
}
