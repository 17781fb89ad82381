package io.gallero.sdk.barcode.entity;

import tuples.Pair2;
import tuples.PairFactory;

import io.gallero.genericdocument.entity.DocumentProperties;

/**
 * Builds keyed document entries for barcode documents; has no instance state.
 */
public final class BarcodeDocumentFactory {
    /**
     * The id becomes the key, in the first slot of the pair. The document name goes only into
     * DocumentProperties.
     */
    public static Pair2 create(String docName, String id) {
        return PairFactory.of(id, new DocumentProperties(docName));
    }
}
