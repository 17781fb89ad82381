/*
 * Preview-button variant that configures an accessibility description, a placeholder colour and a
 * page-counter badge, each defaulting to theme reference strings. The map constructor takes each
 * key when it is present and otherwise rebuilds the same default as the primary constructor, so a
 * missing key yields the default value. Casts there throw if a present value has the wrong type.
 * toJson writes _type and every field, delegating nested ones to their own serializers.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.BadgeStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class PagePreviewMode(var accessibilityDescription: String = "?accessibilityDescriptionCameraPreviewButton",
                           var imagePlaceholderColor: GalleroColor = GalleroColor("?sbColorOnSurfaceVariant", false),
                           var pageCounter: BadgeStyle = BadgeStyle(true, BackgroundStyle(GalleroColor("?sbColorSurface", false), GalleroColor("?sbColorSurface", false)), GalleroColor("?sbColorPrimary", false))): PreviewButton(), Parcelable {
  override val _type: String = "PagePreviewMode"

  /**
   * Deserialize
   */
  constructor(source: Map<String, Any>): this(accessibilityDescription = if(source.containsKey("accessibilityDescription")) source["accessibilityDescription"] as String else "?accessibilityDescriptionCameraPreviewButton"
    , imagePlaceholderColor = if(source.containsKey("imagePlaceholderColor")) GalleroColor(source["imagePlaceholderColor"] as String, false) else GalleroColor("?sbColorOnSurfaceVariant", false)
    , pageCounter = if(source.containsKey("pageCounter")) BadgeStyle(source["pageCounter"] as Map<String, Any?>) else BadgeStyle(true, BackgroundStyle(GalleroColor("?sbColorSurface", false), GalleroColor("?sbColorSurface", false)), GalleroColor("?sbColorPrimary", false))
    ,
    )


  /**
   * Deserialize
   */
  constructor(json: JSONObject) : this(JsonConverter.toMap(json))

  /**
   * Rather than sharing the mutable nested objects, clone rebuilds the colour from its value with
   * the one-argument constructor and copies the badge through its own clone.
   */
  override fun clone(): PagePreviewMode = PagePreviewMode(accessibilityDescription, GalleroColor(imagePlaceholderColor.value), pageCounter.clone())

  override fun toJson(config: ToJsonConfiguration): JSONObject =
    JSONObject().also {
      it.put("_type", _type)
      it.put("accessibilityDescription", accessibilityDescription)
      it.put("imagePlaceholderColor", imagePlaceholderColor.toJson() )
      // Only the badge serializer receives config; the colour's toJson takes no arguments.
      it.put("pageCounter", pageCounter.toJson(config) )
    }

  companion object {
    @JvmStatic
    fun default() = PagePreviewMode()
  }
}
