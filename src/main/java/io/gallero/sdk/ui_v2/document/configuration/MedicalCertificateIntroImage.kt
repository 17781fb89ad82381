/*
 * Marker configuration for a medical-certificate intro image that holds no fields. Its map and
 * JSON constructors ignore every entry they receive. Serializing writes only the _type
 * discriminator.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
class MedicalCertificateIntroImage() : IntroImage(),
  Parcelable {
  override val _type: String = "MedicalCertificateIntroImage"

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

  /**
   * There is no state to copy, so clone just builds a fresh instance.
   */
  override fun clone(): MedicalCertificateIntroImage = MedicalCertificateIntroImage()

  companion object {
    @JvmStatic
    fun default() = MedicalCertificateIntroImage()
  }
}
