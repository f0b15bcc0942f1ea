/*
 * Stand-in for the native headset manager behind cip.headsetmgr.NativeHeadSetManager (library
 * "NativeHeadSetManager"), which talks to the Cisco headsets on the USB and aux ports. It keeps
 * the settings sent to the headset (each prints "headset config <usage> <value>"), the test
 * recording and playing state, and the microphone input level. A playback ends after 3 seconds
 * or on stopPlay. init starts the manager; from then on the headset acts through lines the run
 * writes to the FIFO <root>/stubs/headset:
 *   plug <usb|aux> <modelType> <firmware> <eq> <sidetone> <modelName...>
 *                      a headset is plugged in: what it reports goes into the settings the
 *                      phone reads (device.accessories.<port>.headset*,
 *                      device.settings.mediamanager.<port>headset*)
 *   unplug <usb|aux>   it is unplugged
 *   level <n>          the microphone input level (0 to 100)
 *   firmware <usb|aux> <version> <file>
 *                      the headset asks for a firmware bundle (retrieveFirmwareBundle)
 *   request <url> <method>
 *                      the manager wants an HTTP request made (submitRequest)
 */
#include "stub.h"
#include <time.h>

static int started, recording, inputLevel = 50;
static time_t playEnd;
static int settings[64];

static void setProp(JNIEnv *env, const char *kind, const char *name, const char *value)
{
    jclass h = (*env)->FindClass(env, "cip/props/PropertyHelper");
    if (!h) return;
    jstring n = (*env)->NewStringUTF(env, name);
    if (!strcmp(kind, "string")) {
        jmethodID m = (*env)->GetStaticMethodID(env, h, "commitStringProperty", "(Ljava/lang/String;Ljava/lang/String;Z)Z");
        (*env)->CallStaticBooleanMethod(env, h, m, n, (*env)->NewStringUTF(env, value), JNI_FALSE);
    } else if (!strcmp(kind, "int")) {
        jmethodID m = (*env)->GetStaticMethodID(env, h, "commitIntegerProperty", "(Ljava/lang/String;IZ)Z");
        (*env)->CallStaticBooleanMethod(env, h, m, n, atoi(value), JNI_FALSE);
    } else {
        jmethodID m = (*env)->GetStaticMethodID(env, h, "commitBooleanProperty", "(Ljava/lang/String;ZZ)Z");
        (*env)->CallStaticBooleanMethod(env, h, m, n, !strcmp(value, "true"), JNI_FALSE);
    }
}

static void plug(JNIEnv *env, const char *port, const char *type, const char *fw, const char *eq,
                 const char *sidetone, const char *model)
{
    char name[128];
    snprintf(name, sizeof name, "device.accessories.%s.headsetmodeltype", port);
    setProp(env, "string", name, type);
    snprintf(name, sizeof name, "device.settings.mediamanager.%sheadsetmodelname", port);
    setProp(env, "string", name, model);
    snprintf(name, sizeof name, "device.settings.mediamanager.%sheadsetfirmwareversion", port);
    setProp(env, "string", name, fw);
    snprintf(name, sizeof name, "device.settings.mediamanager.%sheadsetequalizationlevel", port);
    setProp(env, "int", name, eq);
    snprintf(name, sizeof name, "device.settings.mediamanager.%sheadsetsidetonelevel", port);
    setProp(env, "int", name, sidetone);
    snprintf(name, sizeof name, "device.accessories.%s.headsetconnected", port);
    setProp(env, "bool", name, "true");
}

