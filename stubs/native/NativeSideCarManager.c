/*
 * Stand-in for the native aux port (sidecar) manager behind cip.sidecar.NativeSideCarManager
 * (library "NativeSideCarManager"). It keeps the docked headset's volume and call state (each
 * call prints "aux volume <module> <volume>" / "aux callstate <module> <ringing> <held>").
 * init starts the manager; from then on a device docked on the aux port, taken off or pressing a
 * key is a line the run writes to the FIFO <root>/stubs/aux:
 *   dock <module> <type> <loadId> <dockModel> <headsetModel> <tuning> <micGain> <sidetone>
 *                          a headset is docked (NativeSideCarManager.auxOnline)
 *   undock                 it is taken off (auxOffline)
 *   key <keyId> <action>   a key of the headset, action 2 pressed, 1 released (auxKey)
 */
#include "stub.h"

static int started, docked = -1, volume = -1, ringing, held;

static void command(JNIEnv *env, char *line)
{
    char type[64], load[128], dock[128], headset[128];
    int module, tuning, gain, sidetone, key, action;
    jclass c = (*env)->FindClass(env, "cip/sidecar/NativeSideCarManager");
    if (!c) return;
    if (sscanf(line, "dock %d %63s %127s %127s %127s %d %d %d", &module, type, load, dock, headset,
               &tuning, &gain, &sidetone) == 8) {
        docked = module;
        jmethodID m = (*env)->GetStaticMethodID(env, c, "auxOnline",
            "(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;III)V");
        if (m) (*env)->CallStaticVoidMethod(env, c, m, module, (*env)->NewStringUTF(env, type),
            (*env)->NewStringUTF(env, load), (*env)->NewStringUTF(env, dock),
            (*env)->NewStringUTF(env, headset), tuning, gain, sidetone);
    } else if (!strcmp(line, "undock")) {
        if (docked < 0) return;
        docked = -1;
        jmethodID m = (*env)->GetStaticMethodID(env, c, "auxOffline", "()V");
        if (m) (*env)->CallStaticVoidMethod(env, c, m);
    } else if (sscanf(line, "key %d %d", &key, &action) == 2) {
        if (docked < 0) {
            fprintf(stderr, "aux: nothing docked, key ignored\n");
            return;
        }
        jmethodID m = (*env)->GetStaticMethodID(env, c, "auxKey", "(II)V");
        if (m) (*env)->CallStaticVoidMethod(env, c, m, key, action);
    } else {
        fprintf(stderr, "aux: unknown command: %s\n", line);
    }
}

JNIEXPORT void JNICALL Java_cip_sidecar_NativeSideCarManager_init(JNIEnv *env, jclass c)
{
    if (!started) {
        started = 1;
        stub_commands(env, "aux", command);
    }
}

JNIEXPORT void JNICALL Java_cip_sidecar_NativeSideCarManager_setVolume(JNIEnv *env, jclass c, jint module, jint v)
{
    volume = v;
    printf("aux volume %d %d\n", module, volume);
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_cip_sidecar_NativeSideCarManager_setCallState(JNIEnv *env, jclass c, jint module,
    jboolean r, jboolean h)
{
    ringing = r;
    held = h;
    printf("aux callstate %d %d %d\n", module, ringing, held);
    fflush(stdout);
}
