/*
 * Converts channel map data into SDK page, size and camera or view configuration types, and a Page
 * back into a Gson tree. Each HashMap extension writes the map out as JSON text through org.json
 * JSONObject and parses that text with Gson into the target class. Because of this, map keys must
 * match the field names Gson uses for that class, and keys that match no field are skipped.
 */
package io.gallero.sdk.flutter

import com.google.gson.Gson
import com.google.gson.JsonObject

import io.gallero.sdk.flutter.camera.config.BarcodeClassicCameraConfiguration
import io.gallero.sdk.flutter.camera.config.BarcodeItemOverlayViewConfig
import io.gallero.sdk.flutter.camera.config.ContourConfiguration
import io.gallero.sdk.flutter.camera.config.CroppingViewConfig
import io.gallero.sdk.flutter.camera.config.DocumentClassicCameraConfiguration
import io.gallero.sdk.flutter.camera.config.FinderConfig
import io.gallero.sdk.flutter.camera.config.McClassicCameraConfiguration
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor

import org.json.JSONObject

// Hands a present value to the callback and returns it with an unchecked cast, or null when absent.
@Suppress("UNCHECKED_CAST")
fun <T> Map<String, Any>.checkParam(name: String, value: (Any) -> Unit = {}) =
    this[name]?.let { value.invoke(it); it } as T?


fun Page.toJson(gson: Gson): JsonObject =
    gson.toJsonTree(this) as JsonObject

/**
 * JSONObject turns nested maps and lists into JSON objects and arrays before Gson parses the text,
 * so nested Page data must arrive as maps.
 */
fun HashMap<String, Any?>.toPage(gson: Gson): Page =
    gson.fromJson(JSONObject(this).toString(), Page::class.java)

fun HashMap<String, Any?>.toSize(gson: Gson): Page.Size =
    gson.fromJson(JSONObject(this).toString(), Page.Size::class.java)

/**
 * This targets the size type nested in the storage processor's configuration, not Page.Size above,
 * though both use the same string round trip.
 */
fun HashMap<String, Any?>.toPageProcessorSizeConfig(gson: Gson): PageStorageProcessor.Configuration.Size =
    gson.fromJson(JSONObject(this).toString(), PageStorageProcessor.Configuration.Size::class.java)

/**
 * Each config below is built fresh from the map with nothing cached, so every call parses the
 * whole map again.
 */
fun HashMap<String, Any?>.toDocumentScannerConfig(gson: Gson): DocumentClassicCameraConfiguration =
    gson.fromJson(
        JSONObject(this).toString(), DocumentClassicCameraConfiguration::class.java
    )

fun HashMap<String, Any?>.toMedicalCertificateConfig(gson: Gson): McClassicCameraConfiguration =
    gson.fromJson(
        JSONObject(this).toString(), McClassicCameraConfiguration::class.java
    )

fun HashMap<String, Any?>.toBarcodeClassicCameraConfiguration(gson: Gson): BarcodeClassicCameraConfiguration =
    gson.fromJson(
        JSONObject(this).toString(), BarcodeClassicCameraConfiguration::class.java
    )

fun HashMap<String, Any?>.toCroppingViewConfig(gson: Gson): CroppingViewConfig =
    gson.fromJson(
        JSONObject(this).toString(), CroppingViewConfig::class.java
    )

fun HashMap<String, Any?>.toFinderConfig(gson: Gson): FinderConfig =
    gson.fromJson(JSONObject(this).toString(), FinderConfig::class.java)

fun HashMap<String, Any?>.toContourConfig(gson: Gson): ContourConfiguration =
    gson.fromJson(
        JSONObject(this).toString(), ContourConfiguration::class.java
    )

/**
 * If the map does not fit the target class, Gson throws JsonSyntaxException, which none of these
 * helpers catch.
 */
fun HashMap<String, Any?>.toBarcodeItemOverlayViewConfig(gson: Gson): BarcodeItemOverlayViewConfig =
    gson.fromJson(
        JSONObject(this).toString(), BarcodeItemOverlayViewConfig::class.java
    )
