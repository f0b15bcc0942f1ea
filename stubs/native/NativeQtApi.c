/*
 * Stand-in for the Qt GUI's debug command interface behind cip.qt.JniNativeQtApi (library
 * "NativeQtApi"). showCommand prints "qt showCommand <selector> <command>" and answers what the
 * stand-in GUI shows for it: it draws no windows of its own (e.g. no expanded window for
 * selector 2), so every answer is empty.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jstring JNICALL Java_cip_qt_JniNativeQtApi_showCommand(JNIEnv *env, jclass c, jint selector,
    jstring command)
{
    const char *cmd = command ? (*env)->GetStringUTFChars(env, command, NULL) : NULL;
    printf("qt showCommand %d %s\n", (int) selector, cmd ? cmd : "null");
    fflush(stdout);
    if (cmd) (*env)->ReleaseStringUTFChars(env, command, cmd);
    return (*env)->NewStringUTF(env, "");
}
