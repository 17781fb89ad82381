/*
 * Stand-in for the native engine's licence natives (io.gallero.sap.SapManager). It can verify no
 * key: with none installed the licence is not set, with any key it is corrupted; no feature is
 * enabled and there is no expiration date. A key belongs to the process it was installed in (its
 * Application, as ActivityThread.currentApplication gives it), whichever SapManager asks.
 */
#include <jni.h>

static jweak keyed;
static jobject failureHandler;

static jobject currentApplication(JNIEnv *env) {
    jclass thread = (*env)->FindClass(env, "android/app/ActivityThread");
    jmethodID current = (*env)->GetStaticMethodID(env, thread, "currentApplication", "()Landroid/app/Application;");
    return (*env)->CallStaticObjectMethod(env, thread, current);
}

static int hasKey(JNIEnv *env) {
    return keyed != NULL && (*env)->IsSameObject(env, keyed, currentApplication(env));
}

static jint stateCode(JNIEnv *env, const char *name) {
    jclass states = (*env)->FindClass(env, "licensing/LicenseState");
    jfieldID field = (*env)->GetStaticFieldID(env, states, name, "Llicensing/LicenseState;");
    jobject state = (*env)->GetStaticObjectField(env, states, field);
    jmethodID code = (*env)->GetMethodID(env, states, "code", "()I");
    return (*env)->CallIntMethod(env, state, code);
}

JNIEXPORT void JNICALL Java_io_gallero_sap_SapManager_setLicenseFailureHandler(JNIEnv *env, jobject thiz, jobject handler) {
    if (failureHandler != NULL) (*env)->DeleteGlobalRef(env, failureHandler);
    failureHandler = handler != NULL ? (*env)->NewGlobalRef(env, handler) : NULL;
}

JNIEXPORT void JNICALL Java_io_gallero_sap_SapManager_install(JNIEnv *env, jobject thiz, jobject context, jbyteArray license) {
    if (license == NULL || (*env)->GetArrayLength(env, license) == 0) return;
    if (keyed != NULL) (*env)->DeleteWeakGlobalRef(env, keyed);
    keyed = (*env)->NewWeakGlobalRef(env, currentApplication(env));
}

JNIEXPORT jstring JNICALL Java_io_gallero_sap_SapManager_getLicenseErrorMessage(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, hasKey(env)
            ? "The license key could not be verified: this engine stand-in accepts no key."
            : "No license key is installed.");
}

JNIEXPORT jboolean JNICALL Java_io_gallero_sap_SapManager_enabled(JNIEnv *env, jobject thiz, jlong feature) {
    return JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_io_gallero_sap_SapManager_getStatusOfLicense(JNIEnv *env, jobject thiz) {
    return stateCode(env, hasKey(env) ? "StatusFailureCorrupted" : "StatusFailureNotSet");
}

JNIEXPORT jboolean JNICALL Java_io_gallero_sap_SapManager_active(JNIEnv *env, jobject thiz) {
    return JNI_FALSE;
}

JNIEXPORT jlong JNICALL Java_io_gallero_sap_SapManager_getLicenseExpiration(JNIEnv *env, jobject thiz) {
    return 0;
}
