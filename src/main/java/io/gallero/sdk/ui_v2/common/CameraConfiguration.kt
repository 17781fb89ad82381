/*
 * Holds the camera settings as mutable properties with defaults, and moves them between a Parcel,
 * a JSON object or key map, and copies. Parcel writing and reading are paired by hand, so
 * writeToParcel and CREATOR must read and write the same fields in the same order. JSON input is
 * turned into a map and then read by the map constructor, which falls back to the defaults for
 * absent keys. toJson writes values under the same keys that the map constructor reads.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.toMap
import org.json.JSONArray
import org.json.JSONObject

data class CameraConfiguration(
    var cameraModule: CameraModule = CameraModule.BACK,
    var zoomSteps: List<Double> = listOf(1.0, 2.0, 5.0),
    var defaultZoomFactor: Double = 1.0,
    var flashEnabled: Boolean = false,
    var minFocusDistanceLock: Boolean = false,
    var touchToFocusEnabled: Boolean = false,
    var pinchToZoomEnabled: Boolean = true,
    var orientationLockMode: OrientationLockMode = OrientationLockMode.NONE,
    var cameraPreviewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN,
    var fpsLimit: Int = 20,

) : Parcelable {

    companion object {

        /**
         * Returns a new instance on each call, so callers can change its var properties without
         * affecting other callers.
         */
        @JvmStatic
        fun default() = CameraConfiguration()

        @JvmField
        val CREATOR = object : Parcelable.Creator<CameraConfiguration> {
            // Reads fields in exactly the order writeToParcel writes them. For example, zoomSteps
            // [1.0, 2.0, 5.0] arrives as the count 3 followed by three doubles. Any nonzero int
            // means true. A null enum name fails on !!, and an unknown name makes valueOf throw.
            override fun createFromParcel(parcel: Parcel) = CameraConfiguration(
                cameraModule = CameraModule.valueOf(parcel.readString()!!),
                zoomSteps = (0 until parcel.readInt()).map { parcel.readDouble() },
                defaultZoomFactor = parcel.readDouble(),
                flashEnabled = parcel.readInt() != 0,
                minFocusDistanceLock = parcel.readInt() != 0,
                touchToFocusEnabled = parcel.readInt() != 0,
                pinchToZoomEnabled = parcel.readInt() != 0,
                orientationLockMode = OrientationLockMode.valueOf(parcel.readString()!!),
                cameraPreviewMode = CameraPreviewMode.valueOf(parcel.readString()!!),
                fpsLimit = parcel.readInt(),

            )

            // Part of the Parcelable.Creator contract: it gives the framework a typed array of
            // nulls to fill.
            override fun newArray(size: Int): Array<CameraConfiguration?> = arrayOfNulls(size)
        }
    }

    /**
     * Converts the JSON with toMap, then reads it through the map constructor. There, a key that
     * is present but holds null or a value of the wrong type throws on its cast rather than taking
     * the default. Numeric values accept any Number, so an fpsLimit of 30.7 becomes 30.
     */
    constructor(json: JSONObject) : this(json.toMap())

    // Keys missing from the map fall back to the default values.
    constructor(source: Map<String, Any?>) : this(
            cameraModule = if (source.containsKey("cameraModule"))
                CameraModule.fromString(source["cameraModule"] as String)
            else
                CameraModule.BACK,
            zoomSteps = if (source.containsKey("zoomSteps"))
                (source["zoomSteps"] as List<Any?>)
                .map { (it as Number).toDouble() }.toList()
            else
                listOf(1.0, 2.0, 5.0),
            defaultZoomFactor = if (source.containsKey("defaultZoomFactor"))
                (source["defaultZoomFactor"] as Number).toDouble()
            else
                1.0,

            flashEnabled = if (source.containsKey("flashEnabled"))
                source["flashEnabled"] as Boolean
            else
                false,
            minFocusDistanceLock = if (source.containsKey("minFocusDistanceLock"))
                source["minFocusDistanceLock"] as Boolean
            else
                false,
            touchToFocusEnabled = if (source.containsKey("touchToFocusEnabled"))
                source["touchToFocusEnabled"] as Boolean
            else
                false,
            pinchToZoomEnabled = if (source.containsKey("pinchToZoomEnabled"))
                source["pinchToZoomEnabled"] as Boolean
            else
                true,
            orientationLockMode = if (source.containsKey("orientationLockMode"))
                OrientationLockMode.fromString(source["orientationLockMode"] as String)
            else
                OrientationLockMode.NONE,
            cameraPreviewMode = if (source.containsKey("cameraPreviewMode"))
                CameraPreviewMode.fromString(source["cameraPreviewMode"] as String)
            else
                CameraPreviewMode.FILL_IN,
            fpsLimit = if (source.containsKey("fpsLimit"))
                (source["fpsLimit"] as Number).toInt()
            else
                20,

    )

    /**
     * Builds a new zoomSteps list through map, so the copy does not hold the same list instance.
     * All other fields are enums or primitives and are copied by value.
     */
    fun clone() = CameraConfiguration(
      cameraModule = cameraModule,
      zoomSteps = zoomSteps.map { it.toDouble() },
      defaultZoomFactor = defaultZoomFactor,
      flashEnabled = flashEnabled,
      minFocusDistanceLock = minFocusDistanceLock,
      touchToFocusEnabled = touchToFocusEnabled,
      pinchToZoomEnabled = pinchToZoomEnabled,
      orientationLockMode = orientationLockMode,
      cameraPreviewMode = cameraPreviewMode,
      fpsLimit = fpsLimit,
    )

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cameraModule.name)
        // Writes the list length first so that createFromParcel knows how many doubles to read.
        dest.writeInt(zoomSteps.size)
        zoomSteps.forEach { dest.writeDouble(it) }
        dest.writeDouble(defaultZoomFactor)
        // Booleans are written as 1 or 0, because createFromParcel reads them back as ints.
        dest.writeInt(if (flashEnabled) 1 else 0)
        dest.writeInt(if (minFocusDistanceLock) 1 else 0)
        dest.writeInt(if (touchToFocusEnabled) 1 else 0)
        dest.writeInt(if (pinchToZoomEnabled) 1 else 0)
        // Enums travel by their constant name, so renaming a constant breaks unparcelling of data
        // written under the old name.
        dest.writeString(orientationLockMode.name)
        dest.writeString(cameraPreviewMode.name)
        dest.writeInt(fpsLimit)
    }

    /**
     * Uses the same keys that the map constructor reads. The enums are written through their own
     * toJson.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().apply {
        put("cameraModule", cameraModule.toJson())
        // Writes zoomSteps as a JSON array of numbers, which the map constructor reads back as a
        // list of Number.
        put("zoomSteps", JSONArray().apply {
            zoomSteps.forEach {
                put(it.toDouble())
            }
        })
        put("defaultZoomFactor", defaultZoomFactor.toDouble())
        put("flashEnabled", flashEnabled)
        put("minFocusDistanceLock", minFocusDistanceLock)
        put("touchToFocusEnabled", touchToFocusEnabled)
        put("pinchToZoomEnabled", pinchToZoomEnabled)
        put("orientationLockMode", orientationLockMode.toJson())
        put("cameraPreviewMode", cameraPreviewMode.toJson())
        put("fpsLimit", fpsLimit)
    }
}
