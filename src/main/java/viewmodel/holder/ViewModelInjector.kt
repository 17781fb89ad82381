/*
 * The injector composition local throws unless a value is provided above the reader.
 */
package viewmodel.holder

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

val injector: ProvidableCompositionLocal<ViewModelInjector> = compositionLocalOf {
    error("No ViewModelInjector provided")
}
