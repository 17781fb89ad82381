/*
 * Pairs the given id, as the first element, with a new DocumentProperties built from docName.
 */
package io.gallero.sdk.barcode.entity;

import kotlin.Pair;
import kotlin.TuplesKt;

import io.gallero.genericdocument.entity.DocumentProperties;

public final class BarcodeDocumentFactory {
    public static Pair<String, DocumentProperties> create(String docName, String id) {
        return TuplesKt.to(id, new DocumentProperties(docName));
    }
}
