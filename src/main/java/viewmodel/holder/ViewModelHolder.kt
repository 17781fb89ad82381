/*
 * Holds a ViewModelProvider.Factory, and reading it before it is assigned throws.
 */
package viewmodel.holder

import androidx.lifecycle.ViewModelProvider

class ViewModelHolder {
  lateinit var factory: ViewModelProvider.Factory
}
