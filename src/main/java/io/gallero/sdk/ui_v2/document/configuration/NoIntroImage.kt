/*
 * Intro-image variant with no fields. Its map and JSON constructors ignore their input, and toJson
 * emits only the _type discriminator. Both clone and default return a fresh instance, since there
 * is nothing to copy.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
class NoIntroImage() : IntroImage(),
  Parcelable {
  override val _type: String = "NoIntroImage"

  /**
   * Deserialize
   */
  constructor(source: Map<String, Any>) : this() {
  }

  /**
   * Deserialize
   */
  constructor(json: JSONObject) : this(JsonConverter.toMap(json))
  override fun toJson(config: ToJsonConfiguration): JSONObject =
    JSONObject().also {
      it.put("_type", _type)
    }

  override fun clone(): NoIntroImage = NoIntroImage()

  companion object {
    @JvmStatic
    fun default() = NoIntroImage()
  }
}
