package licensing

import java.util.Date

/**
 * The licence as SapManager read it from the engine: its state, the date it is valid until (null
 * when the licence has none) and the engine's message.
 */
class LicenseStatus(
    val status: LicenseState,
    val expirationDate: Date?,
    val errorMessage: String?,
) {
    /**
     * Only a licence in force or on trial is valid.
     */
    val isValid: Boolean
        get() = status == LicenseState.StatusOkay || status == LicenseState.StatusTrial

    fun description(): String =
        "License status: ${status.name}" +
            (expirationDate?.let { ", valid until $it" } ?: "") +
            (errorMessage?.takeIf { it.isNotEmpty() }?.let { ", $it" } ?: "")
}
