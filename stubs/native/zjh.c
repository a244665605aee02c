/*
 * Stand-in for the game's native engine library (libzjh.so), which is not rebuilt here: each
 * native method that the Java glue declares records its call with its arguments, one line
 * "name(args)", appended to the file named by the environment variable ZJH_NATIVE_LOG, or written
 * to standard output when that is unset.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>

static void record(const char *format, ...) {
    const char *path = getenv("ZJH_NATIVE_LOG");
    FILE *out = path ? fopen(path, "a") : stdout;
    va_list args;
    if (out == NULL) {
        return;
    }
    va_start(args, format);
    vfprintf(out, format, args);
    va_end(args);
    fputc('\n', out);
    if (path) {
        fclose(out);
    } else {
        fflush(out);
    }
}

static void record_result(JNIEnv *env, const char *name, jint ret, jstring msg) {
    const char *text = msg ? (*env)->GetStringUTFChars(env, msg, NULL) : NULL;
    record("%s(%d,%s)", name, ret, text ? text : "null");
    if (text) {
        (*env)->ReleaseStringUTFChars(env, msg, text);
    }
}

#define MISC_INT(name) \
    JNIEXPORT void JNICALL Java_cn_midedor_jni_MiscHelper_##name(JNIEnv *env, jclass cls, jint value) { \
        record(#name "(%d)", value); \
    }

MISC_INT(nativeSetWifi)
MISC_INT(nativeSetSignal)
MISC_INT(nativeSetBattery)
MISC_INT(nativeSetAvatar)
MISC_INT(nativeExitGame)
MISC_INT(nativesetCZResult)

JNIEXPORT void JNICALL Java_cn_midedor_jni_MiscHelper_nativeSetTime(JNIEnv *env, jclass cls, jint hour, jint minute) {
    record("nativeSetTime(%d,%d)", hour, minute);
}

JNIEXPORT void JNICALL Java_cn_midedor_jni_LoginSdk_onLoginResult(JNIEnv *env, jclass cls, jint ret, jstring msg) {
    record_result(env, "onLoginResult", ret, msg);
}

JNIEXPORT void JNICALL Java_cn_midedor_jni_LoginSdk_onChangeAccountResult(JNIEnv *env, jclass cls, jint ret, jstring msg) {
    record_result(env, "onChangeAccountResult", ret, msg);
}

JNIEXPORT void JNICALL Java_cn_midedor_jni_LoginSdk_restartGame(JNIEnv *env, jclass cls) {
    record("restartGame()");
}
