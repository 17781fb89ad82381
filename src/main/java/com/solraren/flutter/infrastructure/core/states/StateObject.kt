package com.solraren.flutter.infrastructure.core.states

/**
 * One value of the plug-in's state. A new StateObject replaces the old one on each change.
 */
data class StateObject<T>(val value: T)
