package io.gallero.sdk.barcode.entity;

import tuples.Pair2;
import tuples.PairFactory;

import io.gallero.genericdocument.entity.FieldProperties;

/**
 * Builds keyed field entries for barcode documents; has no instance state.
 */
public final class BarcodeFieldFactory {
    /**
     * Returns the key first and the FieldProperties second, so callers read the key from the first
     * slot of the pair.
     */
    public static Pair2 create(String barcodeValue, FieldProperties.FieldType type, String key) {
        return PairFactory.of(key, new FieldProperties(barcodeValue, type));
    }
}
