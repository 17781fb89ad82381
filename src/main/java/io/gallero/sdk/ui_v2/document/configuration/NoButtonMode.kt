/*
 * Preview-button variant that carries a single visible flag. Deserializing from a map reads
 * visible and falls back to false when the key is absent; a present non-Boolean value makes the
 * cast throw. toJson writes _type plus visible, and clone copies the flag into a new instance.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class NoButtonMode(val visible: Boolean = false): PreviewButton(), Parcelable {
  override val _type: String = "NoButtonMode"

  /**
   * Deserialize
   */
  constructor(source: Map<String, Any>): this(visible = if(source.containsKey("visible")) source["visible"] as Boolean else false
    ,
    )


  /**
   * Deserialize
   */
  constructor(json: JSONObject) : this(JsonConverter.toMap(json))

  override fun clone(): NoButtonMode = NoButtonMode(visible)

  override fun toJson(config: ToJsonConfiguration): JSONObject =
    JSONObject().also {
      it.put("_type", _type)
      it.put("visible", visible)
    }

  companion object {
    @JvmStatic
    fun default() = NoButtonMode()
  }
}
