/*
 * Sealed base for intro image variants, each able to produce JSON and a copy of itself. The
 * companion invoke picks a subclass from the "_type" entry of a map, and the named factories build
 * each of the three variants directly.
 */
package io.gallero.sdk.ui_v2.documentdataextractor.configuration

import android.os.Parcelable

sealed class DocumentDataExtractorIntroImage : Parcelable {

  abstract fun toJson(config: io.gallero.sdk.common.ToJsonConfiguration = io.gallero.sdk.common.ToJsonConfiguration.default()): org.json.JSONObject

  abstract fun clone(): DocumentDataExtractorIntroImage

  abstract val _type: String

  companion object {

@JvmStatic
operator fun invoke(source: Map<String, Any>): DocumentDataExtractorIntroImage {
  // A missing or unrecognised "_type" reaches the else branch, and a missing one puts null into
  // the message.
  return when (source["_type"]) {
      "DocumentDataIntroDefaultImage" -> DocumentDataIntroDefaultImage(source)
"DocumentDataIntroNoImage" -> DocumentDataIntroNoImage(source)
"DocumentDataIntroCustomImage" -> DocumentDataIntroCustomImage(source)
    else -> {
      throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
    }
  }
}

    @JvmStatic
    fun documentDataIntroDefaultImage(): DocumentDataIntroDefaultImage {
      return DocumentDataIntroDefaultImage()
    }

    @JvmStatic
    fun documentDataIntroNoImage(): DocumentDataIntroNoImage {
      return DocumentDataIntroNoImage()
    }

    @JvmStatic
    fun documentDataIntroCustomImage(uri: String): DocumentDataIntroCustomImage {
      return DocumentDataIntroCustomImage(uri)
    }
  }
}
