package io.gallero.sdk.ui.view.check.configuration.json

import io.gallero.sdk.check.entity.RootDocumentType

/** A check standard as the JSON configuration names it. */
fun RootDocumentType.toJson(): String = name

/** Null for a name no standard has. */
fun String.toRootDocumentType(): RootDocumentType? = RootDocumentType.values().firstOrNull { it.name == this }
