/*
 * Stand-in for the key expansion module daemon behind cip.accessories.kem.JniNativeKEMApi
 * (library "onpremkemd"). One module is docked at link 0 when the daemon starts. It keeps what
 * the phone draws on each module (labels, line and call states, brightness, the page shown) and
 * prints each drawing call as "kem <call> <args>". The status manager thread of the phone
 * (processStatusEvent) gets the module's own events: when the status manager starts, every docked
 * module reports itself online with its inventory and load (KEMStatusManager.setInventory,
 * setLoadName, setDeviceStatus). The run makes the module act through the FIFO
 * <root>/stubs/kem, one command a line:
 *   attach <link>        a module is docked and comes online
 *   detach <link>        it is taken off (offline)
 *   key <link> <key>     a key of the module is pressed: keys 1 to <lines per page> are line keys
 *                        of the page shown, the two after them the page keys. A line key
 *                        reaches the phone as a line key (cip.userio.InputManager, type 3), numbered
 *                        after the phone's own lines; a page key turns the page.
 *   brightness <link> <n> the module reports a new brightness
 */
#include "stub.h"
#include <stdarg.h>

#define MAX_LINK 4
#define QUEUE 64

enum { EV_ONLINE = 1, EV_OFFLINE = 2, EV_ADJUST_BRIGHTNESS = 3, EV_LOADINFO = 4, EV_KEYPRESSED = 17 };

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t ready = PTHREAD_COND_INITIALIZER;
static int queue[QUEUE][3]; /* event, link, value */
static int head, count, stopping, listening;
static int attached[MAX_LINK] = { 1 };
static int page[MAX_LINK], brightness[MAX_LINK], displayOn = 1, kemType, inService;

static void post(int ev, int link, int value)
{
    pthread_mutex_lock(&lock);
    if (count < QUEUE) {
        int *e = queue[(head + count++) % QUEUE];
        e[0] = ev; e[1] = link; e[2] = value;
        pthread_cond_signal(&ready);
    }
    pthread_mutex_unlock(&lock);
}

static int staticInt(JNIEnv *env, const char *cls, const char *name)
{
    jclass c = (*env)->FindClass(env, cls);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, name, "()I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m) : 0;
}

static void say(const char *fmt, ...)
{
    va_list ap;
    va_start(ap, fmt);
    flockfile(stdout); /* one whole line, not split by another stand-in's thread */
    printf("kem ");
    vprintf(fmt, ap);
    printf("\n");
    fflush(stdout);
    funlockfile(stdout);
    va_end(ap);
}

/* Hands one line key event (type 3) to the input manager, as the phone's own keys arrive. */
static void lineKey(JNIEnv *env, int instance, int action)
{
    jclass sm = (*env)->FindClass(env, "cip/sys/SystemManager");
    jclass im = (*env)->FindClass(env, "cip/userio/InputManager");
    jclass ne = (*env)->FindClass(env, "cip/userio/NativeEvent");
    if (!sm || !im || !ne) return;
    jmethodID getService = (*env)->GetStaticMethodID(env, sm, "getService", "(Ljava/lang/Class;)Lcip/sys/Service;");
    jobject service = (*env)->CallStaticObjectMethod(env, sm, getService, im);
    if (!service) return;
    jclass sc = (*env)->GetObjectClass(env, service);
    jmethodID getInterface = (*env)->GetMethodID(env, sc, "getInterface", "(Ljava/lang/Class;)Lcip/sys/Interface;");
    jobject input = (*env)->CallObjectMethod(env, service, getInterface, im);
    if (!input) return;
    jobject event = (*env)->NewObject(env, ne, (*env)->GetMethodID(env, ne, "<init>", "(III)V"), 3, instance, action);
    jmethodID process = (*env)->GetMethodID(env, im, "processNativeEvents", "(Lcip/userio/NativeEvent;)V");
    (*env)->CallVoidMethod(env, input, process, event);
}

/* A key of the module: a line key goes to the phone, a page key turns the page. */
static void pressed(JNIEnv *env, int link, int key)
{
    int first = staticInt(env, "cip/accessories/kem/KEMCapabilities", "getFirstLineKey");
    int perPage = staticInt(env, "cip/accessories/kem/KEMCapabilities", "getLinesPerPage");
    int firstPage = staticInt(env, "cip/accessories/kem/KEMCapabilities", "getFirstPageKey");
    if (key >= firstPage && key <= firstPage + 1) {
        page[link] = key - firstPage;
        say("page %d %d", link, page[link] + 1);
    } else if (key >= first && key < first + perPage) {
        int instance = staticInt(env, "cip/cfg/DeviceLines", "getLineCount")
            + link * staticInt(env, "cip/accessories/kem/KEMCapabilities", "getMaxLines")
            + page[link] * perPage + (key - first) + 1;
        lineKey(env, instance, 2);
        lineKey(env, instance, 1);
    }
}

