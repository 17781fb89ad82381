/*
 * Stand-in for the native engine's runtime set-up (io.gallero.common.util): it keeps the logger,
 * the delegate choice and the performance-hint manager it is given; it has no models to compile.
 */
#include <jni.h>

static jobject nativeLogger;
static jobject hintManager;
static jboolean gpuDelegate;
static jboolean nnapi;

static void keep(JNIEnv *env, jobject *slot, jobject value) {
    if (*slot != NULL) (*env)->DeleteGlobalRef(env, *slot);
    *slot = value != NULL ? (*env)->NewGlobalRef(env, value) : NULL;
}

JNIEXPORT void JNICALL Java_io_gallero_common_util_NativeLogger_setNativeLogger(JNIEnv *env, jclass cls, jobject logger) {
    keep(env, &nativeLogger, logger);
}

JNIEXPORT void JNICALL Java_io_gallero_common_util_PerformanceHintSessionAdapter_setPerformanceHintManager(JNIEnv *env, jclass cls, jobject manager) {
    keep(env, &hintManager, manager);
}

JNIEXPORT void JNICALL Java_io_gallero_common_util_TensorFlowUtils_prepareTensorFlow(JNIEnv *env, jclass cls, jboolean useGpuDelegate, jboolean useNnapi) {
    gpuDelegate = useGpuDelegate;
    nnapi = useNnapi;
}

JNIEXPORT void JNICALL Java_io_gallero_common_util_TensorFlowUtils_precompilePrograms(JNIEnv *env, jclass cls, jstring cachePath) {
}
