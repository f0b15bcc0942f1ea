/*
 * Stand-in for the phone's input/output device behind cip.userio.NativeInputManager (library
 * "NativeIO"): the hook switch, the camera shutter, the keys and the lamps. It keeps the hook and
 * shutter state; lightLamp prints "io lamp <led> <color> <mode> <state> [<level>]" and succeeds.
 * getEvent blocks until the run sends an event on the FIFO <root>/stubs/io (or shutDown):
 *   hook off | hook on          the handset leaves / rests on the hook (HOOK_SWITCH 7, value 7 / 6)
 *   shutter open | shutter close the camera shutter (SHUTTER 19, value 1 / 2)
 *   key <type> <value> <action> any key as cip.userio.EventTypes names it (action 2 down, 1 up)
 */
#include "stub.h"

#define QUEUE 64

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t ready = PTHREAD_COND_INITIALIZER;
static int queue[QUEUE][3]; /* type, value, action */
static int head, count, stopped, started;
static int onHook = 1, shutterOpen = 1;

static void post(int type, int value, int action)
{
    pthread_mutex_lock(&lock);
    if (count < QUEUE) {
        int *e = queue[(head + count++) % QUEUE];
        e[0] = type; e[1] = value; e[2] = action;
        pthread_cond_signal(&ready);
    }
    pthread_mutex_unlock(&lock);
}

static void command(JNIEnv *env, char *line)
{
    char what[32] = "";
    int type, value, action;
    if (sscanf(line, "hook %31s", what) == 1) {
        onHook = strcmp(what, "off") != 0;
        post(7, onHook ? 6 : 7, 2);
    } else if (sscanf(line, "shutter %31s", what) == 1) {
        shutterOpen = strcmp(what, "close") != 0;
        post(19, shutterOpen ? 1 : 2, 2);
    } else if (sscanf(line, "key %d %d %d", &type, &value, &action) == 3) {
        post(type, value, action);
    } else {
        fprintf(stderr, "io: unknown command: %s\n", line);
    }
}

#define FN(name) Java_cip_userio_NativeInputManager_##name

JNIEXPORT jboolean JNICALL FN(isShutterOpen)(JNIEnv *env, jclass c) { return shutterOpen; }

JNIEXPORT jboolean JNICALL FN(isHookSwitchOnHook)(JNIEnv *env, jclass c) { return onHook; }

JNIEXPORT jboolean JNICALL FN(lightLamp__IIII)(JNIEnv *env, jclass c, jint led, jint color, jint mode, jint state)
{
    printf("io lamp %d %d %d %d\n", (int) led, (int) color, (int) mode, (int) state);
    fflush(stdout);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL FN(lightLamp__IIIII)(JNIEnv *env, jclass c, jint led, jint color, jint mode, jint state,
    jint level)
{
    printf("io lamp %d %d %d %d %d\n", (int) led, (int) color, (int) mode, (int) state, (int) level);
    fflush(stdout);
    return JNI_TRUE;
}

JNIEXPORT void JNICALL FN(initInput)(JNIEnv *env, jclass c, jint which)
{
    pthread_mutex_lock(&lock);
    stopped = 0;
    int first = !started;
    started = 1;
    pthread_mutex_unlock(&lock);
    if (first) stub_commands(env, "io", command);
}

JNIEXPORT void JNICALL FN(initOutput)(JNIEnv *env, jclass c) { }

/* Blocks until an event comes; null after shutDown. */
JNIEXPORT jobject JNICALL FN(getEvent)(JNIEnv *env, jclass c)
{
    int e[3];
    pthread_mutex_lock(&lock);
    while (!count && !stopped) pthread_cond_wait(&ready, &lock);
    if (!count) {
        pthread_mutex_unlock(&lock);
        return NULL;
    }
    memcpy(e, queue[head], sizeof e);
    head = (head + 1) % QUEUE;
    count--;
    pthread_mutex_unlock(&lock);
    jclass cls = (*env)->FindClass(env, "cip/userio/NativeEvent");
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(III)V");
    return (*env)->NewObject(env, cls, init, e[0], e[1], e[2]);
}

JNIEXPORT void JNICALL FN(shutDown)(JNIEnv *env, jclass c)
{
    pthread_mutex_lock(&lock);
    stopped = 1;
    pthread_cond_broadcast(&ready);
    pthread_mutex_unlock(&lock);
}
