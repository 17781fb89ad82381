/*
 * Stand-in for the native engine's AES-GCM streams (io.gallero.cryptio): OpenSSL's AES-GCM with a
 * 16- or 32-byte key. An encrypted stream is a random 12-byte IV, the ciphertext and the 16-byte
 * tag. crypt takes new input only when nothing is left to hand out, and no more of it than gives
 * the output's length, so the streams' input is used up only once its output is handed out;
 * decrypting holds the last 16 bytes back as the tag, which cryptFinal checks.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/evp.h>
#include <openssl/rand.h>

#define IV_SIZE 12
#define TAG_SIZE 16

typedef struct {
    EVP_CIPHER_CTX *ctx;
    int encrypting;
    unsigned char key[32];
    int keyLength;
    unsigned char *aad;
    int aadLength;
    unsigned char iv[IV_SIZE];
    int ivLength;
    unsigned char tail[TAG_SIZE];
    int tailLength;
    unsigned char *pending;
    int pendingLength;
    int pendingCapacity;
    int lastBytesRead;
} Stream;

static int reserve(Stream *s, int extra) {
    if (s->pendingLength + extra <= s->pendingCapacity) return 1;
    int capacity = s->pendingLength + extra;
    unsigned char *grown = realloc(s->pending, capacity);
    if (grown == NULL) return 0;
    s->pending = grown;
    s->pendingCapacity = capacity;
    return 1;
}

static int start(Stream *s) {
    const EVP_CIPHER *cipher = s->keyLength == 16 ? EVP_aes_128_gcm() : EVP_aes_256_gcm();
    int n;
    if (EVP_CipherInit_ex(s->ctx, cipher, NULL, NULL, NULL, s->encrypting) != 1) return 0;
    if (EVP_CIPHER_CTX_ctrl(s->ctx, EVP_CTRL_GCM_SET_IVLEN, IV_SIZE, NULL) != 1) return 0;
    if (EVP_CipherInit_ex(s->ctx, NULL, NULL, s->key, s->iv, s->encrypting) != 1) return 0;
    return s->aadLength == 0 || EVP_CipherUpdate(s->ctx, NULL, &n, s->aad, s->aadLength) == 1;
}

static int update(Stream *s, const unsigned char *data, int length) {
    int n;
    if (length == 0) return 1;
    if (!reserve(s, length + TAG_SIZE)) return 0;
    if (EVP_CipherUpdate(s->ctx, s->pending + s->pendingLength, &n, data, length) != 1) return 0;
    s->pendingLength += n;
    return 1;
}

/* Reads the IV first, then decrypts all but the last TAG_SIZE bytes seen so far. */
static int decrypt(Stream *s, const unsigned char *data, int length) {
    int i = 0;
    while (s->ivLength < IV_SIZE && i < length) s->iv[s->ivLength++] = data[i++];
    if (i > 0 && s->ivLength == IV_SIZE && !start(s)) return 0;
    data += i;
    length -= i;
    int total = s->tailLength + length;
    if (total <= TAG_SIZE) {
        memcpy(s->tail + s->tailLength, data, length);
        s->tailLength = total;
        return 1;
    }
    int feed = total - TAG_SIZE;
    int fromTail = feed < s->tailLength ? feed : s->tailLength;
    if (!update(s, s->tail, fromTail) || !update(s, data, feed - fromTail)) return 0;
    unsigned char tail[TAG_SIZE];
    int kept = s->tailLength - fromTail;
    memcpy(tail, s->tail + fromTail, kept);
    memcpy(tail + kept, data + feed - fromTail, TAG_SIZE - kept);
    memcpy(s->tail, tail, TAG_SIZE);
    s->tailLength = TAG_SIZE;
    return 1;
}

static void destroyStream(Stream *s) {
    if (s == NULL) return;
    EVP_CIPHER_CTX_free(s->ctx);
    free(s->aad);
    free(s->pending);
    OPENSSL_cleanse(s->key, sizeof(s->key));
    free(s);
}

static jlong init(JNIEnv *env, jbyteArray key, jbyteArray aad, int encrypting) {
    jsize keyLength = (*env)->GetArrayLength(env, key);
    if (keyLength != 16 && keyLength != 32) return 0;
    Stream *s = calloc(1, sizeof(Stream));
    if (s == NULL) return 0;
    s->encrypting = encrypting;
    s->keyLength = keyLength;
    (*env)->GetByteArrayRegion(env, key, 0, keyLength, (jbyte *) s->key);
    s->aadLength = aad != NULL ? (*env)->GetArrayLength(env, aad) : 0;
    s->aad = malloc(s->aadLength > 0 ? s->aadLength : 1);
    s->ctx = EVP_CIPHER_CTX_new();
    if (s->aad == NULL || s->ctx == NULL) {
        destroyStream(s);
        return 0;
    }
    if (s->aadLength > 0) (*env)->GetByteArrayRegion(env, aad, 0, s->aadLength, (jbyte *) s->aad);
    if (encrypting) {
        s->ivLength = IV_SIZE;
        if (RAND_bytes(s->iv, IV_SIZE) != 1 || !start(s) || !reserve(s, IV_SIZE)) {
            destroyStream(s);
            return 0;
        }
        memcpy(s->pending, s->iv, IV_SIZE);
        s->pendingLength = IV_SIZE;
    }
    return (jlong) (intptr_t) s;
}

