/*
 * Holds two image-serialization settings and converts them to and from a map, a JSONObject and an
 * Android Parcel. The map constructor gives absent keys the primary constructor's defaults, and
 * the JSON constructor goes through it. Parcel writing and ConfigurationCreator must agree on
 * field order: an int flag, then the enum name.
 */
package io.gallero.sdk.common

import android.os.Parcel
import android.os.Parcelable
import json.JsonConverter
import org.json.JSONObject

/**
 * A configuration object which defines how to handle images while serializing SDK objects.
 *
 * @property serializeImages Indicates if images should be serialized or just their file path
 * @property imageSerializationMode Defines the image serialization mode
 */
public data class ToJsonConfiguration constructor(
  val serializeImages: Boolean = true,
  val imageSerializationMode: ImageSerializationMode = ImageSerializationMode.REFERENCE,
) : Parcelable {

  /** Creates a copy of this object */
  public fun clone(): ToJsonConfiguration = ToJsonConfiguration(
    serializeImages = serializeImages,
    imageSerializationMode = imageSerializationMode
  )

  /**
   * Only absent keys get defaults; a present key holding another type fails the cast with
   * ClassCastException.
   */
  public constructor(source: Map<String, Any>) : this(
    serializeImages = if (source.containsKey("serializeImages"))
      source["serializeImages"] as Boolean else true,
    imageSerializationMode = if (source.containsKey("imageSerializationMode"))
      ImageSerializationMode.from(source["imageSerializationMode"] as String) else ImageSerializationMode.REFERENCE,
  )

  public constructor(json: JSONObject) : this(source = JsonConverter.toMap(json))

  /**
   * The config argument is never read, so every call writes both fields the same way.
   */
  public fun toJson(config: ToJsonConfiguration = default()): JSONObject {
    val obj = JSONObject()
    obj.put("serializeImages", serializeImages)
    obj.put("imageSerializationMode", imageSerializationMode.toJson())
    return obj
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    // True is written as 1, and createFromParcel reads any nonzero value back as true.
    out.writeInt(if (this.serializeImages) 1 else 0)
    // The constant's name is written so that valueOf can rebuild it when reading.
    out.writeString(this.imageSerializationMode.name)
  }

  override fun describeContents(): Int = 0

  public companion object {
    @JvmStatic
    public fun default(): ToJsonConfiguration = ToJsonConfiguration()

    @JvmField
    public val CREATOR: Parcelable.Creator<ToJsonConfiguration> = ConfigurationCreator()
  }

  class ConfigurationCreator : Parcelable.Creator<ToJsonConfiguration> {
    override fun newArray(size: Int): Array<ToJsonConfiguration?> = arrayOfNulls(size)

    /**
     * A null string read here throws NullPointerException through the !! operator.
     */
    override fun createFromParcel(parcel: Parcel): ToJsonConfiguration = ToJsonConfiguration(
      serializeImages = parcel.readInt() != 0,
      imageSerializationMode = ImageSerializationMode.valueOf(parcel.readString()!!)
    )
  }
}
