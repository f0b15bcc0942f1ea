/*
 * Stand-in for the Bluetooth manager behind cip.accessories.bluetooth.jniNativeBt (library
 * "btNative"): the radio, the devices nearby, pairing, the service links and the Bluetooth part
 * of the accessory list. It keeps the devices the run announces, which are paired and which are
 * connected; btGetEvent blocks until an event is queued and hands it to the phone's Bluetooth
 * event thread as a cip.accessories.bluetooth.BtEventInfo.
 *  - The radio follows the phone's setting device.settings.accessories.bluetooth: switching it on
 *    or off gives BT_EVENT_BT_START / BT_EVENT_BT_STOP.
 *  - A discovery inquires for its duration (units of 1.28 s, 5 at most), as a radio does, then
 *    reports every device nearby with its name (BT_EVENT_DEVICE_FOUND) and ends
 *    (BT_EVENT_DEV_DISCOVERY_COMPLETE): a device is never found before btDiscoverDevices returns.
 *  - btPair asks for the PIN (BT_EVENT_PIN_CODE_REQ); the reply pairs (BT_EVENT_PAIR_IND, status
 *    0) when it matches the device's PIN, else fails (status 0x00010005).
 *  - btCreateServiceLink connects (BT_EVENT_SVC_LINK_CONNECT_IND), btDisconnectServiceLink
 *    disconnects (BT_EVENT_SVC_LINK_DISCONNECT_IND), btUnPair forgets (BT_EVENT_UNPAIR_IND).
 *  - Phone book access: btDevicePbapCntl keeps the phone's answer for a device (btPbapDevGet
 *    gives it back, -1 until answered and after forgetting); one that allows the sync (0x2)
 *    starts it (BT_EVENT_PBAP, device -1). The stand-in's phones have no entries to hand over.
 *  - The paired devices are the Bluetooth devices of the phone's accessory list
 *    (device.settings.accessories.accessorylist, cip.accessories.AccessoryListProperty): the
 *    manager adds each (BTDevice, status 8 connected, 9 disconnected) and sets the count after
 *    every change, and carries out the requests the phone queues there (to_connect,
 *    to_disconnect, to_delete), which it reads while it waits for events; a connected device
 *    to delete is listed disconnected once before it leaves the list.
 * Each call prints "bt <call> <args>". The run announces the world through the FIFO
 * <root>/stubs/bt, one command a line:
 *   device <addr> <name> <cod> [<pin>]  a device is nearby (cod: class of device, e.g. 0x240404
 *                                       a headset, 0x5a020c a phone); PIN 0000 unless given
 *   gone <addr>                         it is out of range (no longer found)
 *   paired <addr>                       it was paired before (in the manager's device database)
 *   connect <addr>                      a paired device connects by itself (while the radio is on)
 *   disconnect <addr>                   the device drops its link by itself
 *   confirm <addr> <passkey>            the device asks to confirm a passkey
 * The device database (the paired devices, with their PIN and phone book answer) is kept in
 * flash, <root>/flash/btdevices, as the manager keeps it on the device: read at start (each is
 * paired, disconnected, not nearby until announced again) and written when the list changes.
 */
#include "stub.h"
#include <stdarg.h>
#include <strings.h>
#include <errno.h>
#include <time.h>

#define MAX_DEV 32
#define QUEUE 128

enum {
    BT_START = 1, BT_STOP = 2, DEVICE_FOUND = 5, DEV_DISCOVERY_COMPLETE = 6, PIN_CODE_REQ = 8,
    PAIR_IND = 9, UNPAIR_IND = 10, SVC_LINK_CONNECT_IND = 11, SVC_LINK_DISCONNECT_IND = 13,
    PBAP = 22, CONFIRM_REQ = 23
};
#define SVC_HEADSET 4382
#define SVC_HANDSFREE 4383
#define PAIR_FAILED 0x00010005

struct device {
    int used, nearby, paired, slId, service, forget, pbap;
    char addr[18], name[128], pin[17];
    unsigned char bd[6];
    int cod;
};

struct event { int type, status, devId, svcClass, slId, passkey; };

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t ready = PTHREAD_COND_INITIALIZER;
static struct device devs[MAX_DEV];
static struct event queue[QUEUE];
static int head, count, listening, radioOn, discovering, nextSlId = 1, listDirty;
static long long discoveryEnd; /* ms of CLOCK_MONOTONIC */
static char localName[128] = "";
static char database[PATH_MAX];

