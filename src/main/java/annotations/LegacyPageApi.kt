package annotations

/**
 * Marks the API that works with the legacy (v1) page model, `persistence.page.legacy.Page`.
 */
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
annotation class LegacyPageApi
