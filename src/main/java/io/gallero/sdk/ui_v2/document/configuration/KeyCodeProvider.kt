package io.gallero.sdk.ui_v2.document.configuration

import android.view.KeyEvent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier

val LocalKeyCodeProvider = compositionLocalOf { KeyCodeLocalRegister() }

/**
 * Registers [onKeyCode] under [key] in the local key code register while this modifier is in composition.
 */
@Composable
internal fun Modifier.registerKeyCodeHandler(key: String, onKeyCode: (KeyEvent) -> Boolean): Modifier {
  val register = LocalKeyCodeProvider.current
  val currentOnKeyCode = rememberUpdatedState(onKeyCode)

  // The effect is keyed on key only; the registered listener always calls the latest onKeyCode
  // lambda, and is removed when key changes or the modifier leaves composition.
  DisposableEffect(key) {
    register.mappedStrings[key] = OnKeyCodeListener { event -> currentOnKeyCode.value(event) }
    onDispose { register.mappedStrings.remove(key) }
  }

  return this
}
