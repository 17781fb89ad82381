package io.gallero.sdk

import licensing.LicenseState

/**
 * The payload a frame handler sends its handlers instead of a result when the licence refuses
 * the feature.
 */
class LicenseStatusError(val reason: LicenseState)
