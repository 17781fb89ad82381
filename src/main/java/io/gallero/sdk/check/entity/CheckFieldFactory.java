/*
 * Returns a Pair whose first element is key and whose second is a new FieldProperties from value
 * and type.
 */
package io.gallero.sdk.check.entity;

import kotlin.Pair;
import kotlin.TuplesKt;

import io.gallero.genericdocument.entity.FieldProperties;

public final class CheckFieldFactory {

    public static Pair<String, FieldProperties> create(String value, FieldProperties.Visibility type, String key) {
        return TuplesKt.to(key, new FieldProperties(value, type));
    }
}
