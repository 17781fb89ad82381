/*
 * Stand-in for the native engine's TIFF generator (io.gallero.tiff.JniTiffGenerator): each call is
 * handed to tiffengine.TiffPages (stubs/java), which keeps a generator's pages and writes them as
 * one multi-page TIFF with the JDK's TIFF writer.
 */
#include <jni.h>

static jboolean call(JNIEnv *env, const char *name, const char *signature, jobject thiz, jobject argument, jint number) {
    jclass pages = (*env)->FindClass(env, "tiffengine/TiffPages");
    if (pages == NULL) return JNI_FALSE;
    jmethodID method = (*env)->GetStaticMethodID(env, pages, name, signature);
    if (method == NULL) return JNI_FALSE;
    return number < 0
            ? (*env)->CallStaticBooleanMethod(env, pages, method, thiz, argument)
            : (*env)->CallStaticBooleanMethod(env, pages, method, thiz, argument, number);
}

JNIEXPORT jboolean JNICALL Java_io_gallero_tiff_JniTiffGenerator_beginGenerationToBuffer(JNIEnv *env, jobject thiz, jobject parameters) {
    return call(env, "begin", "(Ljava/lang/Object;Lio/gallero/sdk/tiff/model/TiffGeneratorParameters;)Z", thiz, parameters, -1);
}

JNIEXPORT jboolean JNICALL Java_io_gallero_tiff_JniTiffGenerator_addPageFromFile(JNIEnv *env, jobject thiz, jstring imagePath, jobject binarization) {
    jclass modes = (*env)->GetObjectClass(env, binarization);
    jint ordinal = (*env)->CallIntMethod(env, binarization, (*env)->GetMethodID(env, modes, "ordinal", "()I"));
    return call(env, "addFile", "(Ljava/lang/Object;Ljava/lang/String;I)Z", thiz, imagePath, ordinal);
}

JNIEXPORT jboolean JNICALL Java_io_gallero_tiff_JniTiffGenerator_addPageFromBitmap(JNIEnv *env, jobject thiz, jobject bitmap, jint binarization) {
    return call(env, "addBitmap", "(Ljava/lang/Object;Landroid/graphics/Bitmap;I)Z", thiz, bitmap, binarization);
}

JNIEXPORT jbyteArray JNICALL Java_io_gallero_tiff_JniTiffGenerator_endGenerationToBuffer(JNIEnv *env, jobject thiz) {
    jclass pages = (*env)->FindClass(env, "tiffengine/TiffPages");
    if (pages == NULL) return NULL;
    jmethodID end = (*env)->GetStaticMethodID(env, pages, "end", "(Ljava/lang/Object;)[B");
    if (end == NULL) return NULL;
    return (jbyteArray) (*env)->CallStaticObjectMethod(env, pages, end, thiz);
}
