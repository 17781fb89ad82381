/*
 * Declares an empty abstract class; it adds no fields or methods.
 */
package io.gallero.sdk.ui.di.components;

public abstract class ModuleMarkerE {}
