package io.gallero.sdk.ui_v2.creditcard.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.creditcard.CreditCardScanningStatus
import io.gallero.sdk.genericdocument.entity.GenericDocument
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * ### CreditCardScannerUiResult
 *
 * [CreditCardScannerUiResult] is the result of the credit card scanner screen.
 *
 * @property [creditCard] is the [GenericDocument] read from the card.
 * @property [recognitionStatus] is the status of the scan (INCOMPLETE when the screen ended on
 * the incomplete-data timeout).
 */
@Parcelize
data class CreditCardScannerUiResult(
    val creditCard: GenericDocument?,
    val recognitionStatus: CreditCardScanningStatus,
) : AutoCloseable, Parcelable {

    @IgnoredOnParcel
    private var _closed = false

    /**
     * Disposes the card backing the [CreditCardScannerUiResult]
     */
    override fun close() {
        if (_closed) return
        creditCard?.close()
        _closed = true
    }

    /**
     * Returns the Json representation
     *
     * @param config Defines what should be included during serialization
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply {
            put("creditCard", creditCard?.toJson(config) ?: JSONObject.NULL)
            put("recognitionStatus", recognitionStatus.toJson())
        }
}
