/*
 * Holds the look of the document flow's top and bottom bars and its orientation lock in five
 * mutable fields, each with a light, primary-color or unlocked default. An instance can be built
 * from a map or from a JSONObject, which is first turned into a map. toJson writes it back under
 * the same five keys, clone copies it, and it can pass through a Parcel. writeToParcel and
 * Creator.createFromParcel must keep one field order: status bar name, navigation bar name, the
 * two colors, then orientation name.
 */
package io.gallero.sdk.ui_v2.document.configuration

import io.gallero.sdk.ui_v2.common.NavigationBarMode
import json.JsonConverter

import android.os.Parcel
import android.os.Parcelable

import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.OrientationLockMode
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StatusBarMode

import org.json.JSONObject

data class DocumentFlowAppearanceConfiguration(
    var statusBarMode: StatusBarMode = StatusBarMode.LIGHT,
    var navigationBarMode: NavigationBarMode = NavigationBarMode.LIGHT,
    var topBarBackgroundColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
    var bottomBarBackgroundColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
    var orientationLockMode: OrientationLockMode = OrientationLockMode.NONE,
) : Parcelable {

    companion object {
        @JvmStatic
        fun default() = DocumentFlowAppearanceConfiguration()

        @JvmField
        val CREATOR: Parcelable.Creator<DocumentFlowAppearanceConfiguration> = Creator()
    }

    class Creator : Parcelable.Creator<DocumentFlowAppearanceConfiguration> {
        /**
         * Reads in the exact order writeToParcel writes. Enum names go through valueOf, and a null
         * string or null color fails at the !! with a NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): DocumentFlowAppearanceConfiguration {
            return DocumentFlowAppearanceConfiguration(
                StatusBarMode.valueOf(parcel.readString()!!),
                NavigationBarMode.valueOf(parcel.readString()!!),
                parcel.readParcelable<GalleroColor>(DocumentFlowAppearanceConfiguration::class.java.classLoader)!!,
                parcel.readParcelable<GalleroColor>(DocumentFlowAppearanceConfiguration::class.java.classLoader)!!,
                OrientationLockMode.valueOf(parcel.readString()!!),
            )
        }

        override fun newArray(size: Int): Array<DocumentFlowAppearanceConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    // Colors are copied into new instances; the enum modes are shared
    fun clone(): DocumentFlowAppearanceConfiguration = DocumentFlowAppearanceConfiguration(
        statusBarMode,
        navigationBarMode,
        GalleroColor(topBarBackgroundColor.value),
        GalleroColor(bottomBarBackgroundColor.value),
        orientationLockMode,
    )

    /**
     * Each absent key falls back to the same default as the primary constructor. A present value
     * must be a non-null String, or the cast throws.
     */
    constructor(source: Map<String, Any>) : this(
        statusBarMode = if (source.containsKey("statusBarMode")) StatusBarMode.fromJson(source["statusBarMode"] as String) else StatusBarMode.LIGHT,
        navigationBarMode = if (source.containsKey("navigationBarMode")) NavigationBarMode.fromJson(source["navigationBarMode"] as String) else NavigationBarMode.LIGHT,
        topBarBackgroundColor = if (source.containsKey("topBarBackgroundColor")) GalleroColor(source["topBarBackgroundColor"] as String, false) else GalleroColor("?sbColorPrimary", false),
        bottomBarBackgroundColor = if (source.containsKey("bottomBarBackgroundColor")) GalleroColor(source["bottomBarBackgroundColor"] as String, false) else GalleroColor("?sbColorPrimary", false),
        orientationLockMode = if (source.containsKey("orientationLockMode")) OrientationLockMode.fromJson(source["orientationLockMode"] as String) else OrientationLockMode.NONE,
    )

    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * config is not read. Every field is written, defaults included, under the keys the map
     * constructor reads.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("statusBarMode", statusBarMode.toJson())
            put("navigationBarMode", navigationBarMode.toJson())
            put("topBarBackgroundColor", topBarBackgroundColor.toJson())
            put("bottomBarBackgroundColor", bottomBarBackgroundColor.toJson())
            put("orientationLockMode", orientationLockMode.toJson())
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Field order must match createFromParcel. Enums are written by name, so renaming a constant
     * stops valueOf from reading parcels that hold the old name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(statusBarMode.name)
        parcel.writeString(navigationBarMode.name)
        parcel.writeParcelable(topBarBackgroundColor, flags)
        parcel.writeParcelable(bottomBarBackgroundColor, flags)
        parcel.writeString(orientationLockMode.name)
    }
}