static void say(const char *fmt, ...)
{
    va_list ap;
    va_start(ap, fmt);
    flockfile(stdout); /* one whole line, not split by another stand-in's thread */
    printf("bt ");
    vprintf(fmt, ap);
    printf("\n");
    fflush(stdout);
    funlockfile(stdout);
    va_end(ap);
}

/* Queues an event; the lock is held. */
static void post(int type, int status, int devId, int svcClass, int slId, int passkey)
{
    if (count < QUEUE) {
        struct event e = { type, status, devId, svcClass, slId, passkey };
        queue[(head + count++) % QUEUE] = e;
        pthread_cond_broadcast(&ready);
    }
}

static struct device *byId(int id)
{
    return id >= 1 && id <= MAX_DEV && devs[id - 1].used ? &devs[id - 1] : NULL;
}

static struct device *byAddr(const char *addr)
{
    for (int i = 0; i < MAX_DEV; i++)
        if (devs[i].used && !strcasecmp(devs[i].addr, addr)) return &devs[i];
    return NULL;
}

static int idOf(struct device *d)
{
    return (int) (d - devs) + 1;
}

/* The accessory list's class of a device: headset, smartphone or computer by the major class. */
static int deviceClass(int cod)
{
    switch (cod & 0x1F00) {
    case 0x0400: return 0x22;
    case 0x0200: return 0x26;
    case 0x0100: return 0x27;
    case 0x0500: return 0x23;
    default: return 0xFF;
    }
}

static void found(struct device *d)
{
    post(DEVICE_FOUND, 0, idOf(d), 0, 0, 0);
}

static long long now(void)
{
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return t.tv_sec * 1000LL + t.tv_nsec / 1000000;
}

static int connectLink(struct device *d, int service);

/* Writes the paired devices to the database, "<addr> <name> <cod> <pin> <pbap>" a line; the lock is held. */
static void save(void)
{
    FILE *f = fopen(database, "w");
    if (!f) return;
    for (int i = 0; i < MAX_DEV; i++)
        if (devs[i].used && devs[i].paired)
            fprintf(f, "%s %s %d %s %d\n", devs[i].addr, devs[i].name, devs[i].cod, devs[i].pin, devs[i].pbap);
    fclose(f);
}

/* Reads the device database of an earlier run. */
static void load(JNIEnv *env)
{
    char root[PATH_MAX - 32], line[256];
    stub_root(env, root, sizeof root);
    snprintf(database, sizeof database, "%s/flash/btdevices", root);
    FILE *f = fopen(database, "r");
    if (!f) return;
    pthread_mutex_lock(&lock);
    for (int i = 0; i < MAX_DEV && fgets(line, sizeof line, f); i++) {
        struct device *d = &devs[i];
        unsigned b[6] = { 0 };
        if (sscanf(line, "%17s %127s %i %16s %d", d->addr, d->name, &d->cod, d->pin, &d->pbap) != 5) break;
        sscanf(d->addr, "%x:%x:%x:%x:%x:%x", &b[0], &b[1], &b[2], &b[3], &b[4], &b[5]);
        for (int j = 0; j < 6; j++) d->bd[j] = (unsigned char) b[j];
        d->used = d->paired = 1;
        listDirty = 1;
    }
    pthread_mutex_unlock(&lock);
    fclose(f);
}

