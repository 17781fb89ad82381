package io.gallero.sdk.ui_v2.document.configuration

import android.view.KeyEvent

/**
 * The key handlers the document screens register by key while they are shown; the Activity hands
 * each key event to them.
 */
class KeyCodeLocalRegister {
    val mappedStrings: MutableMap<String, OnKeyCodeListener> = mutableMapOf()

    /**
     * True when a registered handler took the event; the handlers are asked in turn until one does.
     */
    fun onKeyCode(event: KeyEvent): Boolean = mappedStrings.values.toList().any { it.onKeyCode(event) }
}