static void command(JNIEnv *env, char *line)
{
    int link, value;
    if (sscanf(line, "attach %d", &link) == 1 && link >= 0 && link < MAX_LINK) {
        attached[link] = 1;
        post(EV_ONLINE, link, 0);
    } else if (sscanf(line, "detach %d", &link) == 1 && link >= 0 && link < MAX_LINK) {
        attached[link] = 0;
        post(EV_OFFLINE, link, 0);
    } else if (sscanf(line, "key %d %d", &link, &value) == 2 && link >= 0 && link < MAX_LINK) {
        if (attached[link]) post(EV_KEYPRESSED, link, value);
    } else if (sscanf(line, "brightness %d %d", &link, &value) == 2 && link >= 0 && link < MAX_LINK) {
        brightness[link] = value;
        post(EV_ADJUST_BRIGHTNESS, link, value);
    } else {
        fprintf(stderr, "kem: unknown command: %s\n", line);
    }
}

static void callStatus(JNIEnv *env, const char *name, const char *sig, int link, int value)
{
    jclass c = (*env)->FindClass(env, "cip/accessories/kem/KEMStatusManager");
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, name, sig) : NULL;
    if (m) (*env)->CallStaticVoidMethod(env, c, m, link, value);
}

static jstring str(JNIEnv *env, const char *s)
{
    return (*env)->NewStringUTF(env, s);
}