static void command(JNIEnv *env, char *line)
{
    char addr[18], name[128], pin[17] = "0000";
    unsigned cod;
    int passkey;
    pthread_mutex_lock(&lock);
    if (sscanf(line, "device %17s %127s %i %16s", addr, name, (int *) &cod, pin) >= 3) {
        struct device *d = byAddr(addr);
        for (int i = 0; !d && i < MAX_DEV; i++)
            if (!devs[i].used) d = &devs[i];
        if (d) {
            unsigned b[6] = { 0 };
            if (!d->used) d->pbap = -1;
            d->used = 1;
            d->nearby = 1;
            snprintf(d->addr, sizeof d->addr, "%s", addr);
            snprintf(d->name, sizeof d->name, "%s", name);
            snprintf(d->pin, sizeof d->pin, "%s", pin);
            d->cod = (int) cod;
            sscanf(addr, "%x:%x:%x:%x:%x:%x", &b[0], &b[1], &b[2], &b[3], &b[4], &b[5]);
            for (int i = 0; i < 6; i++) d->bd[i] = (unsigned char) b[i];
        }
    } else if (sscanf(line, "gone %17s", addr) == 1) {
        struct device *d = byAddr(addr);
        if (d) d->nearby = 0;
    } else if (sscanf(line, "paired %17s", addr) == 1) {
        struct device *d = byAddr(addr);
        if (d && !d->paired) {
            d->paired = 1;
            listDirty = 1;
        }
    } else if (sscanf(line, "connect %17s", addr) == 1) {
        struct device *d = byAddr(addr);
        if (d) connectLink(d, (d->cod & 0x1F00) == 0x0400 ? SVC_HEADSET : SVC_HANDSFREE);
    } else if (sscanf(line, "disconnect %17s", addr) == 1) {
        struct device *d = byAddr(addr);
        if (d && d->slId) {
            post(SVC_LINK_DISCONNECT_IND, 0, idOf(d), d->service, d->slId, 0);
            d->slId = 0;
            listDirty = 1;
        }
    } else if (sscanf(line, "confirm %17s %d", addr, &passkey) == 2) {
        struct device *d = byAddr(addr);
        if (d) post(CONFIRM_REQ, 0, idOf(d), 0, 0, passkey);
    } else {
        fprintf(stderr, "bt: unknown command: %s\n", line);
    }
    pthread_mutex_unlock(&lock);
}

/* ---- the phone's side, read while waiting for events (on the phone's event thread) ---- */

static jobject property(JNIEnv *env, const char *name)
{
    jclass sm = (*env)->FindClass(env, "cip/sys/SystemManager");
    jmethodID getPm = (*env)->GetStaticMethodID(env, sm, "getPropertyManager", "()Lcip/props/PropertyManagerServices;");
    jobject pm = (*env)->CallStaticObjectMethod(env, sm, getPm);
    if (!pm) return NULL;
    jclass pc = (*env)->GetObjectClass(env, pm);
    jmethodID exists = (*env)->GetMethodID(env, pc, "propertyExists", "(Ljava/lang/String;)Z");
    jstring n = (*env)->NewStringUTF(env, name);
    if (!(*env)->CallBooleanMethod(env, pm, exists, n)) return NULL;
    jmethodID get = (*env)->GetMethodID(env, pc, "getProperty", "(Ljava/lang/String;)Lcip/props/Property;");
    jobject p = (*env)->CallObjectMethod(env, pm, get, n);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    return p;
}

/* Follows the phone's Bluetooth setting; the lock is held. */
static void followSetting(JNIEnv *env)
{
    jobject p = property(env, "device.settings.accessories.bluetooth");
    if (!p) return;
    jclass c = (*env)->GetObjectClass(env, p);
    jmethodID enabled = (*env)->GetMethodID(env, c, "getEnabled", "()Z");
    if (!enabled) {
        (*env)->ExceptionClear(env);
        return;
    }
    int on = (*env)->CallBooleanMethod(env, p, enabled);
    if (on != radioOn) {
        radioOn = on;
        say("radio %s", on ? "on" : "off");
        post(on ? BT_START : BT_STOP, 0, 0, 0, 0, 0);
        if (!on) {
            discovering = 0;
            for (int i = 0; i < MAX_DEV; i++) devs[i].slId = 0;
            listDirty = 1;
        }
    }
}

static int connectLink(struct device *d, int service)
{
    if (!radioOn || !d->paired || !d->nearby) return -1;
    if (!d->slId) {
        d->slId = nextSlId++;
        d->service = service;
    }
    post(SVC_LINK_CONNECT_IND, 0, idOf(d), d->service, d->slId, 0);
    listDirty = 1;
    say("connect %s %d", d->addr, d->slId);
    return d->slId;
}

static void disconnectLink(struct device *d)
{
    if (!d->slId) return;
    post(SVC_LINK_DISCONNECT_IND, 0, idOf(d), d->service, d->slId, 0);
    say("disconnect %s %d", d->addr, d->slId);
    d->slId = 0;
    listDirty = 1;
}

static void unpair(struct device *d)
{
    disconnectLink(d);
    if (d->paired) {
        d->paired = 0;
        d->pbap = -1;
        listDirty = 1;
        post(UNPAIR_IND, 0, idOf(d), 0, 0, 0);
        say("unpair %s", d->addr);
    }
}

