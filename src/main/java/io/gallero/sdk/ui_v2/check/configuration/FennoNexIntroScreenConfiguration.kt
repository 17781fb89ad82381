/*
 * Holds the introduction sheet's colors, title, image, explanation and done button, and whether it
 * opens by itself. Input arrives as arguments, a map, or a JSONObject converted to a map. The
 * image is the one polymorphic field: it is built through FennoNexIntroImage.fromJson, which picks
 * the subclass by its "_type". clone and toJson walk the same fields, cloning or serializing each
 * nested value.
 */
package io.gallero.sdk.ui_v2.check.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The introduction sheet shown before scanning, automatically or from the top bar button.
 */
@Parcelize
data class FennoNexIntroScreenConfiguration(
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var handlerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var title: StyledText = StyledText(text = "?checkIntroTitle", color = GalleroColor("?sbColorOnSurface", false)),
    var image: FennoNexIntroImage = BrivoNexDefaultImage(),
    var explanation: StyledText = StyledText(text = "?checkIntroExplanation", color = GalleroColor("?sbColorOnSurface", false)),
    var doneButton: ButtonConfiguration = ButtonConfiguration(text = "?checkIntroDoneButton"),
    var showAutomatically: Boolean = false,
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        backgroundColor = if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("?sbColorSurface", false),
        handlerColor = if (source.containsKey("handlerColor")) GalleroColor(source["handlerColor"] as String, false) else GalleroColor("?sbColorOutline", false),
        dividerColor = if (source.containsKey("dividerColor")) GalleroColor(source["dividerColor"] as String, false) else GalleroColor("?sbColorOutline", false),
        title = if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any>) else StyledText(text = "?checkIntroTitle", color = GalleroColor("?sbColorOnSurface", false)),
        image = if (source.containsKey("image")) FennoNexIntroImage.fromJson(source["image"] as Map<String, Any>) else BrivoNexDefaultImage(),
        explanation = if (source.containsKey("explanation")) StyledText(source["explanation"] as Map<String, Any>) else StyledText(text = "?checkIntroExplanation", color = GalleroColor("?sbColorOnSurface", false)),
        doneButton = if (source.containsKey("doneButton")) ButtonConfiguration(source["doneButton"] as Map<String, Any>) else ButtonConfiguration(text = "?checkIntroDoneButton"),
        showAutomatically = if (source.containsKey("showAutomatically")) source["showAutomatically"] as Boolean else false,
    )

    /**
     * If the "image" map has a "_type" that is missing or not one of the three known names,
     * fromJson throws IllegalArgumentException and the whole configuration fails to build. Leaving
     * out "image" entirely gives BrivoNexDefaultImage instead.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * The image goes through cloneIntroImage, which each subclass must implement. The copy's image
     * therefore comes from that subclass's own clone rather than from the default.
     */
    fun clone(): FennoNexIntroScreenConfiguration = FennoNexIntroScreenConfiguration(
        backgroundColor = GalleroColor(backgroundColor.value),
        handlerColor = GalleroColor(handlerColor.value),
        dividerColor = GalleroColor(dividerColor.value),
        title = title.clone(),
        image = image.cloneIntroImage(),
        explanation = explanation.clone(),
        doneButton = doneButton.clone(),
        showAutomatically = showAutomatically,
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("backgroundColor", backgroundColor.toJson())
        put("handlerColor", handlerColor.toJson())
        put("dividerColor", dividerColor.toJson())
        put("title", title.toJson(config))
        // The image subclass writes itself, and what it puts under "_type" decides whether
        // fromJson can read it back.
        put("image", image.toJson(config))
        put("explanation", explanation.toJson(config))
        put("doneButton", doneButton.toJson(config))
        // Written as a plain Boolean; when missing on input, it reads as false.
        put("showAutomatically", showAutomatically)
    }

    companion object {
        /**
         * Static for Java callers; same as the no-argument constructor.
         */
        @JvmStatic
        fun default(): FennoNexIntroScreenConfiguration = FennoNexIntroScreenConfiguration()
    }
}
