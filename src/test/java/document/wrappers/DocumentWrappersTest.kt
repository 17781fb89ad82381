/*
 * Builds GenericDocument values by hand and reads them through typed wrappers:
 * EuropeanDriverLicenseFront directly, and SEPA through BarcodeDocumentLibrary. It checks field
 * lookup, the mapping of validation status and the refusal of wrong types. The type helper passes
 * the same string for all three GenericDocumentType arguments, and every OCR result has confidence
 * 0.9.
 */
package document.wrappers

import android.graphics.Bitmap
import io.gallero.sdk.barcode.entity.BarcodeDocumentLibrary
import io.gallero.sdk.barcode.entity.SEPA
import io.gallero.sdk.documentdata.entity.EuropeanDriverLicenseFront
import io.gallero.sdk.genericdocument.entity.Field
import io.gallero.sdk.genericdocument.entity.FieldType
import io.gallero.sdk.genericdocument.entity.FieldValidationStatus
import io.gallero.sdk.genericdocument.entity.GenericDocument
import io.gallero.sdk.genericdocument.entity.GenericDocumentType
import io.gallero.sdk.genericdocument.entity.OcrResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DocumentWrappersTest {

    private fun type(name: String) = GenericDocumentType(name, name, name)

    /**
     * A null text gives a field with no OCR result, as for the photo; a commonType becomes a
     * nested FieldType.
     */
    private fun field(
        name: String,
        text: String?,
        status: FieldValidationStatus? = null,
        commonType: String? = null,
        image: Bitmap? = null,
    ) = Field(FieldType(name, commonType?.let { FieldType(it) }), text?.let { OcrResult(it, 0.9f) }, image, status)

    @Test
    fun readsADriverLicenceAndASepaCodeBuiltInCode() {
        val photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        val licence = EuropeanDriverLicenseFront(
            GenericDocument(
                type(EuropeanDriverLicenseFront.DOCUMENT_TYPE),
                listOf(
                    field("Surname", "MUSTERMANN", FieldValidationStatus.VALID),
                    field("GivenNames", "ERIKA", FieldValidationStatus.INVALID),
                    // Found through its common type.
                    field("DateOfBirth", "12.08.1964", FieldValidationStatus.NONE, commonType = "BirthDate"),
                    field("Photo", null, image = photo),
                ),
            )
        )
        assertEquals("MUSTERMANN", licence.surname!!.ocrResult.text)
        // The assertions here map VALID to true, INVALID to false and NONE to null; for SEPA
        // below, CONFIRMED also reads true.
        assertEquals(true, licence.surname!!.valid)
        assertEquals(false, licence.givenNames!!.valid)
        assertEquals("12.08.1964", licence.birthDate!!.ocrResult.text)
        assertNull(licence.birthDate!!.valid)
        assertSame(photo, licence.photo!!.image)
        // Fields absent from the document read as null rather than throwing.
        assertNull(licence.signature)
        assertNull(licence.address)

        // The library picks the wrapper from the document type and returns it untyped, hence the
        // cast.
        val sepa = BarcodeDocumentLibrary.wrapperFromGenericDocument(
            GenericDocument(
                type(SEPA.DOCUMENT_TYPE),
                listOf(
                    field("Amount", "EUR12.50", FieldValidationStatus.VALID),
                    field("ReceiverIBAN", "DE02120300000000202051", FieldValidationStatus.CONFIRMED),
                ),
            )
        ) as SEPA
        assertEquals("EUR12.50", sepa.amount!!.ocrResult.text)
        assertEquals(true, sepa.receiverIBAN!!.valid)
        assertNull(sepa.receiverBIC)

        // A wrapper refuses a document of another type; the library refuses an unknown type.
        assertThrows(Error::class.java) { SEPA(GenericDocument(type("VCard"))) }
        // The check above accepts any Error subclass, while this one needs an AssertionError in
        // particular.
        assertThrows(AssertionError::class.java) {
            BarcodeDocumentLibrary.wrapperFromGenericDocument(GenericDocument(type("Unknown")))
        }
    }
}