static void command(JNIEnv *env, char *line)
{
    char port[8], type[64], fw[64], eq[16], st[16], file[512], url[1024], method[16];
    int n = 0, level;
    jclass c = (*env)->FindClass(env, "cip/headsetmgr/NativeHeadSetManager");
    if (!c) return;
    if (sscanf(line, "plug %7s %63s %63s %15s %15s %n", port, type, fw, eq, st, &n) == 5 && n > 0) {
        plug(env, port, type, fw, eq, st, line + n);
    } else if (sscanf(line, "unplug %7s", port) == 1) {
        char name[128];
        snprintf(name, sizeof name, "device.accessories.%s.headsetconnected", port);
        setProp(env, "bool", name, "false");
    } else if (sscanf(line, "level %d", &level) == 1) {
        inputLevel = level;
    } else if (sscanf(line, "firmware %7s %63s %511s", port, fw, file) == 3) {
        jmethodID m = (*env)->GetStaticMethodID(env, c, "retrieveFirmwareBundle", "(ILjava/lang/String;Ljava/lang/String;)V");
        if (m) (*env)->CallStaticVoidMethod(env, c, m, strcmp(port, "aux") ? 2 : 1,
            (*env)->NewStringUTF(env, fw), (*env)->NewStringUTF(env, file));
    } else if (sscanf(line, "request %1023s %15s", url, method) == 2) {
        jmethodID m = (*env)->GetStaticMethodID(env, c, "submitRequest",
            "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
        if (m) (*env)->CallStaticVoidMethod(env, c, m, (*env)->NewStringUTF(env, url),
            (*env)->NewStringUTF(env, method), (*env)->NewStringUTF(env, ""), (*env)->NewStringUTF(env, ""));
    } else {
        fprintf(stderr, "headset: unknown command: %s\n", line);
    }
}

static void say(const char *what, int a, int b)
{
    printf("headset %s %d %d\n", what, a, b);
    fflush(stdout);
}

#define FN(name) Java_cip_headsetmgr_NativeHeadSetManager_##name

JNIEXPORT void JNICALL FN(init)(JNIEnv *env, jclass c)
{
    if (!started) {
        started = 1;
        stub_commands(env, "headset", command);
    }
}

JNIEXPORT void JNICALL FN(onHttpResponse)(JNIEnv *env, jclass c, jint type, jstring response)
{
    const char *r = response ? (*env)->GetStringUTFChars(env, response, NULL) : NULL;
    printf("headset response %d %s\n", type, r ? r : "null");
    fflush(stdout);
    if (r) (*env)->ReleaseStringUTFChars(env, response, r);
}

JNIEXPORT void JNICALL FN(updateLocalConfig)(JNIEnv *env, jclass c, jint type, jint usage, jint value)
{
    if (usage >= 0 && usage < 64) settings[usage] = value;
    say("config", usage, value);
}

JNIEXPORT void JNICALL FN(startRecord)(JNIEnv *env, jclass c, jint port)
{
    recording = 1;
    say("record", port, 1);
}

JNIEXPORT void JNICALL FN(stopRecord)(JNIEnv *env, jclass c, jint port)
{
    recording = 0;
    say("record", port, 0);
}

JNIEXPORT void JNICALL FN(startPlay)(JNIEnv *env, jclass c, jint port, jint playCase)
{
    playEnd = time(NULL) + 3;
    say("play", port, playCase);
}

JNIEXPORT void JNICALL FN(stopPlay)(JNIEnv *env, jclass c, jint port)
{
    playEnd = 0;
    say("play", port, -1);
}

JNIEXPORT jboolean JNICALL FN(isPlayStopped)(JNIEnv *env, jclass c, jint port)
{
    return time(NULL) >= playEnd;
}

JNIEXPORT jint JNICALL FN(getInputLevel)(JNIEnv *env, jclass c, jint port)
{
    return recording ? inputLevel : 0;
}

JNIEXPORT void JNICALL FN(applyFirmware)(JNIEnv *env, jclass c, jint port, jstring file)
{
    const char *f = file ? (*env)->GetStringUTFChars(env, file, NULL) : NULL;
    printf("headset firmware %d %s\n", port, f ? f : "");
    fflush(stdout);
    if (f) (*env)->ReleaseStringUTFChars(env, file, f);
}
