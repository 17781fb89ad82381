package io.gallero.sdk.check.entity;

import tuples.Pair2;
import tuples.PairFactory;

import io.gallero.genericdocument.entity.FieldProperties;

/**
 * Builds keyed field entries for check documents, in the same shape as the barcode field factory.
 */
public final class CheckFieldFactory {

    /**
     * Argument order is value, type, key, but the pair puts the key first.
     */
    public static Pair2 create(String value, FieldProperties.FieldType type, String key) {
        return PairFactory.of(key, new FieldProperties(value, type));
    }
}