/* Takes the requests the phone queued in one int[] field of the accessory list. */
static int takeRequests(JNIEnv *env, jobject list, const char *field, int *ids, int max)
{
    jclass c = (*env)->GetObjectClass(env, list);
    jfieldID f = (*env)->GetFieldID(env, c, field, "[I");
    if (!f) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    jintArray a = (jintArray) (*env)->GetObjectField(env, list, f);
    int n = a ? (*env)->GetArrayLength(env, a) : 0;
    if (n > max) n = max;
    if (n > 0) {
        (*env)->GetIntArrayRegion(env, a, 0, n, (jint *) ids);
        (*env)->SetObjectField(env, list, f, (*env)->NewIntArray(env, 0));
    }
    return n;
}

/* Carries out what the phone queued in the accessory list; the lock is held. */
static void serveRequests(JNIEnv *env, jobject list)
{
    int ids[MAX_DEV], n;
    n = takeRequests(env, list, "to_connect", ids, MAX_DEV);
    for (int i = 0; i < n; i++) {
        struct device *d = byId(ids[i]);
        if (d) connectLink(d, (d->cod & 0x1F00) == 0x0400 ? SVC_HEADSET : SVC_HANDSFREE);
    }
    n = takeRequests(env, list, "to_disconnect", ids, MAX_DEV);
    for (int i = 0; i < n; i++) {
        struct device *d = byId(ids[i]);
        if (d) disconnectLink(d);
    }
    n = takeRequests(env, list, "to_delete", ids, MAX_DEV);
    for (int i = 0; i < n; i++) {
        struct device *d = byId(ids[i]);
        /* a connected device is listed disconnected once before it goes (serve unpairs it) */
        if (d && d->slId) {
            disconnectLink(d);
            d->forget = 1;
        } else if (d) {
            unpair(d);
        }
    }
}

/*
 * Puts the paired devices of a copy of the table into the accessory list and sets the count. The
 * lock is not held: the phone's listeners of the list call back into this library.
 */
static void publish(JNIEnv *env, jobject list, struct device *devs)
{
    jclass bt = (*env)->FindClass(env, "cip/accessories/BTDevice");
    jclass lc = (*env)->GetObjectClass(env, list);
    jmethodID ctor = (*env)->GetMethodID(env, bt, "<init>", "(ILjava/lang/String;IIJLjava/lang/String;JII)V");
    jmethodID add = (*env)->GetMethodID(env, lc, "add", "(Lcip/accessories/AccessoryDevice;)Z");
    jmethodID setValue = (*env)->GetMethodID(env, lc, "setValue", "(I)Z");
    jmethodID commit = (*env)->GetMethodID(env, lc, "commit", "()Z");
    int n = 0;
    for (int i = 0; i < MAX_DEV; i++) {
        struct device *d = &devs[i];
        if (!d->used || !d->paired) continue;
        jobject o = (*env)->NewObject(env, bt, ctor, i + 1, (*env)->NewStringUTF(env, d->name),
            deviceClass(d->cod), d->slId ? 8 : 9, (jlong) time(NULL) * 1000, (*env)->NewStringUTF(env, d->addr),
            (jlong) d->slId, 0, 0);
        (*env)->CallBooleanMethod(env, list, add, o);
        n++;
    }
    (*env)->CallBooleanMethod(env, list, setValue, n);
    (*env)->CallBooleanMethod(env, list, commit);
}

static void serve(JNIEnv *env)
{
    followSetting(env);
    jobject list = property(env, "device.settings.accessories.accessorylist");
    if (list) {
        for (int i = 0; i < MAX_DEV && !listDirty; i++)
            if (devs[i].forget) {
                devs[i].forget = 0;
                unpair(&devs[i]);
            }
        serveRequests(env, list);
        if (listDirty) {
            struct device copy[MAX_DEV];
            memcpy(copy, devs, sizeof copy);
            listDirty = 0;
            save();
            pthread_mutex_unlock(&lock);
            publish(env, list, copy);
            pthread_mutex_lock(&lock);
        }
    }
    if (discovering && now() >= discoveryEnd) {
        discovering = 0;
        for (int i = 0; i < MAX_DEV; i++)
            if (devs[i].used && devs[i].nearby) found(&devs[i]);
        post(DEV_DISCOVERY_COMPLETE, 0, 0, 0, 0, 0);
    }
}

