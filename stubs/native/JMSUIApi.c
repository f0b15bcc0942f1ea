/*
 * Stand-in for the native media UI library (libJMSUIApi) behind cip.msui.JniJMSUIApi: it holds
 * nothing, so unLoad only says it was called.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_cip_msui_JniJMSUIApi_unLoad(JNIEnv *env, jclass k)
{
    printf("media ui unload\n");
    fflush(stdout);
}
