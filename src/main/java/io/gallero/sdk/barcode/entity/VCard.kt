/*
 * Wraps a generic document tree holding a parsed vCard into typed Kotlin objects. The top-level
 * wrapper, when constructed, looks up named child documents and turns each one into a typed entry.
 * Properties that may occur once become nullable fields, repeatable ones become lists, and the
 * version child is mandatory. Every entry type extends one shared base, whose initializer pulls a
 * raw value plus lists of type modifiers and values out of the entry's own fields. All reading
 * happens eagerly in constructors, and every field is a val fixed once construction finishes.
 */
package io.gallero.sdk.barcode.entity

import document.wrappers.DocumentWrapper
import document.wrappers.FieldValidationInfo
import document.wrappers.findChild
import document.wrappers.findChildren
import document.wrappers.findField
import document.wrappers.findFields
import io.gallero.sdk.genericdocument.entity.GenericDocument
import factories.TextFieldFactory

/**
 * Top-level wrapper whose init block reads every child entry from the passed document. A VCard is
 * complete as soon as the constructor returns, and construction fails outright if the Version
 * child is missing.
 */
class VCard(document: GenericDocument) : DocumentWrapper(document) {

    /**
     * Like every entry type below, Agent only fixes its type names and hands DOCUMENT_TYPE to the
     * base as requiredDocumentType, while all field reading comes from Entry.
     * DOCUMENT_NORMALIZED_TYPE is the same name with a "VCard." prefix, here "VCard.Agent".
     */
    class Agent(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Agent"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Agent"
        }
        /**
         * This backing field is assigned in the subclass constructor only after Entry's init has
         * already run, because superclass initialization comes first in Kotlin.
         */
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    class Anniversary(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Anniversary"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Anniversary"
        }
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    class Birthday(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Birthday"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Birthday"
        }
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    class BusyTimeURL(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "BusyTimeURL"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.BusyTimeURL"
        }
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    class CalendarURI(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "CalendarURI"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.CalendarURI"
        }
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    class CalendarURIForRequests(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "CalendarURIForRequests"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.CalendarURIForRequests"
        }
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    class Categories(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Categories"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Categories"
        }
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    class Classification(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Classification"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Classification"
        }
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    class ClientPIDMap(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "ClientPIDMap"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.ClientPIDMap"
        }
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    class Custom(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Custom"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Custom"
        }
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    class DeliveryAddress(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "DeliveryAddress"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.DeliveryAddress"
        }
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    class Email(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Email"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Email"
        }
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    /**
     * Open base for all entry types. Its init runs during the subclass constructor's call to the
     * superclass, before the subclass's own requiredDocumentType override is assigned, so this
     * init must not depend on that value and reads only the wrapped document.
     */
    open class Entry(document: GenericDocument) : DocumentWrapper(document) {

        /**
         * Text field built from the single RawValue field of this entry's document.
         */
        val rawValue: FieldValidationInfo

        /**
         * Holds one FieldValidationInfo per TypeModifier field, so its size equals the number of
         * such fields found, in the order findFields returns them.
         */
        val typeModifiers: List<FieldValidationInfo>

        /**
         * Uses the same scheme as typeModifiers but for Value fields; for example, three Value
         * fields found give a three-element list in the same order.
         */
        val values: List<FieldValidationInfo>

        init {

            val rawValueField = document.findField(FieldNames.RAW_VALUE)
            // rawValue is the only member routed through TextFieldFactory, and the same field
            // object is passed as both arguments. Type modifiers and values wrap their fields in
            // FieldValidationInfo directly.
            this.rawValue = TextFieldFactory.create(rawValueField, rawValueField)

            // findFields collects every field with this name, whereas findField above takes a
            // single one, which is why rawValue is singular and the other two members are lists.
            val typeModifiersFields = document.findFields(FieldNames.TYPE_MODIFIER)
            this.typeModifiers = typeModifiersFields.map { FieldValidationInfo(it) }

            val valuesFields = document.findFields(FieldNames.VALUE)
            this.values = valuesFields.map { FieldValidationInfo(it) }
        }

