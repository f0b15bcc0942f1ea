/*
 * Stand-in for the media services library (libNativeMsApi) behind cip.sessionmgr.JniNativeMsApi:
 * tones and DTMF, ringers, file players, the audio path, volumes, mute, the media ports and the
 * blocked-number list. It keeps that state and prints each change as `media <what> ...` on
 * standard output. A file player that does not repeat ends after its duration (its file's length
 * at 8000 bytes a second, one second when there is no such file) by calling
 * JniNativeMsApi.sessionEventCallback(sid, 300) from a thread of its own; stopFile ends it sooner
 * without the callback.
 * RTP streams: the call control hands this tree's media layer no stream of its own, so the stand-in
 * opens a call's stream when asked for the streams (getRTPSessions) and the call agent has that
 * call connected, and closes it once the call is no longer connected (`media stream <channel>
 * open call <handle> local 127.0.0.1:<port> remote 127.0.0.1:<port>` / `... closed`). The local
 * port pair is taken from the audio range cfgMediaPort gave (16384 on when none was given), the far
 * end's the next pair. No packet moves; the counts grow with the stream's time (a packet each
 * 20 ms each way, G.711u). getMediaStatistics fills the pegs the Java side reads: 0 the type
 * (audio), 1 packets received, 2 packets sent, 11 and 12 the received and sent payload types.
 */
#include "stub.h"
#include <time.h>
#include <unistd.h>

#define NPLAYERS 32

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int mute, path_in, path_out, volumes[16], ringing[NPLAYERS], tone = -1, dtmf = -1;
static int dtmf_config, native_dtmf, ring_locale, headset_type, denoise, compliance, usb_call_state;
static int port_start[2], port_stop[2]; /* the audio (mode 0) and video (mode 1) port ranges */
#define MAX_STREAMS 8
static struct stream { int call, port, remote_port; long started; } streams[MAX_STREAMS]; /* call 0: free */
static struct player { int sid, level, repeat, generation; long millis; } players[NPLAYERS];
static int generation;
static char blocked[64][64];
static int nblocked;
static JavaVM *vm;
static jclass api;

static void say(const char *fmt, ...) __attribute__((format(printf, 1, 2)));
#include <stdarg.h>
static void say(const char *fmt, ...)
{
    va_list ap;
    va_start(ap, fmt);
    flockfile(stdout); /* one whole line, not split by another stand-in's thread */
    printf("media ");
    vprintf(fmt, ap);
    printf("\n");
    fflush(stdout);
    funlockfile(stdout);
    va_end(ap);
}

#define JNI(ret, name) JNIEXPORT ret JNICALL Java_cip_sessionmgr_JniNativeMsApi_##name

JNI(void, dtmfOn)(JNIEnv *env, jclass k, jint key, jint dir) { dtmf = key; say("dtmf on %d %d", key, dir); }
JNI(void, dtmfOff)(JNIEnv *env, jclass k) { dtmf = -1; say("dtmf off"); }
JNI(void, dtmfBurst)(JNIEnv *env, jclass k, jint key, jint dir, jint ms) { say("dtmf burst %d %d %d", key, dir, ms); }
JNI(void, startTone)(JNIEnv *env, jclass k, jint id, jint dir) { tone = id; say("tone start %d %d", id, dir); }
JNI(void, stopTone)(JNIEnv *env, jclass k, jint id) { if (tone == id) tone = -1; say("tone stop %d", id); }
JNI(jint, configureDTMF)(JNIEnv *env, jclass k, jint c) { dtmf_config = c; return 0; }
JNI(void, setNativeDtmf)(JNIEnv *env, jclass k, jboolean b) { native_dtmf = b; }

JNI(void, playRinger)(JNIEnv *env, jclass k, jint sid, jboolean on)
{
    ringing[(unsigned) sid % NPLAYERS] = on;
    say("ringer %d %s", sid, on ? "on" : "off");
}
JNI(void, stopHFPRinger)(JNIEnv *env, jclass k, jint line, jboolean stop) { say("hfp ringer %d stop %d", line, stop); }
JNI(void, setRingLocale)(JNIEnv *env, jclass k, jint l) { ring_locale = l; }

