/*
 * Exposes one int named document_thumbnail_size inside a nested dimen class; neither class can be
 * instantiated.
 */
package io.gallero.sdk.docprocessing;

public final class DocProcessingResources {

    private DocProcessingResources() {
    }

    public static final class dimen {
        public static int document_thumbnail_size = 2131165457;

        private dimen() {
        }
    }
}
