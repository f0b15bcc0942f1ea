/*
 * Stand-in for the native microphone manager behind cip.mic.NativeMicManager (library
 * "NativeMicManager"), the wireless microphone radio. It keeps the radio region written to the
 * manufacturing partition and prints "mic region <n>" (region 15 switches DECT off).
 */
#include <jni.h>
#include <stdio.h>

static int region = -1;

JNIEXPORT void JNICALL Java_cip_mic_NativeMicManager_setRegionToMfgPartition(JNIEnv *env, jclass c, jint r)
{
    region = r;
    printf("mic region %d\n", region);
    fflush(stdout);
}
