package io.gallero.sdk.persistence.page.legacy.draft

import io.gallero.sdk.persistence.page.legacy.LegacyPageStorage

/**
 * Storage of the draft pages: pages taken in a scanning session that are not part of the stored
 * pages yet.
 */
@Deprecated("Only use it for backward compatibility with older SDK versions.")
interface DraftPageStorage : LegacyPageStorage
