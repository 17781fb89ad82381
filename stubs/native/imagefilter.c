/*
 * Stand-in for the native engine's image filters (io.gallero.sdk.core.processor.ImageProcessor):
 * the engine filters images only under its image-processing licence feature, which this stand-in
 * never enables (see sap.c), so it declines each filter and the image stays as it was.
 */
#include <jni.h>

JNIEXPORT jobject JNICALL Java_io_gallero_sdk_core_processor_ImageProcessor_applyFilterNative(JNIEnv *env, jobject thiz, jobject bitmap, jobject filter) {
    return NULL;
}
