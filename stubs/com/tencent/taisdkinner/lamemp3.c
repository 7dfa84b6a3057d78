/* Stand-in for the TAI SDK's native library liblamemp3 (not served), holding TAISimpleLame's native
 * methods. It does not compress: encode writes the left channel as 16-bit little-endian PCM, flush
 * has nothing left to write. */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_tencent_taisdkinner_TAISimpleLame_init(JNIEnv *env, jclass cls,
        jint inSampleRate, jint outChannel, jint outSampleRate, jint outBitrate, jint quality) {
}

JNIEXPORT jint JNICALL Java_com_tencent_taisdkinner_TAISimpleLame_encode(JNIEnv *env, jclass cls,
        jshortArray left, jshortArray right, jint samples, jbyteArray mp3buf) {
    jint count = samples;
    jint room = (*env)->GetArrayLength(env, mp3buf) / 2;
    jint given = (*env)->GetArrayLength(env, left);
    if (count > room) count = room;
    if (count > given) count = given;
    if (count <= 0) return 0;
    jshort *in = (*env)->GetShortArrayElements(env, left, NULL);
    jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
    for (jint i = 0; i < count; i++) {
        out[2 * i] = (jbyte) (in[i] & 0xff);
        out[2 * i + 1] = (jbyte) ((in[i] >> 8) & 0xff);
    }
    (*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
    (*env)->ReleaseShortArrayElements(env, left, in, JNI_ABORT);
    return count * 2;
}

JNIEXPORT jint JNICALL Java_com_tencent_taisdkinner_TAISimpleLame_flush(JNIEnv *env, jclass cls, jbyteArray mp3buf) {
    return 0;
}
