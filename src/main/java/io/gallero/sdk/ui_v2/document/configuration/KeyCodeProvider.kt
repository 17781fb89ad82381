package io.gallero.sdk.ui_v2.document.configuration

import android.view.KeyEvent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier

val LocalKeyCodeProvider = compositionLocalOf { KeyCodeLocalRegister() }

/**
 * Registers [onKeyCode] under [key] in the local key code register while this modifier is in composition.
 */
@Composable
internal fun Modifier.registerKeyCodeHandler(key: String, onKeyCode: (KeyEvent) -> Boolean): Modifier {
  val register = LocalKeyCodeProvider.current

  // The effect is keyed on key only, so a new onKeyCode lambda is not re-registered until key
  // changes or the modifier leaves composition.
  DisposableEffect(key) {
    register.mappedStrings[key] = OnKeyCodeListener(onKeyCode)
    onDispose { register.mappedStrings.remove(key) }
  }

  return this
}