/* Waits out a player's duration and reports its end unless it was stopped or restarted. */
static void *play(void *arg)
{
    struct player *p = arg;
    JNIEnv *env;
    pthread_mutex_lock(&lock);
    int gen = p->generation, sid = p->sid;
    long millis = p->millis;
    pthread_mutex_unlock(&lock);
    usleep(millis * 1000);
    pthread_mutex_lock(&lock);
    int still = p->generation == gen && p->sid == sid;
    if (still) p->sid = 0;
    pthread_mutex_unlock(&lock);
    if (!still) return NULL;
    say("file %d ended", sid);
    (*vm)->AttachCurrentThread(vm, (void **) &env, NULL);
    jmethodID cb = (*env)->GetStaticMethodID(env, api, "sessionEventCallback", "(II)V");
    (*env)->CallStaticVoidMethod(env, api, cb, sid, 300);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionDescribe(env);
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

JNI(jint, playFile)(JNIEnv *env, jclass k, jint sid, jstring uri, jint level, jboolean repeat)
{
    const char *u = (*env)->GetStringUTFChars(env, uri, NULL);
    struct stat st;
    long millis = stat(u, &st) == 0 && st.st_size > 0 ? st.st_size / 8 : 1000;
    say("file %d play %s level %d repeat %d", sid, u, level, repeat);
    (*env)->ReleaseStringUTFChars(env, uri, u);
    if (!vm) {
        (*env)->GetJavaVM(env, &vm);
        api = (*env)->NewGlobalRef(env, k);
    }
    pthread_mutex_lock(&lock);
    struct player *p = &players[(unsigned) sid % NPLAYERS];
    p->sid = sid;
    p->level = level;
    p->repeat = repeat;
    p->millis = millis;
    p->generation = ++generation;
    pthread_mutex_unlock(&lock);
    if (!repeat) {
        pthread_t t;
        pthread_create(&t, NULL, play, p);
        pthread_detach(t);
    }
    return 0;
}

JNI(void, stopFile)(JNIEnv *env, jclass k, jint sid)
{
    pthread_mutex_lock(&lock);
    struct player *p = &players[(unsigned) sid % NPLAYERS];
    if (p->sid == sid) {
        p->sid = 0;
        p->generation = ++generation;
    }
    pthread_mutex_unlock(&lock);
    say("file %d stop", sid);
}

JNI(void, setFileLevel)(JNIEnv *env, jclass k, jint sid, jint level) { players[(unsigned) sid % NPLAYERS].level = level; }

JNI(void, setMute)(JNIEnv *env, jclass k, jboolean m) { mute = m; say("mute %d", m); }
JNI(void, setAudioPath)(JNIEnv *env, jclass k, jint in, jint out) { path_in = in; path_out = out; say("path %d %d", in, out); }
JNI(void, setVolume)(JNIEnv *env, jclass k, jint path, jint v) { volumes[(unsigned) path % 16] = v; say("volume %d %d", path, v); }
JNI(void, setSidetoneLevel)(JNIEnv *env, jclass k, jint d, jint l) {}
JNI(jint, setMicrophoneDenoiseMode)(JNIEnv *env, jclass k, jint m) { denoise = m; return 0; }
JNI(void, setAudioComplianceStandard)(JNIEnv *env, jclass k, jint s) { compliance = s; }
JNI(void, setHeadsetType)(JNIEnv *env, jclass k, jint t) { headset_type = t; }
JNI(void, usbHeadsetCallState)(JNIEnv *env, jclass k, jint s) { usb_call_state = s; }
JNI(void, usbHeadsetUpgrade)(JNIEnv *env, jclass k, jstring f) {}
JNI(void, initMsBtUsb)(JNIEnv *env, jclass k) {}
JNI(void, deinitMsBtUsb)(JNIEnv *env, jclass k) {}
JNI(void, cfgSupportedBugs)(JNIEnv *env, jclass k, jstring t) {}

JNI(jint, cfgMediaPort)(JNIEnv *env, jclass k, jint start, jint stop, jint mode)
{
    if (start <= 0 || stop < start || (unsigned) mode > 1) return -1;
    port_start[mode] = start;
    port_stop[mode] = stop;
    say("ports %d %d-%d", mode, start, stop);
    return 0;
}
JNI(void, setDscpForRtcp)(JNIEnv *env, jclass k) {}

static long now_ms(void)
{
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return t.tv_sec * 1000L + t.tv_nsec / 1000000;
}

/* The handle of the call the call agent has connected, 0 when none is. */
static int connected_call(JNIEnv *env)
{
    jclass agent = (*env)->FindClass(env, "cip/callagent/CallAgent");
    if (!agent) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    jobject a = (*env)->CallStaticObjectMethod(env, agent,
        (*env)->GetStaticMethodID(env, agent, "getInstance", "()Lcip/callagent/CallAgent;"));
    jobject call = a ? (*env)->CallObjectMethod(env, a,
        (*env)->GetMethodID(env, agent, "getConnectedCall", "()Lcip/callagent/Call;")) : NULL;
    if (!call) return 0;
    jobject handle = (*env)->CallObjectMethod(env, call, (*env)->GetMethodID(env,
        (*env)->GetObjectClass(env, call), "getCallHandle", "()Lcip/callagent/CallHandle;"));
    int value = handle ? (*env)->CallIntMethod(env, handle,
        (*env)->GetMethodID(env, (*env)->GetObjectClass(env, handle), "getValue", "()I")) : 0;
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    return value;
}

JNI(jint, getRTPSessions)(JNIEnv *env, jclass k, jint max, jintArray channels)
{
    int call = connected_call(env), n = 0, open = 0;
    jint ids[MAX_STREAMS];
    pthread_mutex_lock(&lock);
    for (int i = 0; i < MAX_STREAMS; i++) {
        if (streams[i].call && streams[i].call != call) {
            say("stream %d closed call %d", i + 1, streams[i].call);
            streams[i].call = 0;
        }
        open |= streams[i].call == call;
    }
    for (int i = 0; call && !open && i < MAX_STREAMS; i++)
        if (!streams[i].call) {
            int base = port_start[0] > 0 ? port_start[0] : 16384;
            streams[i] = (struct stream) { call, base + 4 * i, base + 4 * i + 2, now_ms() };
            say("stream %d open call %d local 127.0.0.1:%d remote 127.0.0.1:%d", i + 1, call,
                streams[i].port, streams[i].remote_port);
            break;
        }
    for (int i = 0; i < MAX_STREAMS && n < max; i++)
        if (streams[i].call) ids[n++] = i + 1;
    pthread_mutex_unlock(&lock);
    if (n && channels) (*env)->SetIntArrayRegion(env, channels, 0, n, ids);
    return n;
}

JNI(void, getMediaStatistics)(JNIEnv *env, jclass k, jint channel, jintArray pegs)
{
    jsize n = pegs ? (*env)->GetArrayLength(env, pegs) : 0;
    jint p[13] = {0};
    if (n > 13) n = 13;
    pthread_mutex_lock(&lock);
    if (channel >= 1 && channel <= MAX_STREAMS && streams[channel - 1].call) {
        jint packets = (jint) ((now_ms() - streams[channel - 1].started) / 20);
        p[1] = packets; /* received */
        p[2] = packets; /* sent */
    }
    pthread_mutex_unlock(&lock);
    if (n) (*env)->SetIntArrayRegion(env, pegs, 0, n, p);
}

JNI(void, setBlockedNumber)(JNIEnv *env, jclass k, jstring number)
{
    const char *s = (*env)->GetStringUTFChars(env, number, NULL);
    if (nblocked < 64) snprintf(blocked[nblocked++], 64, "%s", s);
    (*env)->ReleaseStringUTFChars(env, number, s);
}
JNI(void, removeBlockedNumber)(JNIEnv *env, jclass k, jstring number)
{
    const char *s = (*env)->GetStringUTFChars(env, number, NULL);
    for (int i = 0; i < nblocked; i++)
        if (!strcmp(blocked[i], s)) {
            memcpy(blocked[i], blocked[--nblocked], 64);
            break;
        }
    (*env)->ReleaseStringUTFChars(env, number, s);
}
JNI(void, clearBlockList)(JNIEnv *env, jclass k) { nblocked = 0; }