static jobject toEvent(JNIEnv *env, struct event *e)
{
    jclass c = (*env)->FindClass(env, "cip/accessories/bluetooth/BtEventInfo");
    struct device *d = byId(e->devId);
    switch (e->type) {
    case DEVICE_FOUND: {
        jbyteArray a = (*env)->NewByteArray(env, 6);
        (*env)->SetByteArrayRegion(env, a, 0, 6, (jbyte *) d->bd);
        return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(III[BLjava/lang/String;I)V"),
            e->type, e->status, e->devId, a, (*env)->NewStringUTF(env, d->name), d->cod);
    }
    case CONFIRM_REQ: {
        jbyteArray a = (*env)->NewByteArray(env, 6);
        (*env)->SetByteArrayRegion(env, a, 0, 6, (jbyte *) d->bd);
        return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(III[BLjava/lang/String;II)V"),
            e->type, e->status, e->devId, a, (*env)->NewStringUTF(env, d->name), d->cod, e->passkey);
    }
    case SVC_LINK_CONNECT_IND:
        return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(IIIII)V"),
            e->type, e->status, e->devId, e->svcClass, e->slId);
    case SVC_LINK_DISCONNECT_IND:
        return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(IIIIII)V"),
            e->type, e->status, e->devId, e->svcClass, e->slId, 0);
    case PIN_CODE_REQ: case PAIR_IND: case UNPAIR_IND: case PBAP:
        return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(III)V"),
            e->type, e->status, e->devId);
    default:
        return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(II)V"), e->type, e->status);
    }
}

#define FN(name) Java_cip_accessories_bluetooth_jniNativeBt_##name

JNIEXPORT jobject JNICALL FN(btGetEvent)(JNIEnv *env, jclass c)
{
    struct event e;
    pthread_mutex_lock(&lock);
    for (;;) {
        (*env)->PushLocalFrame(env, 64);
        serve(env);
        (*env)->PopLocalFrame(env, NULL);
        if (count) break;
        struct timespec t;
        clock_gettime(CLOCK_REALTIME, &t);
        t.tv_nsec += 200000000;
        if (t.tv_nsec >= 1000000000) { t.tv_sec++; t.tv_nsec -= 1000000000; }
        pthread_cond_timedwait(&ready, &lock, &t);
    }
    e = queue[head];
    head = (head + 1) % QUEUE;
    count--;
    jobject o = toEvent(env, &e);
    pthread_mutex_unlock(&lock);
    return o;
}

JNIEXPORT jint JNICALL FN(btClientInit)(JNIEnv *env, jclass c, jstring name)
{
    if (!listening) {
        listening = 1;
        load(env);
        stub_commands(env, "bt", command);
    }
    return 0;
}

JNIEXPORT jint JNICALL FN(btClientTerminate)(JNIEnv *env, jclass c) { return 0; }

JNIEXPORT jint JNICALL FN(btDiscoverDevices)(JNIEnv *env, jclass c, jint duration, jboolean autoPair)
{
    pthread_mutex_lock(&lock);
    followSetting(env);
    int ok = radioOn;
    if (ok) {
        discovering = 1;
        discoveryEnd = now() + (duration < 1 ? 1 : duration > 5 ? 5 : duration) * 1280;
    }
    pthread_mutex_unlock(&lock);
    say("discover %d", duration);
    return ok ? 0 : -1;
}

