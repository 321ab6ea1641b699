/*
 * Stand-in for the game's native library: each native method of QSDKObserver and QShareSDK
 * hands its name and arguments to org.cocos2dx.lib.GameNotifications, which records and prints them.
 */
#include <jni.h>

static void record(JNIEnv *env, const char *method, int count, jobject *args) {
    jclass object = (*env)->FindClass(env, "java/lang/Object");
    jobjectArray array = (*env)->NewObjectArray(env, count, object, NULL);
    for (int i = 0; i < count; i++) (*env)->SetObjectArrayElement(env, array, i, args[i]);
    jclass notes = (*env)->FindClass(env, "org/cocos2dx/lib/GameNotifications");
    jmethodID add = (*env)->GetStaticMethodID(env, notes, "record", "(Ljava/lang/String;[Ljava/lang/Object;)V");
    (*env)->CallStaticVoidMethod(env, notes, add, (*env)->NewStringUTF(env, method), array);
}

static jobject box(JNIEnv *env, jint value) {
    jclass integer = (*env)->FindClass(env, "java/lang/Integer");
    jmethodID valueOf = (*env)->GetStaticMethodID(env, integer, "valueOf", "(I)Ljava/lang/Integer;");
    return (*env)->CallStaticObjectMethod(env, integer, valueOf, value);
}

#define OBSERVER(name) JNIEXPORT void JNICALL Java_com_privolin_game_utils_sdk_QSDKObserver_##name

OBSERVER(onBindUserNotify)(JNIEnv *env, jobject self, jint r) { jobject a[] = {box(env, r)}; record(env, "onBindUserNotify", 1, a); }
OBSERVER(onLoginBackNotify)(JNIEnv *env, jobject self) { record(env, "onLoginBackNotify", 0, NULL); }
OBSERVER(onExitGame)(JNIEnv *env, jobject self, jint r) { jobject a[] = {box(env, r)}; record(env, "onExitGame", 1, a); }
OBSERVER(onInitNotify)(JNIEnv *env, jobject self, jint r) { jobject a[] = {box(env, r)}; record(env, "onInitNotify", 1, a); }
OBSERVER(onLoginNotify)(JNIEnv *env, jobject self, jint r, jstring m) { jobject a[] = {box(env, r), m}; record(env, "onLoginNotify", 2, a); }
OBSERVER(onLogoutNotify)(JNIEnv *env, jobject self, jint r) { jobject a[] = {box(env, r)}; record(env, "onLogoutNotify", 1, a); }
OBSERVER(onPayNotify)(JNIEnv *env, jobject self, jint r, jstring o) { jobject a[] = {box(env, r), o}; record(env, "onPayNotify", 2, a); }
OBSERVER(returnProductPrice)(JNIEnv *env, jobject self, jint r, jstring ids, jstring prices, jstring currencies) {
    jobject a[] = {box(env, r), ids, prices, currencies}; record(env, "returnProductPrice", 4, a);
}
OBSERVER(onAcdNotify)(JNIEnv *env, jobject self, jint r, jint unit, jstring anchor, jstring msg) {
    jobject a[] = {box(env, r), box(env, unit), anchor, msg}; record(env, "onAcdNotify", 4, a);
}
OBSERVER(onGoogleNotify)(JNIEnv *env, jobject self, jint r, jstring json, jstring signature) {
    jobject a[] = {box(env, r), json, signature}; record(env, "onGoogleNotify", 3, a);
}
OBSERVER(onRealNameBackNotify)(JNIEnv *env, jobject self, jstring r) { jobject a[] = {r}; record(env, "onRealNameBackNotify", 1, a); }

JNIEXPORT void JNICALL Java_com_privolin_game_utils_shareSDK_QShareSDK_callbackShare(JNIEnv *env, jobject self, jint code, jstring msg) {
    jobject a[] = {box(env, code), msg}; record(env, "callbackShare", 2, a);
}