static void dispatch(JNIEnv *env, int ev, int link, int value)
{
    jclass c = (*env)->FindClass(env, "cip/accessories/kem/KEMStatusManager");
    if (!c) return;
    if (ev == EV_ONLINE) {
        char sn[32];
        snprintf(sn, sizeof sn, "KEM00000%03d", link + 1);
        jmethodID inv = (*env)->GetStaticMethodID(env, c, "setInventory",
            "(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
        (*env)->CallStaticVoidMethod(env, c, inv, link, str(env, "KEM"), str(env, "KEM"),
            str(env, "Key Expansion Module"), str(env, sn), str(env, "kem.1-0-0"));
        jmethodID load = (*env)->GetStaticMethodID(env, c, "setLoadName", "(ILjava/lang/String;)V");
        (*env)->CallStaticVoidMethod(env, c, load, link, str(env, "kem.1-0-0"));
        callStatus(env, "setDeviceStatus", "(II)V", link, 1);
    } else if (ev == EV_OFFLINE) {
        callStatus(env, "setDeviceStatus", "(II)V", link, 0);
    } else if (ev == EV_ADJUST_BRIGHTNESS) {
        callStatus(env, "setBrightnessInfo", "(II)V", link, value);
    } else if (ev == EV_KEYPRESSED) {
        pressed(env, link, value);
    }
}

#define FN(name) Java_cip_accessories_kem_JniNativeKEMApi_##name

JNIEXPORT jint JNICALL FN(init)(JNIEnv *env, jclass c, jint type)
{
    if (!listening) {
        listening = 1;
        stub_commands(env, "kem", command);
    }
    return 0;
}

JNIEXPORT jint JNICALL FN(startStatusManager)(JNIEnv *env, jclass c)
{
    pthread_mutex_lock(&lock);
    stopping = 0;
    pthread_mutex_unlock(&lock);
    for (int i = 0; i < MAX_LINK; i++) {
        if (attached[i]) post(EV_ONLINE, i, 0);
    }
    return 0;
}

JNIEXPORT jint JNICALL FN(processStatusEvent)(JNIEnv *env, jclass c)
{
    int e[3];
    pthread_mutex_lock(&lock);
    while (!count && !stopping) pthread_cond_wait(&ready, &lock);
    if (!count) {
        pthread_mutex_unlock(&lock);
        return -1;
    }
    memcpy(e, queue[head], sizeof e);
    head = (head + 1) % QUEUE;
    count--;
    pthread_mutex_unlock(&lock);
    dispatch(env, e[0], e[1], e[2]);
    return 0;
}

JNIEXPORT jint JNICALL FN(stopStatusManager)(JNIEnv *env, jclass c)
{
    pthread_mutex_lock(&lock);
    stopping = 1;
    pthread_cond_broadcast(&ready);
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL FN(shutDown)(JNIEnv *env, jclass c)
{
    return FN(stopStatusManager)(env, c);
}

/* Prints a byte[] label as text (the phone sends it as UTF-8). */
static void bytes(JNIEnv *env, jbyteArray a, char *out, size_t len)
{
    *out = 0;
    if (!a) return;
    jsize n = (*env)->GetArrayLength(env, a);
    if ((size_t) n >= len) n = len - 1;
    (*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *) out);
    out[n] = 0;
}

static void text(JNIEnv *env, jstring s, char *out, size_t len)
{
    *out = 0;
    if (!s) return;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(out, len, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

JNIEXPORT void JNICALL FN(setLangCode)(JNIEnv *env, jclass c, jstring code)
{
    char t[64];
    text(env, code, t, sizeof t);
    say("lang %s", t);
}

JNIEXPORT void JNICALL FN(inService)(JNIEnv *env, jclass c, jint type, jint lines, jstring dir, jint count)
{
    kemType = type;
    inService = 1;
    say("inservice %d %d", type, count);
}

JNIEXPORT void JNICALL FN(outOfService)(JNIEnv *env, jclass c)
{
    inService = 0;
    say("outofservice");
}

JNIEXPORT void JNICALL FN(setText)(JNIEnv *env, jclass c, jint idx, jint type, jstring s, jint format, jint font)
{
    char t[512];
    text(env, s, t, sizeof t);
    say("text %d %d %s", idx, type, t);
}

JNIEXPORT void JNICALL FN(setTextImage)(JNIEnv *env, jclass c, jint idx, jint type, jint font, jint format, jbyteArray img)
{
    say("textimage %d %d", idx, type);
}

JNIEXPORT void JNICALL FN(freetypeGeneratebitmap)(JNIEnv *env, jclass c, jstring font, jint size, jint cx, jint cy,
    jint len, jbyteArray buf)
{
}

JNIEXPORT void JNICALL FN(setSessionTextImage)(JNIEnv *env, jclass c, jint idx, jint type, jint font, jint format,
    jbyteArray img, jbyteArray session)
{
    say("sessionimage %d %d", idx, type);
}

JNIEXPORT void JNICALL FN(setStateWithText)(JNIEnv *env, jclass c, jint idx, jint status, jint line, jint confid,
    jint cnt, jint color, jint format, jstring s)
{
    char t[512];
    text(env, s, t, sizeof t);
    say("state %d %d %d %s", idx, status, line, t);
}

JNIEXPORT void JNICALL FN(setLineInfo)(JNIEnv *env, jclass c, jint idx, jint record, jint mode, jint font, jlong secs, jint m)
{
}

JNIEXPORT void JNICALL FN(setState)(JNIEnv *env, jclass c, jint idx, jint status, jint lineType, jint calls,
    jint idleInfo, jint color, jint duration, jint font, jint format, jbyteArray s)
{
    char t[512];
    bytes(env, s, t, sizeof t);
    say("state %d %d %d %s", idx, status, lineType, t);
}

JNIEXPORT void JNICALL FN(setCallState)(JNIEnv *env, jclass c, jint idx, jint state, jint bright, jint mode,
    jint reserved, jbyteArray s, jint sessions, jint sessionState, jint cur, jbyteArray session, jint flag,
    jint font, jint format)
{
    char t[512];
    bytes(env, s, t, sizeof t);
    say("callstate %d %d %s", idx, state, t);
}

JNIEXPORT void JNICALL FN(animationSync)(JNIEnv *env, jclass c, jint flag, jint highlight)
{
}

JNIEXPORT void JNICALL FN(sysTimeSync)(JNIEnv *env, jclass c, jint stamp)
{
}

JNIEXPORT void JNICALL FN(adjustBrightness)(JNIEnv *env, jclass c, jint link, jint level)
{
    if (link >= 0 && link < MAX_LINK) brightness[link] = level;
    say("brightness %d %d", link, level);
}

JNIEXPORT void JNICALL FN(setAlignedType)(JNIEnv *env, jclass c, jint idx, jint type)
{
    say("aligned %d %d", idx, type);
}

JNIEXPORT void JNICALL FN(displayOn)(JNIEnv *env, jclass c, jboolean on)
{
    displayOn = on;
    say("display %s", on ? "on" : "off");
}

JNIEXPORT jint JNICALL FN(pressKey)(JNIEnv *env, jclass c, jint link, jint key)
{
    if (link < 0 || link >= MAX_LINK || !attached[link]) return -1;
    post(EV_KEYPRESSED, link, key);
    return 0;
}

JNIEXPORT void JNICALL FN(setWallpaper)(JNIEnv *env, jclass c, jint idx, jint font, jint size, jstring hex)
{
}

JNIEXPORT void JNICALL FN(setAlertMessage)(JNIEnv *env, jclass c, jint idx, jchar type, jstring msg)
{
    char t[512];
    text(env, msg, t, sizeof t);
    say("alert %d %d %s", idx, type, t);
}

JNIEXPORT void JNICALL FN(generatePRT)(JNIEnv *env, jclass c, jstring path)
{
}

JNIEXPORT void JNICALL FN(setFontSize)(JNIEnv *env, jclass c, jint idx)
{
    say("fontsize %d", idx);
}

JNIEXPORT jint JNICALL FN(setColumnType)(JNIEnv *env, jclass c, jint idx, jint types)
{
    say("columns %d %d", idx, types);
    return 0;
}