JNIEXPORT jint JNICALL FN(btCancelDiscovery)(JNIEnv *env, jclass c)
{
    pthread_mutex_lock(&lock);
    discovering = 0;
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL FN(btSaveDeviceDatabase)(JNIEnv *env, jclass c) { return 0; }

JNIEXPORT jint JNICALL FN(btPair)(JNIEnv *env, jclass c, jint id)
{
    pthread_mutex_lock(&lock);
    struct device *d = byId(id);
    int rc = d && radioOn && d->nearby ? 0 : -1;
    if (rc == 0) post(PIN_CODE_REQ, 0, id, 0, 0, 0);
    pthread_mutex_unlock(&lock);
    say("pair %d %d", id, rc);
    return rc;
}

JNIEXPORT jint JNICALL FN(btUnPair)(JNIEnv *env, jclass c, jint id)
{
    pthread_mutex_lock(&lock);
    struct device *d = byId(id);
    if (d) unpair(d);
    pthread_mutex_unlock(&lock);
    return d ? 0 : -1;
}

JNIEXPORT jint JNICALL FN(btPinCodeReqReply)(JNIEnv *env, jclass c, jint id, jbyteArray code, jint len)
{
    char pin[17] = "";
    if (code && len > 0 && len < (jint) sizeof pin) (*env)->GetByteArrayRegion(env, code, 0, len, (jbyte *) pin);
    pthread_mutex_lock(&lock);
    struct device *d = byId(id);
    int ok = d && !strcmp(pin, d->pin);
    if (d) {
        if (ok) {
            d->paired = 1;
            listDirty = 1;
        }
        post(PAIR_IND, ok ? 0 : PAIR_FAILED, id, 0, 0, 0);
    }
    pthread_mutex_unlock(&lock);
    say("pin %d %s", id, ok ? "accepted" : "rejected");
    return d ? 0 : -1;
}

JNIEXPORT void JNICALL FN(btConfirmReqReply)(JNIEnv *env, jclass c, jint id, jint accept)
{
    pthread_mutex_lock(&lock);
    struct device *d = byId(id);
    if (d) {
        if (accept) {
            d->paired = 1;
            listDirty = 1;
        }
        post(PAIR_IND, accept ? 0 : PAIR_FAILED, id, 0, 0, 0);
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL FN(btCreateServiceLink)(JNIEnv *env, jclass c, jint id, jint service)
{
    pthread_mutex_lock(&lock);
    struct device *d = byId(id);
    int sl = d ? connectLink(d, service) : -1;
    pthread_mutex_unlock(&lock);
    return sl;
}

JNIEXPORT jint JNICALL FN(btDisconnectServiceLink)(JNIEnv *env, jclass c, jint slId)
{
    int rc = -1;
    pthread_mutex_lock(&lock);
    for (int i = 0; i < MAX_DEV; i++)
        if (devs[i].used && slId && devs[i].slId == slId) {
            disconnectLink(&devs[i]);
            rc = 0;
        }
    pthread_mutex_unlock(&lock);
    return rc;
}

JNIEXPORT jint JNICALL FN(btCreateAudioLink)(JNIEnv *env, jclass c, jint slId) { return 0; }
JNIEXPORT jint JNICALL FN(btDisconnectAudioLink)(JNIEnv *env, jclass c, jint slId) { return 0; }

JNIEXPORT jint JNICALL FN(btSetDeviceName)(JNIEnv *env, jclass c, jstring name)
{
    const char *n = name ? (*env)->GetStringUTFChars(env, name, NULL) : NULL;
    snprintf(localName, sizeof localName, "%s", n ? n : "");
    if (n) (*env)->ReleaseStringUTFChars(env, name, n);
    say("name %s", localName);
    return 0;
}

/* Phone book access of a device by its address: the answer kept (-1 none), and a new answer. */
JNIEXPORT jint JNICALL FN(btPbapDevGet)(JNIEnv *env, jclass c, jstring name)
{
    const char *a = name ? (*env)->GetStringUTFChars(env, name, NULL) : NULL;
    pthread_mutex_lock(&lock);
    struct device *d = a ? byAddr(a) : NULL;
    int sel = d ? d->pbap : -1;
    pthread_mutex_unlock(&lock);
    if (a) (*env)->ReleaseStringUTFChars(env, name, a);
    return sel;
}

JNIEXPORT jint JNICALL FN(btDevicePbapCntl)(JNIEnv *env, jclass c, jstring addr, jint sel)
{
    const char *a = addr ? (*env)->GetStringUTFChars(env, addr, NULL) : NULL;
    pthread_mutex_lock(&lock);
    struct device *d = a ? byAddr(a) : NULL;
    if (d) {
        d->pbap = sel;
        save();
        if (sel & 0x2) post(PBAP, 0, -1, 0, 0, 0);
        say("pbap %s %d%s", d->addr, sel, sel & 0x2 ? " sync" : "");
    }
    pthread_mutex_unlock(&lock);
    if (a) (*env)->ReleaseStringUTFChars(env, addr, a);
    return d ? 0 : -1;
}

/* The phone book's entries and call lists: the stand-in's phones have none. */
JNIEXPORT jint JNICALL FN(btConnectPbap)(JNIEnv *env, jclass c) { return -1; }
JNIEXPORT jint JNICALL FN(btDisconnectPbap)(JNIEnv *env, jclass c) { return 0; }
JNIEXPORT jint JNICALL FN(btGetPhonebook)(JNIEnv *env, jclass c) { return -1; }
JNIEXPORT jint JNICALL FN(btGetIncoming)(JNIEnv *env, jclass c) { return -1; }
JNIEXPORT jint JNICALL FN(btGetOutgoing)(JNIEnv *env, jclass c) { return -1; }
JNIEXPORT jint JNICALL FN(btGetMissing)(JNIEnv *env, jclass c) { return -1; }
JNIEXPORT jint JNICALL FN(btGetCombine)(JNIEnv *env, jclass c) { return -1; }

JNIEXPORT jint JNICALL FN(btDiscoverableCtrl)(JNIEnv *env, jclass c, jint mode)
{
    say("discoverable %d", mode);
    return 0;
}

JNIEXPORT jint JNICALL FN(btGetServiceLinkInfo)(JNIEnv *env, jclass c, jint id)
{
    pthread_mutex_lock(&lock);
    struct device *d = byId(id);
    int svc = d && d->slId ? d->service : 0;
    pthread_mutex_unlock(&lock);
    return svc;
}

JNIEXPORT jint JNICALL FN(btGetDeviceTypeFromID)(JNIEnv *env, jclass c, jint id)
{
    struct device *d = byId(id);
    return d ? deviceClass(d->cod) : -1;
}

/* HID (keyboards, mice): none of the stand-in's devices is one. */
JNIEXPORT jint JNICALL FN(btConnectHid)(JNIEnv *env, jclass c, jint id) { return -1; }
JNIEXPORT jint JNICALL FN(btConnectHidByAddress)(JNIEnv *env, jclass c, jstring addr) { return -1; }
JNIEXPORT jint JNICALL FN(btDisconnectHid)(JNIEnv *env, jclass c) { return 0; }
JNIEXPORT jint JNICALL FN(btBleStop)(JNIEnv *env, jclass c) { return 0; }
JNIEXPORT jint JNICALL FN(btMuteSync)(JNIEnv *env, jclass c, jint mute) { return 0; }

/* Hands-free gateway (the phone as the audio gateway of a headset): accepted, nothing to keep. */
#define HFG(name, ...) JNIEXPORT jint JNICALL FN(name)(JNIEnv *env, jclass c, ##__VA_ARGS__) { return 0; }
HFG(btHfgNotifyService, jboolean a)
HFG(btHfgNotifyRoam, jboolean a)
HFG(btHfgNotifySignal, jint a)
HFG(btHfgNotifyBattery, jint a)
HFG(btHfgNotifyIncoming, jobject n, jobject i)
HFG(btHfgNotifyDialing, jobject n, jobject i)
HFG(btHfgNotifyAlerting, jint a)
HFG(btHfgNotifyActive, jint a)
HFG(btHfgNotifyHangup, jint a)
HFG(btHfgNotifyHold, jint a)
HFG(btHfgNotifyReleaseAndAccept, jint a, jint b)
HFG(btHfgNotifyHoldAndAccept, jint a, jint b)
HFG(btHfgNotifyJoin, jint a)
HFG(btHfgGetCallInfo, jint a, jobject info)
HFG(btHfgGetInfo, jobject info)
HFG(btHfgResetAllCalls)
HFG(btHfgSendCallerId, jint a, jobject n)
HFG(btHfgSendSubscriberNumber, jobject n)
HFG(btHfgSendError, jint a)
HFG(btHfgSendOk)
HFG(btHfgSetInbandRingtone, jboolean a)

/* Hands-free unit (the phone using a mobile's calls): no mobile call to act on. */
#define HFU(name, ...) JNIEXPORT void JNICALL FN(name)(JNIEnv *env, jclass c, ##__VA_ARGS__) { }
HFU(btHfuAnswerCall, jint d, jint i)
HFU(btHfuEndCall, jint d, jint i)
HFU(btHfuDialNumber, jint d, jstring n)
HFU(btHfuRedial, jint d)
HFU(btHfuSwapCalls, jint d)
HFU(btHfuReleaseAllCalls, jint d)
HFU(btHfuReleaseAndAcceptCall, jint d)
HFU(btHfuHoldAndAcceptCall, jint d)
HFU(btHfuSendDtmf, jint d, jchar t)
HFU(btHfuGetSubscriberNumber, jint d)
HFU(btHfuSendVolume, jint d, jint s)
HFU(btHfuRetrieveInfo, jint d)
