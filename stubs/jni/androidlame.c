/*
 * Stand-in for the app's native library "androidlame" (a JNI wrapper of LAME): the four static
 * natives of com.selsavan.scmp3.Mp3Encoder over the system's libmp3lame. One encoder per process,
 * as the Java side has no handle: initialize opens it (closing an earlier one), lameClose ends it.
 *
 * Build: gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
 *            stubs/jni/androidlame.c -o target/native/libandroidlame.so -lmp3lame
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <lame/lame.h>

static lame_global_flags *glf = NULL;

static void set_tag(JNIEnv *env, jstring value, void (*setter)(lame_global_flags *, const char *)) {
    if (value == NULL) {
        return;
    }
    const char *text = (*env)->GetStringUTFChars(env, value, NULL);
    if (text != NULL) {
        setter(glf, text);
        (*env)->ReleaseStringUTFChars(env, value, text);
    }
}

JNIEXPORT void JNICALL Java_com_selsavan_scmp3_Mp3Encoder_initialize(
        JNIEnv *env, jclass cls, jint inChannels, jint inSamplerate, jint outChannels,
        jint outBitrate, jfloat scaleInput, jint mode, jint vbrMode, jint vbrQuality,
        jint lowpassFreq, jint highpassFreq, jint ath, jint id3, jstring title, jstring artist,
        jstring album, jstring year, jstring comment) {
    if (glf != NULL) {
        lame_close(glf);
    }
    glf = lame_init();
    lame_set_in_samplerate(glf, inSamplerate);
    lame_set_num_channels(glf, inChannels);
    lame_set_brate(glf, outBitrate);
    lame_set_scale(glf, scaleInput);
    if (mode >= 0 && mode < 4) {
        lame_set_mode(glf, (MPEG_mode) mode);
    } else if (outChannels == 1) {
        lame_set_mode(glf, MONO);
    }
    if (vbrMode == 6) {
        lame_set_VBR(glf, vbr_default);
    } else if (vbrMode >= 0 && vbrMode <= 4) {
        lame_set_VBR(glf, (vbr_mode) vbrMode);
    }
    if (vbrMode != 0) {
        lame_set_VBR_q(glf, vbrQuality);
    }
    if (lowpassFreq > 0) {
        lame_set_lowpassfreq(glf, lowpassFreq);
    }
    if (highpassFreq > 0) {
        lame_set_highpassfreq(glf, highpassFreq);
    }
    if (ath > 0) {
        lame_set_ATHtype(glf, ath);
    }
    if (id3 != 0) {
        id3tag_init(glf);
        set_tag(env, title, id3tag_set_title);
        set_tag(env, artist, id3tag_set_artist);
        set_tag(env, album, id3tag_set_album);
        set_tag(env, year, id3tag_set_year);
        set_tag(env, comment, id3tag_set_comment);
    }
    lame_init_params(glf);
}

JNIEXPORT jint JNICALL Java_com_selsavan_scmp3_Mp3Encoder_lameEncode(
        JNIEnv *env, jclass cls, jshortArray leftBuf, jshortArray rightBuf, jint bufSize,
        jbyteArray mp3buf) {
    if (glf == NULL) {
        return -1;
    }
    jshort *left = (*env)->GetShortArrayElements(env, leftBuf, NULL);
    jshort *right = (*env)->GetShortArrayElements(env, rightBuf, NULL);
    jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
    jsize outSize = (*env)->GetArrayLength(env, mp3buf);
    int written = lame_encode_buffer(glf, left, right, bufSize, (unsigned char *) out, outSize);
    (*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
    (*env)->ReleaseShortArrayElements(env, rightBuf, right, JNI_ABORT);
    (*env)->ReleaseShortArrayElements(env, leftBuf, left, JNI_ABORT);
    return written;
}

JNIEXPORT jint JNICALL Java_com_selsavan_scmp3_Mp3Encoder_lameFlush(
        JNIEnv *env, jclass cls, jbyteArray mp3buf) {
    if (glf == NULL) {
        return -1;
    }
    jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
    jsize outSize = (*env)->GetArrayLength(env, mp3buf);
    int written = lame_encode_flush(glf, (unsigned char *) out, outSize);
    (*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
    return written;
}

JNIEXPORT void JNICALL Java_com_selsavan_scmp3_Mp3Encoder_lameClose(JNIEnv *env, jclass cls) {
    if (glf != NULL) {
        lame_close(glf);
        glf = NULL;
    }
}
