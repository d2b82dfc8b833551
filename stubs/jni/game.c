/*
 * Stand-in for libgame, the game's native library (the cocos2d-x engine and the game's C++).
 * It implements each native method that the Java side declares and reports every call it
 * receives in the Android log under the tag "game": the method's name and its arguments.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

/* Any Java object as text, through String.valueOf. */
static void text(JNIEnv *env, jobject obj, char *out, size_t size) {
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jmethodID valueOf = (*env)->GetStaticMethodID(env, string, "valueOf", "(Ljava/lang/Object;)Ljava/lang/String;");
    jstring s = (jstring) (*env)->CallStaticObjectMethod(env, string, valueOf, obj);
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(out, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
}

static void report(JNIEnv *env, const char *format, ...) {
    char message[4096];
    va_list args;
    va_start(args, format);
    vsnprintf(message, sizeof message, format, args);
    va_end(args);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, message));
}

JNIEXPORT void JNICALL Java_com_bf_sysfunc_SysFunc_nativeRegister(JNIEnv *env, jobject thiz, jobject sysFunc) {
    char a[512];
    text(env, sysFunc, a, sizeof a);
    report(env, "Register(%s)", a);
}

JNIEXPORT void JNICALL Java_com_bf_sysfunc_SysFunc_nativeInitBundle(JNIEnv *env, jobject thiz, jstring packageName, jstring versionName) {
    char a[512], b[512];
    text(env, packageName, a, sizeof a);
    text(env, versionName, b, sizeof b);
    report(env, "InitBundle(%s, %s)", a, b);
}

JNIEXPORT void JNICALL Java_com_bf_sysfunc_SysFunc_nativeOnPause(JNIEnv *env, jobject thiz) {
    report(env, "onPause()");
}

JNIEXPORT void JNICALL Java_com_bf_sysfunc_SysFunc_nativeOnResume(JNIEnv *env, jobject thiz) {
    report(env, "onResume()");
}

JNIEXPORT void JNICALL Java_com_bf_sysfunc_SysFunc_nativeMainThreadRun(JNIEnv *env, jobject thiz) {
    report(env, "MainThreadRun()");
}

JNIEXPORT void JNICALL Java_com_bf_sysfunc_SysFunc_nativeOnActivityResult(JNIEnv *env, jobject thiz, jint requestCode, jint resultCode) {
    report(env, "onActivityResult(%d, %d)", (int) requestCode, (int) resultCode);
}

JNIEXPORT void JNICALL Java_com_bf_prettysdk_UserWrapper_nativeOnLoginResult(JNIEnv *env, jclass cls, jstring className, jint ret, jobject info) {
    char a[512], b[2048];
    text(env, className, a, sizeof a);
    text(env, info, b, sizeof b);
    report(env, "onLoginResult(%s, %d, %s)", a, (int) ret, b);
}
