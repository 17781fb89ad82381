/*
 * Defines a deprecated page record kept for compatibility with older SDK versions. It holds an id,
 * a corner polygon, a detection status, a legacy single filter plus a list of parametric filters,
 * an image size limit and an image source, and it can travel both as a Parcelable and as a
 * Serializable. Each secondary constructor fills the fields it omits with NONE for the filter, an
 * empty filter list, a default Size and UNDEFINED for the source. writeToParcel and
 * CREATOR.createFromParcel must read and write the fields in exactly the same order.
 */
package io.gallero.sdk.persistence.page.legacy

import android.graphics.PointF
import android.os.Parcel
import android.os.Parcelable
import io.gallero.page.PageImageSource
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.process.ImageFilterType
import java.io.Serializable
import java.util.UUID

@Deprecated("Only use it for backward compatibility with older SDK versions.")
data class Page(
    val pageId: String = UUID.randomUUID().toString(),
    val polygon: List<PointF> = emptyList(),
    val detectionStatus: DocumentDetectionStatus = DocumentDetectionStatus.OK,
    @Deprecated("Use parametricFilters instead.")
    val filter: ImageFilterType = ImageFilterType.NONE,
    val parametricFilters: List<ParametricFilter> = emptyList(),
    val documentImageSizeLimit: Size = Size(),
    val pageImageSource: PageImageSource = PageImageSource.UNDEFINED
) : Parcelable, Serializable {
    /**
     * The filter parameter has no default here, which keeps calls that name a filter from matching
     * the overloads that take parametric filters.
     */
    @Deprecated("Use parametricFilters instead.")
    constructor(
        pageId: String = UUID.randomUUID().toString(),
        polygon: List<PointF> = emptyList(),
        detectionStatus: DocumentDetectionStatus = DocumentDetectionStatus.OK,
        filter: ImageFilterType
    ) : this(
        pageId,
        polygon,
        detectionStatus,
        filter,
        emptyList(),
        Size(),
        PageImageSource.UNDEFINED
    )

    constructor(
        pageId: String = UUID.randomUUID().toString(),
        polygon: List<PointF> = emptyList(),
        detectionStatus: DocumentDetectionStatus = DocumentDetectionStatus.OK,
        parametricFilters: List<ParametricFilter> = emptyList()
    ) : this(
        pageId,
        polygon,
        detectionStatus,
        ImageFilterType.NONE,
        parametricFilters,
        Size(),
        PageImageSource.UNDEFINED
    )

    /**
     * A null filter becomes an empty list; a non-null one becomes a one-element list.
     */
    constructor(
        pageId: String = UUID.randomUUID().toString(),
        polygon: List<PointF> = emptyList(),
        detectionStatus: DocumentDetectionStatus = DocumentDetectionStatus.OK,
        parametricFilter: ParametricFilter? = null
    ) : this(
        pageId,
        polygon,
        detectionStatus,
        ImageFilterType.NONE,
        parametricFilter?.let { listOf(it) } ?: emptyList(),
        Size(),
        PageImageSource.UNDEFINED
    )

    constructor(
        pageId: String = UUID.randomUUID().toString(),
        polygon: List<PointF> = emptyList(),
        detectionStatus: DocumentDetectionStatus = DocumentDetectionStatus.OK
    ) : this(
        pageId,
        polygon,
        detectionStatus,
        ImageFilterType.NONE,
        emptyList(),
        Size(),
        PageImageSource.UNDEFINED
    )

    /**
     * documentImageSizeLimit has no default, so callers must pass it to pick this overload.
     */
    constructor(
        pageId: String = UUID.randomUUID().toString(),
        polygon: List<PointF> = emptyList(),
        detectionStatus: DocumentDetectionStatus = DocumentDetectionStatus.OK,
        parametricFilters: List<ParametricFilter> = emptyList(),
        documentImageSizeLimit: Size
    ) : this(
        pageId,
        polygon,
        detectionStatus,
        ImageFilterType.NONE,
        parametricFilters,
        documentImageSizeLimit,
        PageImageSource.UNDEFINED
    )

    override fun describeContents(): Int = 0

    /**
     * Each list is written as its size followed by its elements, so the reader knows how many
     * items to read back. Enums are written by name, so renaming a constant breaks reading of
     * parcels written earlier.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pageId)
        parcel.writeInt(polygon.size)
        polygon.forEach { parcel.writeParcelable(it, flags) }
        parcel.writeString(detectionStatus.name)
        parcel.writeString(filter.name)
        parcel.writeInt(parametricFilters.size)
        parametricFilters.forEach { parcel.writeParcelable(it, flags) }
        // Size is not Parcelable, so it goes through Java serialization.
        parcel.writeSerializable(documentImageSizeLimit)
        parcel.writeString(pageImageSource.name)
    }

    /**
     * Both dimensions default to Int.MAX_VALUE, and Page uses this as the default for
     * documentImageSizeLimit.
     */
    data class Size(val width: Int = Int.MAX_VALUE, val height: Int = Int.MAX_VALUE) : Serializable

    @Suppress("UNCHECKED_CAST")
    companion object CREATOR : Parcelable.Creator<Page> {
        override fun createFromParcel(parcel: Parcel): Page {
            // A null string read here throws NullPointerException.
            val pageId = parcel.readString()!!
            val polygonSize = parcel.readInt()
            // The list is typed nullable because readParcelable can return null. The cast when
            // building the Page is unchecked and does not filter out nulls.
            val polygon = ArrayList<PointF?>(polygonSize)
            for (i in 0 until polygonSize) {
                // Page's class loader is used to load the PointF and ParametricFilter classes
                // stored in the parcel.
                polygon.add(parcel.readParcelable(Page::class.java.classLoader))
            }
            // valueOf throws IllegalArgumentException when the stored name matches no constant.
            val detectionStatus = DocumentDetectionStatus.valueOf(parcel.readString()!!)
            val filter = ImageFilterType.valueOf(parcel.readString()!!)
            val parametricFiltersSize = parcel.readInt()
            val parametricFilters = ArrayList<ParametricFilter?>(parametricFiltersSize)
            for (i in 0 until parametricFiltersSize) {
                parametricFilters.add(parcel.readParcelable(Page::class.java.classLoader))
            }
            // The cast throws ClassCastException if the parcel holds any other serialized object
            // at this position.
            val documentImageSizeLimit = parcel.readSerializable() as Size
            val pageImageSource = PageImageSource.valueOf(parcel.readString()!!)
            return Page(
                pageId,
                polygon as List<PointF>,
                detectionStatus,
                filter,
                parametricFilters as List<ParametricFilter>,
                documentImageSizeLimit,
                pageImageSource
            )
        }

        /**
         * Returns an array of nulls of the requested length, which the Parcelable framework fills
         * in.
         */
        override fun newArray(size: Int): Array<out Page?> = arrayOfNulls(size)
    }
}
