/*
 * Returns a Pair of key and a new FieldProperties built from barcodeValue and the visibility type.
 */
package io.gallero.sdk.barcode.entity;

import kotlin.Pair;
import kotlin.TuplesKt;

import io.gallero.genericdocument.entity.FieldProperties;

public final class BarcodeFieldFactory {
    public static Pair<String, FieldProperties> create(String barcodeValue, FieldProperties.Visibility type, String key) {
        return TuplesKt.to(key, new FieldProperties(barcodeValue, type));
    }
}