        /**
         * Field names used for lookups inside an entry's own document; changing a string here
         * changes which fields every entry type reads.
         */
        object FieldNames {
            const val RAW_VALUE = "RawValue"
            const val TYPE_MODIFIER = "TypeModifier"
            const val VALUE = "Value"
        }

        /**
         * The same three names qualified with the "VCard.Entry." prefix, so RawValue becomes
         * VCard.Entry.RawValue. The lookups in init use FieldNames, not these.
         */
        object NormalizedFieldNames {
            const val RAW_VALUE = "VCard.Entry.RawValue"
            const val TYPE_MODIFIER = "VCard.Entry.TypeModifier"
            const val VALUE = "VCard.Entry.Value"
        }
    }

    class FormattedName(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "FormattedName"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.FormattedName"
        }
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    class Gender(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Gender"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Gender"
        }
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    class GeoLocation(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "GeoLocation"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.GeoLocation"
        }
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    class IMPP(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "IMPP"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.IMPP"
        }
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    class Kind(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Kind"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Kind"
        }
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    class Label(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Label"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Label"
        }
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    class Languages(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Languages"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Languages"
        }
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    class Logo(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Logo"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Logo"
        }
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    class Member(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Member"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Member"
        }
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    class Name(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Name"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Name"
        }
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    class Nickname(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Nickname"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Nickname"
        }
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    class Note(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Note"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Note"
        }
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    class Organisation(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Organisation"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Organisation"
        }
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    class Photo(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Photo"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Photo"
        }
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    class ProductId(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "ProductId"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.ProductId"
        }
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    class PublicKey(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "PublicKey"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.PublicKey"
        }
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    class Related(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Related"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Related"
        }
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    class Revision(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Revision"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Revision"
        }
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    class Role(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Role"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Role"
        }
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    class SortString(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "SortString"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.SortString"
        }
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    class Sound(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Sound"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Sound"
        }
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    class Source(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Source"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Source"
        }
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    class TelephoneNumber(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "TelephoneNumber"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.TelephoneNumber"
        }
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    class TimeZone(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "TimeZone"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.TimeZone"
        }
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    class Title(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Title"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Title"
        }
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    class UID(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "UID"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.UID"
        }
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    class URL(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "URL"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.URL"
        }
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    class Version(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Version"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Version"
        }
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    class XML(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "XML"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.XML"
        }
        override val requiredDocumentType = DOCUMENT_TYPE
    }

    /**
     * VCard's own required type is "VCard", taken from the companion below. Each nested entry
     * class overrides the same property with its own name.
     */
    override val requiredDocumentType = DOCUMENT_TYPE

    /**
     * Non-null because the init block forces the Version child with !!. A document without one
     * makes the constructor throw a NullPointerException instead of producing a VCard.
     */
    val version: Version

    /**
     * Repeatable properties are lists with one wrapper per child of that name, in the order
     * findChildren returns them.
     */
    val sources: List<Source>

    /**
     * Single-occurrence properties are nullable and stay null when findChild finds no child of
     * that name.
     */
    val kind: Kind?

    val xmls: List<XML>

    val name: Name?

    val formattedName: FormattedName?

    val nicknames: List<Nickname>

    val birthday: Birthday?

    val anniversary: Anniversary?

    val gender: Gender?

    val deliveryAddresses: List<DeliveryAddress>

    val labels: List<Label>

    val photos: List<Photo>

    val telephoneNumbers: List<TelephoneNumber>

    val emails: List<Email>

    val impps: List<IMPP>

    val languageses: List<Languages>

    val timeZones: List<TimeZone>

    val geoLocations: List<GeoLocation>

    val titles: List<Title>

    val roles: List<Role>

    val logos: List<Logo>

    val agents: List<Agent>

    val organisations: List<Organisation>

    val members: List<Member>

    val relateds: List<Related>

    val categorieses: List<Categories>

    val notes: List<Note>

    val productId: ProductId?

    val revision: Revision?

    val sounds: List<Sound>

    val uid: UID?

    val clientPIDMaps: List<ClientPIDMap>

    val urls: List<URL>

    val publicKeys: List<PublicKey>

    val busyTimeURLS: List<BusyTimeURL>

    val calendarURIForRequestss: List<CalendarURIForRequests>

    val calendarURwe: List<CalendarURI>

    val sortString: SortString?

    val classification: Classification?

    val customs: List<Custom>

    /**
     * Both names are equal here, because the top level gets no "VCard." prefix, unlike the nested
     * entries.
     */
    companion object {
        const val DOCUMENT_TYPE = "VCard"
        const val DOCUMENT_NORMALIZED_TYPE = "VCard"
    }

    /**
     * Each line looks up children by a string literal that matches the nested class's
     * DOCUMENT_TYPE but is written out by hand. Renaming a constant therefore does not change
     * which child is read, and the two must be kept in step.
     */
    init {
        // Version is read first and is the only child forced with !!, so a missing Version aborts
        // construction before any other child is wrapped.
        this.version = Version(document.findChild("Version")!!)
        // Each child is passed to its entry constructor, which in turn runs Entry's field lookups.
        // An exception from any single entry aborts the whole VCard.
        this.sources = document.findChildren("Source").map { Source(it) }
        // For optional singletons, ?.let turns a missing child into null without building an
        // entry. If several children share the name, findChild decides which one is returned, not
        // this code.
        this.kind = document.findChild("Kind")?.let { Kind(it) }
        this.xmls = document.findChildren("XML").map { XML(it) }
        this.name = document.findChild("Name")?.let { Name(it) }
        this.formattedName = document.findChild("FormattedName")?.let { FormattedName(it) }
        this.nicknames = document.findChildren("Nickname").map { Nickname(it) }
        this.birthday = document.findChild("Birthday")?.let { Birthday(it) }
        this.anniversary = document.findChild("Anniversary")?.let { Anniversary(it) }
        this.gender = document.findChild("Gender")?.let { Gender(it) }
        this.deliveryAddresses = document.findChildren("DeliveryAddress").map { DeliveryAddress(it) }
        this.labels = document.findChildren("Label").map { Label(it) }
        this.photos = document.findChildren("Photo").map { Photo(it) }
        this.telephoneNumbers = document.findChildren("TelephoneNumber").map { TelephoneNumber(it) }
        this.emails = document.findChildren("Email").map { Email(it) }
        this.impps = document.findChildren("IMPP").map { IMPP(it) }
        this.languageses = document.findChildren("Languages").map { Languages(it) }
        this.timeZones = document.findChildren("TimeZone").map { TimeZone(it) }
        this.geoLocations = document.findChildren("GeoLocation").map { GeoLocation(it) }
        this.titles = document.findChildren("Title").map { Title(it) }
        this.roles = document.findChildren("Role").map { Role(it) }
        this.logos = document.findChildren("Logo").map { Logo(it) }
        this.agents = document.findChildren("Agent").map { Agent(it) }
        this.organisations = document.findChildren("Organisation").map { Organisation(it) }
        this.members = document.findChildren("Member").map { Member(it) }
        this.relateds = document.findChildren("Related").map { Related(it) }
        this.categorieses = document.findChildren("Categories").map { Categories(it) }
        this.notes = document.findChildren("Note").map { Note(it) }
        this.productId = document.findChild("ProductId")?.let { ProductId(it) }
        this.revision = document.findChild("Revision")?.let { Revision(it) }
        this.sounds = document.findChildren("Sound").map { Sound(it) }
        this.uid = document.findChild("UID")?.let { UID(it) }
        this.clientPIDMaps = document.findChildren("ClientPIDMap").map { ClientPIDMap(it) }
        this.urls = document.findChildren("URL").map { URL(it) }
        this.publicKeys = document.findChildren("PublicKey").map { PublicKey(it) }
        this.busyTimeURLS = document.findChildren("BusyTimeURL").map { BusyTimeURL(it) }
        this.calendarURIForRequestss = document.findChildren("CalendarURIForRequests").map { CalendarURIForRequests(it) }
        this.calendarURwe = document.findChildren("CalendarURI").map { CalendarURI(it) }
        this.sortString = document.findChild("SortString")?.let { SortString(it) }
        this.classification = document.findChild("Classification")?.let { Classification(it) }
        // Custom children get the same Entry layout as the rest, so only their RawValue,
        // TypeModifier and Value fields are read in Entry's init.
        this.customs = document.findChildren("Custom").map { Custom(it) }
    }
}