static jint crypt(JNIEnv *env, jlong handle, jbyteArray input, jint inputOffset, jint inputLength,
        jbyteArray output, jint outputOffset, jint outputLength) {
    Stream *s = (Stream *) (intptr_t) handle;
    if (s == NULL) return -1;
    s->lastBytesRead = 0;
    if (input != NULL && inputLength > 0 && s->pendingLength == 0) {
        int most = s->encrypting ? outputLength : (IV_SIZE - s->ivLength) + (TAG_SIZE - s->tailLength) + outputLength;
        int take = inputLength < most ? inputLength : most;
        unsigned char *data = malloc(take);
        if (data == NULL) return -1;
        (*env)->GetByteArrayRegion(env, input, inputOffset, take, (jbyte *) data);
        int ok = s->encrypting ? update(s, data, take) : decrypt(s, data, take);
        free(data);
        if (!ok) return -1;
        s->lastBytesRead = take;
    }
    int n = s->pendingLength < outputLength ? s->pendingLength : outputLength;
    (*env)->SetByteArrayRegion(env, output, outputOffset, n, (const jbyte *) s->pending);
    memmove(s->pending, s->pending + n, s->pendingLength - n);
    s->pendingLength -= n;
    return n;
}

static jboolean cryptFinal(jlong handle) {
    Stream *s = (Stream *) (intptr_t) handle;
    int n;
    if (s == NULL) return JNI_FALSE;
    if (s->encrypting) {
        if (!reserve(s, 2 * TAG_SIZE)) return JNI_FALSE;
        if (EVP_EncryptFinal_ex(s->ctx, s->pending + s->pendingLength, &n) != 1) return JNI_FALSE;
        s->pendingLength += n;
        if (EVP_CIPHER_CTX_ctrl(s->ctx, EVP_CTRL_GCM_GET_TAG, TAG_SIZE, s->pending + s->pendingLength) != 1) return JNI_FALSE;
        s->pendingLength += TAG_SIZE;
        return JNI_TRUE;
    }
    if (s->ivLength < IV_SIZE || s->tailLength < TAG_SIZE) return JNI_FALSE;
    if (EVP_CIPHER_CTX_ctrl(s->ctx, EVP_CTRL_GCM_SET_TAG, TAG_SIZE, s->tail) != 1) return JNI_FALSE;
    unsigned char rest[TAG_SIZE];
    return EVP_DecryptFinal_ex(s->ctx, rest, &n) == 1 ? JNI_TRUE : JNI_FALSE;
}

static jint lastBytesRead(jlong handle) {
    Stream *s = (Stream *) (intptr_t) handle;
    return s != NULL ? s->lastBytesRead : 0;
}

#define STREAM_NATIVES(CLASS, ENCRYPTING) \
JNIEXPORT jlong JNICALL Java_io_gallero_cryptio_##CLASS##_init(JNIEnv *env, jclass cls, jbyteArray key, jbyteArray aad) { \
    return init(env, key, aad, ENCRYPTING); \
} \
JNIEXPORT void JNICALL Java_io_gallero_cryptio_##CLASS##_destroy(JNIEnv *env, jclass cls, jlong handle) { \
    destroyStream((Stream *) (intptr_t) handle); \
} \
JNIEXPORT jint JNICALL Java_io_gallero_cryptio_##CLASS##_crypt(JNIEnv *env, jclass cls, jlong handle, jbyteArray input, \
        jint inputOffset, jint inputLength, jbyteArray output, jint outputOffset, jint outputLength) { \
    return crypt(env, handle, input, inputOffset, inputLength, output, outputOffset, outputLength); \
} \
JNIEXPORT jboolean JNICALL Java_io_gallero_cryptio_##CLASS##_cryptFinal(JNIEnv *env, jclass cls, jlong handle) { \
    return cryptFinal(handle); \
} \
JNIEXPORT jint JNICALL Java_io_gallero_cryptio_##CLASS##_getLastBytesRead(JNIEnv *env, jclass cls, jlong handle) { \
    return lastBytesRead(handle); \
}

STREAM_NATIVES(AesGcmEncryptingOutputStream, 1)
STREAM_NATIVES(AesGcmDecryptingInputStream, 0)
