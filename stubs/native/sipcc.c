/*
 * Stand-in for the SIP call-control library (libsipcc) behind cip.sipcc.NativeCCAPI*Jni: the
 * device, its lines and calls as a SIP stack keeps them, and the far end. Every change of state
 * is reported to cip.sipcc.SipCcEventDispatcher (onCallEvent/onLineEvent/onDeviceEvent/
 * onFeatureEvent) from a thread of its own, in order, a short step after the request.
 *
 * At CCAPIDevicesetAvailableLines the device comes up in service and each line registers; the
 * line numbers are the environment's SIPCC_LINES (comma separated, "1001" when unset). A call the
 * phone places goes dialing -> proceeding -> ring-out and stays there until the far end answers;
 * a number named in SIPCC_BUSY answers busy. Hold, resume, answer, end, divert, transfer,
 * conference, join, park, pickup, barge, forward-all and DND change the state for real.
 *
 * The far end acts through lines written to the FIFO <root>/stubs/sipcc:
 *   incoming <line> <number> [name]   a call from number rings on line
 *   answer [call]                     the far end answers (the newest ringing-out call if none)
 *   busy [call]                       the far end is busy
 *   hangup [call]                     the far end hangs up (the newest call if none)
 *   hold [call] / resume [call]       the far end holds / resumes
 *   register <line> 0|1               the line loses / regains its registration
 *   mwi <line> <new messages>         message waiting on a line
 *   cfwd <line> [number]              the server sets forward all of the line to number
 *                                     (clears it without one)
 *   blf <button> <state>              the busy-lamp state of a speed-dial button
 *   fac <1|2> [call]                  the network asks the call for a FAC (1) or CMC (2) code;
 *                                     the digits the phone then sends, up to '#', are the code
 *   mlpp [call] [level]               the network asks the call for an MLPP authorization,
 *                                     placing it at precedence level 0 (priority) .. 4
 *                                     (executive override)
 *   mlppdomain [domain]               MLPP on in the network domain (uc, dsn, q735, cuc,
 *                                     drsn); without one MLPP is off
 *   free [number]                     the number a callback waits on is free again: the
 *                                     device prompts with it
 *   remote <line> <number> [name]     another phone of the shared line is in a call with
 *                                     number (remote in use: barge and cbarge join it)
 *   group <number> [name]             a call from number rings another phone of the pickup
 *                                     group (pickup, group and other pickup take it)
 * Each change is also printed as `sipcc <what> ...` on standard output.
 */
#include "stub.h"
#include <unistd.h>
#include <time.h>
#include <sys/time.h>

#define MAXLINES 16
#define MAXCALLS 64
#define NSNAP 1024
#define NCAPS 28
#define STR 128

/* call states (StateHandler.map_state) */
enum { OFFHOOK = 0, ONHOOK = 1, RINGOUT = 2, RINGIN = 3, PROCEEDING = 4, CONNECTED = 5, HOLD = 6,
       REMHOLD = 7, BUSY = 9, DIALING = 12, REMINUSE = 13 };
/* call events */
enum { EV_CREATED = 0, EV_STATE = 1, EV_CALLINFO = 2 };

struct call {
    int handle, line, state, type, attr, instance, reason, privacy, security, conference;
    int start, duration, disposition, mute, peer; /* peer: the call a transfer/conference started from */
    int ended; /* on hook: kept for its call log until the slot is needed again */
    int fac; /* FAC/CMC dial mode while the network waits for a code, else 0 */
    int prec; /* MLPP precedence as the network reports it: 0 PRIORITY .. 4 EXECUTIVE OVERRIDE, -1 routine */
    char code[STR];
    char called_name[STR], called_number[STR], calling_name[STR], calling_number[STR];
    char dialed[STR], status[STR], gcid[STR];
};

struct line {
    int id, registered, cfwd, mwi;
    char number[STR], cfwd_to[STR];
};

struct feature {
    int button, blf;
};

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t wake = PTHREAD_COND_INITIALIZER;
static struct call calls[MAXCALLS];
static struct call snaps[NSNAP];
static int nsnap;
static struct line lines[MAXLINES + 1];
static int nlines;
static struct feature features[MAXLINES * 4];
static int nfeatures;
static int next_handle = 1, next_gcid = 1;
static int in_service, dnd, started;
static char group_number[STR], group_name[STR]; /* a call ringing elsewhere in the pickup group */
static char busy_number[STR];
static char mlpp_domain[STR]; /* the MLPP network domain; MLPP is on while one is set */
static char callback_number[STR]; /* the busy or unanswered number a callback waits on */
static char prompt[STR]; /* the device's notify prompt (DEVICEEVENT_NOTIFYPROMPT) */
static jclass dispatcher;
static JavaVM *vm;

/* ---------------------------------------------------------------- events, in order */

struct event {
    long long due;
    int kind; /* 'c' call, 'l' line, 'd' device, 'f' feature */
    int ev, id, state;
    struct event *next;
};
static struct event *queue, *queue_tail;
static long long last_due;

static long long now_ms(void)
{
    struct timeval tv;
    gettimeofday(&tv, NULL);
    return tv.tv_sec * 1000LL + tv.tv_usec / 1000;
}

/* Queues an event after the ones already queued, delay ms after the last. Lock held. */
static void post(int kind, int ev, int id, int state, int delay)
{
    struct event *e = calloc(1, sizeof *e);
    long long t = now_ms();
    e->due = (last_due > t ? last_due : t) + delay;
    last_due = e->due;
    e->kind = kind;
    e->ev = ev;
    e->id = id;
    e->state = state;
    if (queue_tail) queue_tail->next = e; else queue = e;
    queue_tail = e;
    pthread_cond_signal(&wake);
}

/* A call still up (live) or also one that ended, whose call log can still be read. */
static struct call *find_any(int handle)
{
    for (int i = 0; i < MAXCALLS; i++)
        if (calls[i].handle && calls[i].handle == handle) return &calls[i];
    return NULL;
}

static struct call *find_call(int handle)
{
    struct call *c = find_any(handle);
    return c && !c->ended ? c : NULL;
}

static struct call *newest(int state)
{
    struct call *best = NULL;
    for (int i = 0; i < MAXCALLS; i++)
        if (calls[i].handle && !calls[i].ended && (state < 0 || calls[i].state == state)
            && (!best || calls[i].handle > best->handle))
            best = &calls[i];
    return best;
}

static int snapshot(struct call *c)
{
    int slot = nsnap++ % NSNAP;
    snaps[slot] = *c;
    return slot + 1;
}

static struct call *snap(jlong ref)
{
    return ref > 0 && ref <= NSNAP ? &snaps[ref - 1] : NULL;
}

/*
 * The stack rings a line's ringer while a call rings in on it, with the ringer session the media
 * manager gave the line (MsProvider.getLineRingerHandle), through the media service.
 */
static void ring(JNIEnv *env, int line, int on)
{
    jclass smc = (*env)->FindClass(env, "cip/sessionmgr/impl/SessionManagerImpl");
    jclass msc = (*env)->FindClass(env, "cip/sessionmgr/JniNativeMsApi");
    if (!smc || !msc) {
        (*env)->ExceptionClear(env);
        return;
    }
    jobject sm = (*env)->CallStaticObjectMethod(env, smc,
        (*env)->GetStaticMethodID(env, smc, "getInstance", "()Lcip/sessionmgr/impl/SessionManagerImpl;"));
    jobject ms = sm ? (*env)->CallObjectMethod(env, sm, (*env)->GetMethodID(env, smc, "getSessionProvider",
        "()Lcip/sessionmgr/impl/msprovider/MsProvider;")) : NULL;
    if (!ms) return;
    jint sid = (*env)->CallIntMethod(env, ms, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, ms),
        "getLineRingerHandle", "(I)I"), line);
    printf("sipcc line %d ringer %d %s\n", line, sid, on ? "on" : "off");
    fflush(stdout);
    if (sid > 0)
        (*env)->CallStaticVoidMethod(env, msc, (*env)->GetStaticMethodID(env, msc, "playRinger", "(IZ)V"), sid, on);
}

/* The event thread: applies each call state when it is due and reports it. */
static void *run_events(void *arg)
{
    JNIEnv *env;
    (*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL);
    jmethodID on_call = (*env)->GetStaticMethodID(env, dispatcher, "onCallEvent", "(IIJ)V");
    jmethodID on_line = (*env)->GetStaticMethodID(env, dispatcher, "onLineEvent", "(IIJ)V");
    jmethodID on_device = (*env)->GetStaticMethodID(env, dispatcher, "onDeviceEvent", "(IIJ)V");
    jmethodID on_feature = (*env)->GetStaticMethodID(env, dispatcher, "onFeatureEvent", "(IIJ)V");
    for (;;) {
        pthread_mutex_lock(&lock);
        while (!queue || queue->due > now_ms()) {
            if (!queue) {
                pthread_cond_wait(&wake, &lock);
            } else {
                struct timespec ts;
                long long due = queue->due;
                ts.tv_sec = due / 1000;
                ts.tv_nsec = (due % 1000) * 1000000;
                pthread_cond_timedwait(&wake, &lock, &ts);
            }
        }
        struct event *e = queue;
        queue = e->next;
        if (!queue) queue_tail = NULL;
        jlong ref = 0;
        int report = 1, ring_line = 0, ring_on = 0;
        if (e->kind == 'c') {
            struct call *c = find_call(e->id);
            if (!c) {
                report = 0;
            } else {
                if (e->ev == EV_CREATED) printf("sipcc call %d line %d state %d\n", c->handle, c->line, c->state);
                if (e->ev == EV_CREATED && c->state == RINGIN) {
                    ring_line = c->line;
                    ring_on = 1;
                }
                if (e->state >= 0 && c->state != e->state) {
                    if (c->state == RINGIN) ring_line = c->line;
                    c->state = e->state;
                    if (c->state == CONNECTED && !c->start) c->start = time(NULL);
                    if (c->state == ONHOOK && c->start) c->duration = time(NULL) - c->start;
                    printf("sipcc call %d line %d state %d\n", c->handle, c->line, c->state);
                } else if (e->ev == EV_STATE && e->state >= 0 && e->state != RINGIN && e->state != REMINUSE) {
                    report = 0; /* nothing changed (a call created ringing or in use elsewhere hears its state again) */
                }
                ref = snapshot(c);
                if (c->state == ONHOOK && e->ev == EV_STATE) c->ended = 1;
            }
        } else if (e->kind == 'l' || e->kind == 'f') {
            ref = e->id;
        } else {
            ref = 1;
        }
        pthread_mutex_unlock(&lock);
        fflush(stdout);
        if (report) {
            switch (e->kind) {
            case 'c': (*env)->CallStaticVoidMethod(env, dispatcher, on_call, e->ev, e->id, ref); break;
            case 'l': (*env)->CallStaticVoidMethod(env, dispatcher, on_line, e->ev, e->id, ref); break;
            case 'd': (*env)->CallStaticVoidMethod(env, dispatcher, on_device, e->ev, 1, ref); break;
            case 'f': (*env)->CallStaticVoidMethod(env, dispatcher, on_feature, e->ev, 1, ref); break;
            }
            if ((*env)->ExceptionCheck(env)) (*env)->ExceptionDescribe(env);
        }
        if (ring_line) ring(env, ring_line, ring_on);
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionDescribe(env);
        free(e);
    }
    return NULL;
}

/* ---------------------------------------------------------------- calls */

static struct call *new_call(int line, int type, int state)
{
    int slot = -1;
    for (int i = 0; i < MAXCALLS; i++) {
        if (!calls[i].handle) {
            slot = i;
            break;
        }
        if (calls[i].ended && (slot < 0 || calls[i].handle < calls[slot].handle)) slot = i;
    }
    if (slot < 0) return NULL;
    struct call *c = &calls[slot];
    memset(c, 0, sizeof *c);
    c->handle = next_handle++;
    c->line = line;
    c->type = type;
    c->state = state;
    c->instance = c->handle;
    c->prec = -1;
    snprintf(c->gcid, STR, "%08x-%d", (unsigned) time(NULL), next_gcid++);
    if (line >= 1 && line <= nlines) {
        if (type == 1) snprintf(c->called_number, STR, "%s", lines[line].number);
        else snprintf(c->calling_number, STR, "%s", lines[line].number);
    }
    post('c', EV_CREATED, c->handle, -1, 0);
    return c;
}

static void set_state(struct call *c, int state, int delay)
{
    post('c', EV_STATE, c->handle, state, delay);
}

/* Holds every other connected call, as the stack does before it makes another call active. */
static void hold_others(struct call *keep)
{
    for (int i = 0; i < MAXCALLS; i++)
        if (calls[i].handle && !calls[i].ended && &calls[i] != keep && calls[i].state == CONNECTED)
            set_state(&calls[i], HOLD, 0);
}

/* The number is dialed: a forward-all call sets the forward, others go out to the far end. */
static void place(struct call *c)
{
    if (c->attr == 10) {
        struct line *l = &lines[c->line];
        l->cfwd = 1;
        snprintf(l->cfwd_to, STR, "%s", c->dialed);
        printf("sipcc line %d forward %s\n", l->id, l->cfwd_to);
        post('l', 3, l->id, 0, 0);
        c->reason = 0;
        set_state(c, ONHOOK, 0);
        return;
    }
    snprintf(c->called_number, STR, "%s", c->dialed);
    if (c->prec >= 0) printf("sipcc call %d precedence %d\n", c->handle, c->prec);
    post('c', EV_CALLINFO, c->handle, -1, 0);
    set_state(c, PROCEEDING, 100);
    if (*busy_number && !strcmp(busy_number, c->dialed)) {
        set_state(c, BUSY, 300);
    } else {
        set_state(c, RINGOUT, 300);
    }
}

static void end_call(struct call *c, int reason)
{
    c->reason = reason;
    if (c->type == 1 && c->state == RINGIN) c->disposition = 1; /* missed */
    set_state(c, ONHOOK, 0);
}

/* ---------------------------------------------------------------- the far end (FIFO) */

static struct call *pick(char *arg, int state)
{
    return arg && *arg ? find_call(atoi(arg)) : newest(state);
}

static void command(JNIEnv *env, char *text)
{
    char *words[6] = {0};
    int n = 0;
    for (char *w = strtok(text, " \t"); w && n < 6; w = strtok(NULL, " \t")) words[n++] = w;
    if (!n) return;
    pthread_mutex_lock(&lock);
    struct call *c;
    if (!strcmp(words[0], "incoming") && n >= 3) {
        int line = atoi(words[1]);
        if (line < 1 || line > nlines) {
            printf("sipcc no line %d\n", line);
        } else if (lines[line].cfwd) {
            printf("sipcc call from %s forwarded to %s\n", words[2], lines[line].cfwd_to);
        } else if (dnd) {
            printf("sipcc call from %s refused: dnd\n", words[2]);
        } else if ((c = new_call(line, 1, RINGIN))) {
            snprintf(c->calling_number, STR, "%s", words[2]);
            snprintf(c->calling_name, STR, "%s", n > 3 ? words[3] : "");
            post('c', EV_CALLINFO, c->handle, -1, 0);
            printf("sipcc call %d line %d incoming from %s\n", c->handle, line, words[2]);
            set_state(c, RINGIN, 0); /* the stack reports the ringing state after creating the call */
        }
    } else if (!strcmp(words[0], "remote") && n >= 3) {
        int line = atoi(words[1]);
        if (line >= 1 && line <= nlines && (c = new_call(line, 1, REMINUSE))) {
            snprintf(c->calling_number, STR, "%s", words[2]);
            snprintf(c->calling_name, STR, "%s", n > 3 ? words[3] : "");
            post('c', EV_CALLINFO, c->handle, -1, 0);
            printf("sipcc call %d line %d in use elsewhere with %s\n", c->handle, line, words[2]);
            set_state(c, REMINUSE, 0); /* as for a ringing call, the state again after creating it */
        }
    } else if (!strcmp(words[0], "answer")) {
        if ((c = pick(words[1], RINGOUT)) && (c->state == RINGOUT || c->state == PROCEEDING)) set_state(c, CONNECTED, 0);
    } else if (!strcmp(words[0], "busy")) {
        if ((c = pick(words[1], RINGOUT)) && (c->state == RINGOUT || c->state == PROCEEDING)) set_state(c, BUSY, 0);
    } else if (!strcmp(words[0], "hangup")) {
        if ((c = pick(words[1], -1))) end_call(c, 0);
    } else if (!strcmp(words[0], "hold")) {
        if ((c = pick(words[1], CONNECTED)) && c->state == CONNECTED) set_state(c, REMHOLD, 0);
    } else if (!strcmp(words[0], "resume")) {
        if ((c = pick(words[1], REMHOLD)) && c->state == REMHOLD) set_state(c, CONNECTED, 0);
    } else if (!strcmp(words[0], "register") && n >= 3) {
        int line = atoi(words[1]);
        if (line >= 1 && line <= nlines) {
            lines[line].registered = atoi(words[2]) != 0;
            post('l', 1, line, 0, 0);
        }
    } else if (!strcmp(words[0], "mwi") && n >= 3) {
        int line = atoi(words[1]);
        if (line >= 1 && line <= nlines) {
            lines[line].mwi = atoi(words[2]);
            post('l', 5, line, 0, 0);
            post('d', 5, 1, 0, 0); /* the device's message lamp follows the lines */
        }
    } else if (!strcmp(words[0], "cfwd") && n >= 2) { /* forward all set or cleared from the server */
        int line = atoi(words[1]);
        if (line >= 1 && line <= nlines) {
            lines[line].cfwd = n > 2;
            snprintf(lines[line].cfwd_to, STR, "%s", n > 2 ? words[2] : "");
            printf("sipcc line %d forward %s\n", line, n > 2 ? words[2] : "off");
            post('l', 3, line, 0, 0);
        }
    } else if (!strcmp(words[0], "dnd") && n >= 2) { /* DND set for the device from the server */
        dnd = atoi(words[1]) != 0;
        printf("sipcc dnd %d\n", dnd);
        post('d', 8, 1, 0, 0);
    } else if (!strcmp(words[0], "fac") && n >= 2) {
        if ((c = pick(words[2], -1))) {
            c->fac = atoi(words[1]);
            c->code[0] = 0;
            printf("sipcc call %d fac %d\n", c->handle, c->fac);
            post('c', 26, c->handle, -1, 0);
            /* the network's prompt comes as the call's status (phrases 7 and 8) */
            snprintf(c->status, STR, "%s", c->fac == 2 ? "CMC_AUTH_HINT" : "FAC_AUTH_HINT");
            post('c', 7, c->handle, -1, 0);
        }
    } else if (!strcmp(words[0], "group") && n >= 2) {
        snprintf(group_number, STR, "%s", words[1]);
        snprintf(group_name, STR, "%s", n > 2 ? words[2] : "");
        printf("sipcc group call from %s rings\n", group_number);
    } else if (!strcmp(words[0], "mlpp")) {
        if ((c = pick(words[1], -1))) {
            if (n >= 3) c->prec = atoi(words[2]);
            printf("sipcc call %d mlpp authorization\n", c->handle);
            post('c', 25, c->handle, -1, 0);
        }
    } else if (!strcmp(words[0], "free")) {
        if (*callback_number && (n < 2 || !strcmp(words[1], callback_number))) {
            printf("sipcc callback %s is free\n", callback_number);
            snprintf(prompt, STR, "%s", callback_number);
            callback_number[0] = 0;
            post('d', 6, 1, 0, 0);
        }
    } else if (!strcmp(words[0], "mlppdomain")) {
        snprintf(mlpp_domain, STR, "%s", n >= 2 ? words[1] : "");
        printf("sipcc mlpp domain %s\n", *mlpp_domain ? mlpp_domain : "off");
    } else if (!strcmp(words[0], "blf") && n >= 3) {
        int button = atoi(words[1]), i;
        for (i = 0; i < nfeatures && features[i].button != button; i++) ;
        if (i < (int) (sizeof features / sizeof *features)) {
            if (i == nfeatures) nfeatures++;
            features[i].button = button;
            features[i].blf = atoi(words[2]);
            post('f', 12, i + 1, 0, 0);
        }
    } else {
        printf("sipcc unknown command %s\n", words[0]);
    }
    pthread_mutex_unlock(&lock);
    fflush(stdout);
}

/* ---------------------------------------------------------------- device */

#define JNI(cls, ret, name) JNIEXPORT ret JNICALL Java_cip_sipcc_NativeCCAPI##cls##Jni_CCAPI##name

JNI(Device, jint, DevicegetDeviceID)(JNIEnv *env, jclass k) { return 1; }
JNI(Device, jlong, DevicegetDeviceInfo)(JNIEnv *env, jclass k, jint d) { return 1; }
JNI(Device, jint, DeviceconfigUpdate)(JNIEnv *env, jclass k, jint d, jstring s) { return 0; }

/* Starts the device: in service, then each line configured and registered. */
JNI(Device, void, DevicesetAvailableLines)(JNIEnv *env, jclass k, jint d, jint count)
{
    pthread_mutex_lock(&lock);
    if (!started) {
        started = 1;
        (*env)->GetJavaVM(env, &vm);
        dispatcher = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "cip/sipcc/SipCcEventDispatcher"));
        const char *numbers = getenv("SIPCC_LINES");
        const char *busy = getenv("SIPCC_BUSY");
        snprintf(busy_number, STR, "%s", busy ? busy : "");
        char buf[1024];
        snprintf(buf, sizeof buf, "%s", numbers && *numbers ? numbers : "1001");
        nlines = 0;
        for (char *w = strtok(buf, ","); w && nlines < count && nlines < MAXLINES; w = strtok(NULL, ",")) {
            struct line *l = &lines[++nlines];
            l->id = nlines;
            snprintf(l->number, STR, "%s", w);
        }
        pthread_t t;
        pthread_create(&t, NULL, run_events, NULL);
        pthread_detach(t);
        in_service = 1;
        post('d', 0, 1, 0, 0);
        post('d', 1, 1, 0, 0);
        post('d', 9, 1, 0, 0);
        for (int i = 1; i <= nlines; i++) post('l', 0, i, 0, 0);
        for (int i = 1; i <= nlines; i++) {
            lines[i].registered = 1;
            post('l', 1, i, 0, 100);
            printf("sipcc line %d %s registering\n", i, lines[i].number);
        }
        stub_commands(env, "sipcc", command);
    }
    pthread_mutex_unlock(&lock);
    fflush(stdout);
}

JNI(Device, void, DevicereleaseDeviceInfo)(JNIEnv *env, jclass k, jlong r) {}
JNI(Device, void, DeviceretainDeviceInfo)(JNIEnv *env, jclass k, jlong r) {}

JNI(Line, jint, LineCreateCall)(JNIEnv *env, jclass k, jint line);
JNI(Device, jint, DeviceCreateCall)(JNIEnv *env, jclass k, jint d)
{
    return Java_cip_sipcc_NativeCCAPILineJni_CCAPILineCreateCall(env, k, 1);
}

JNI(Device, void, DevicetoggleDND)(JNIEnv *env, jclass k, jint d)
{
    pthread_mutex_lock(&lock);
    dnd = !dnd;
    printf("sipcc dnd %d\n", dnd);
    post('d', 8, 1, 0, 0);
    pthread_mutex_unlock(&lock);
    fflush(stdout);
}

#define DEV_VOID(name, ...) JNI(Device, void, Device##name)(JNIEnv *env, jclass k, __VA_ARGS__) {}
DEV_VOID(toggleHuntgroupLoginState, jint d)
DEV_VOID(togglePrivacy, jint d)
DEV_VOID(invokeMobility, jint d)
DEV_VOID(invokeCallback, jint d)
DEV_VOID(invokeQRT, jint d)
DEV_VOID(RingerUpdate, jint d, jboolean b)
DEV_VOID(EndHFUCall, jint d)
DEV_VOID(sendGenericSoftkeyEvent, jint d, jstring s)
DEV_VOID(enableVideo, jint d, jboolean b)
DEV_VOID(setPreferredVideoSource, jlong d, jint v)
DEV_VOID(enableCamera, jint d, jboolean b)
DEV_VOID(sendXSIEvent, jint a, jint b, jint c, jint e, jint f, jstring s)
DEV_VOID(sendXSIResponse, jint a, jint b, jint c, jint e, jint f, jint g, jint h, jint i, jint j, jstring s)
DEV_VOID(releaseXsiInfo, jint d)
DEV_VOID(sendAlarm, jstring s)
DEV_VOID(IPupdate, jstring a, jstring b, jstring c, jint d, jstring e, jstring f, jint g, jint h)
DEV_VOID(setVideoAutoTxPreference, jint d, jboolean b)
DEV_VOID(setDigestCredentials, jint d, jstring a, jstring b)
DEV_VOID(setDefaultVideoCapability, jint d, jint v)
DEV_VOID(configSetEMCCMode, jint d, jboolean b)
DEV_VOID(configSetEMCServer, jint d, jstring s, jint p)
DEV_VOID(invokeIPMAFeature, jint d, jint f)
DEV_VOID(sendLocation, jstring s)
DEV_VOID(toggleEmergency, jboolean b)
DEV_VOID(setCUVAConnectState, jint s)
DEV_VOID(setEmergencyNumber, jstring s)
DEV_VOID(setEmergencyUris, jstring s)

JNIEXPORT void JNICALL Java_cip_sipcc_NativeCCAPIDeviceJni_CCAPIUserEnableHFU(JNIEnv *env, jclass k, jint d, jboolean b) {}

JNI(Device, jstring, DeviceGetSocketErrString)(JNIEnv *env, jclass k, jint e) { return (*env)->NewStringUTF(env, strerror(e)); }
JNI(Device, jstring, DeviceGetCrashFileName)(JNIEnv *env, jclass k) { return (*env)->NewStringUTF(env, ""); }
JNI(Device, jstring, DeviceapplyAppDialRules)(JNIEnv *env, jclass k, jstring s) { return s; }

/* device info: answered from the device state */
/* The message lamp is lit while any line has new messages. */
static int mwi_lamp(void)
{
    for (int i = 1; i <= nlines; i++)
        if (lines[i].mwi > 0) return 1;
    return 0;
}

#define DI(ret, name, value) JNI(DeviceInfo, ret, name)(JNIEnv *env, jclass k, jlong r) { return value; }
#define DI_STR(name, value) JNI(DeviceInfo, jstring, name)(JNIEnv *env, jclass k, jlong r) { return (*env)->NewStringUTF(env, value); }

JNI(DeviceInfo, jint, DeviceInfogetDeviceHandle)(JNIEnv *env, jclass k) { return 1; }
DI_STR(DeviceInfogetDeviceName, "")
DI(jboolean, DeviceInfogetPrivacyState, 0)
DI(jboolean, DeviceInfogetDNDState, dnd)
DI(jint, DeviceInfogetDNDType, 0)
DI(jint, DeviceInfogetAgentStatus, 0)
DI_STR(DeviceInfogetServiceClass, "")
DI_STR(DeviceInfogetHSIntegrationServicesStatus, "")
DI(jboolean, DeviceInfogetHlogState, 0)
DI(jboolean, DeviceInfoisPhoneIdle, newest(-1) == NULL)
DI(jint, DeviceInfogetServiceState, in_service ? 1 : 2)
DI(jint, DeviceInfogetServiceCause, 0)
DI(jint, DeviceInfogetCUCMMode, 0)
DI_STR(DeviceInfogetSisName, "")
DI(jintArray, DeviceInfogetSisVersion, NULL)
DI(jlongArray, DeviceInfogetFeatures, (*env)->NewLongArray(env, 0))
DI(jint, XsiInfogetXSIxmlDataLen, 0)
DI_STR(XsiInfogetXSIxmlData, "")
DI_STR(XsiInfogetXSIfeatureData, "")
DI_STR(XsiInfogetXSIuri, "")
DI(jint, XsiInfogetXSItransID, 0)
DI(jint, XsiInfogetXSIroutID, 0)
DI(jint, XsiInfogetXSIdisplayPriority, 0)
DI(jint, XsiInfogetXSIconfID, 0)
DI(jint, XsiInfogetXSIcallHandle, 0)
DI(jint, XsiInfogetXSIappInstance, 0)
DI(jint, XsiInfogetXSIappID, 0)
DI(jint, DeviceInfogetNotifyPromptTimeout, 10)
DI(jint, DeviceInfogetNotifyPromptPriority, 0)
DI(jint, DeviceInfogetNotifyPromptProgress, 0)
DI_STR(DeviceInfogetNotifyPrompt, prompt)
/* One call server, this machine: active (2) while in service, else not connected (0). */
JNI(DeviceInfo, jlongArray, DeviceInfogetCallServers)(JNIEnv *env, jclass k, jlong r)
{
    jlong one = 1;
    jlongArray a = (*env)->NewLongArray(env, 1);
    (*env)->SetLongArrayRegion(env, a, 0, 1, &one);
    return a;
}
DI_STR(DeviceInfogetCallServerName, "127.0.0.1")
DI(jint, DeviceInfogetCallServerMode, 0)
DI(jint, DeviceInfogetCallServerStatus, in_service ? 2 : 0)
DI(jboolean, DeviceInfoisMissedCallLoggingEnabled, 1)
DI(jboolean, DeviceInfoisReceivedCallLoggingEnabled, 1)
DI(jboolean, DeviceInfoisPlacedCallLoggingEnabled, 1)
DI(jlong, DeviceInfogetRegTime, time(NULL))
DI_STR(DeviceInfogetSignalingIPAddress, "127.0.0.1")
DI(jboolean, DeviceInfoisCameraEnabled, 0)
DI(jboolean, DeviceInfoisVideoCapEnabled, 0)
DI(jboolean, DeviceInfogetMWILampState, mwi_lamp())
DI_STR(DeviceInfogetIdlePrompt, "")
DI(jboolean, DeviceInfogetJoinPending, 0)
DI(jint, DeviceInfogetCMEB2BConfEnabled, 0)

JNI(DeviceInfo, jintArray, DeviceInfogetCalls)(JNIEnv *env, jclass k, jlong r)
{
    jint h[MAXCALLS];
    int n = 0;
    pthread_mutex_lock(&lock);
    for (int i = 0; i < MAXCALLS; i++) if (calls[i].handle && !calls[i].ended) h[n++] = calls[i].handle;
    pthread_mutex_unlock(&lock);
    jintArray a = (*env)->NewIntArray(env, n);
    (*env)->SetIntArrayRegion(env, a, 0, n, h);
    return a;
}

JNI(DeviceInfo, jintArray, DeviceInfogetLines)(JNIEnv *env, jclass k, jlong r)
{
    jint ids[MAXLINES];
    for (int i = 0; i < nlines; i++) ids[i] = i + 1;
    jintArray a = (*env)->NewIntArray(env, nlines);
    (*env)->SetIntArrayRegion(env, a, 0, nlines, ids);
    return a;
}

/* ---------------------------------------------------------------- config */

JNI(Config, jboolean, ConfigGetMlppEnabled)(JNIEnv *env, jclass k, jint d) { return *mlpp_domain != 0; }
JNI(Config, jstring, ConfigGetMlppNetworkDomain)(JNIEnv *env, jclass k, jint d) { return (*env)->NewStringUTF(env, mlpp_domain); }

/* ---------------------------------------------------------------- lines */

static struct line *line_of(jlong ref)
{
    static struct line none;
    return ref >= 1 && ref <= nlines ? &lines[ref] : &none;
}

JNI(Line, jlong, LinegetLineInfo)(JNIEnv *env, jclass k, jint line) { return line; }
JNI(Line, void, LinereleaseLineInfo)(JNIEnv *env, jclass k, jlong r) {}
JNI(Line, void, LineretainLineInfo)(JNIEnv *env, jclass k, jlong r) {}

JNI(Line, jint, LineCreateCall)(JNIEnv *env, jclass k, jint line)
{
    pthread_mutex_lock(&lock);
    struct call *c = NULL;
    if (line >= 1 && line <= nlines && lines[line].registered) {
        hold_others(NULL);
        c = new_call(line, 2, OFFHOOK);
    }
    pthread_mutex_unlock(&lock);
    return c ? c->handle : 0;
}

#define LI(ret, name, value) JNI(LineInfo, ret, name)(JNIEnv *env, jclass k, jlong r) { struct line *l = line_of(r); (void) l; return value; }
#define LI_INT(ret, name, value) JNI(LineInfo, ret, name)(JNIEnv *env, jclass k, jint r) { struct line *l = line_of(r); (void) l; return value; }
#define LI_STR(name, value) JNI(LineInfo, jstring, name)(JNIEnv *env, jclass k, jlong r) { struct line *l = line_of(r); (void) l; return (*env)->NewStringUTF(env, value); }

LI_INT(jint, lineInfogetID, l->id)
LI_STR(lineInfogetName, l->number)
LI_STR(lineInfogetLabel, "")
LI_STR(lineInfogetNumber, l->number)
LI_STR(lineInfogetExternalNumber, "")
LI(jint, lineInfogetButton, l->id)
LI(jboolean, lineInfogetRegState, l->registered)
LI(jboolean, lineInfoisCFWDActive, l->cfwd)
LI_STR(lineInfogetCFWDName, l->cfwd_to)
LI(jint, lineInfogetMWIStatus, l->mwi > 0)
LI(jint, lineInfogetMWIType, 0)
LI(jint, lineInfogetMWINewMsgCount, l->mwi)
LI_INT(jint, lineInfogetMWIOldMsgCount, 0)
LI_INT(jint, lineInfogetMWIPrioNewMsgCount, 0)
LI_INT(jint, lineInfogetMWIPrioOldMsgCount, 0)
LI_STR(lineInfogetContact, l->number)
LI(jint, lineInfogetLineType, 1)
LI_STR(lineInfogetIntercomCode, "")
LI(jint, lineInfogetMWILampPolicy, 0)
LI(jboolean, lineInfoisShowHuntGroupStatus, 0)

JNI(LineInfo, jintArray, LineInfogetCapabilitySet)(JNIEnv *env, jclass k, jlong r)
{
    jint caps[NCAPS];
    for (int i = 0; i < NCAPS; i++) caps[i] = 1;
    jintArray a = (*env)->NewIntArray(env, NCAPS);
    (*env)->SetIntArrayRegion(env, a, 0, NCAPS, caps);
    return a;
}

/* Capability 0 is "another call may be made": false once the line is at its call limit. */
JNI(LineInfo, jboolean, LineInfohasCapability)(JNIEnv *env, jclass k, jlong r, jint cap)
{
    int n = 0;
    for (int i = 0; i < MAXCALLS; i++) if (calls[i].handle && !calls[i].ended && calls[i].line == r) n++;
    return cap != 0 || n < 4;
}

/* ---------------------------------------------------------------- features (BLF) */

static struct feature *feature_of(jlong ref)
{
    static struct feature none;
    return ref >= 1 && ref <= nfeatures ? &features[ref - 1] : &none;
}

#define FI(ret, name, value) JNI(FeatureInfo, ret, name)(JNIEnv *env, jclass k, jlong r) { struct feature *f = feature_of(r); (void) f; return value; }
#define FI_STR(name, value) JNI(FeatureInfo, jstring, name)(JNIEnv *env, jclass k, jlong r) { return (*env)->NewStringUTF(env, value); }
FI(jint, featureInfogetButton, f->button)
FI(jint, featureInfogetFeatureID, 0)
FI(jint, featureInfogetBLFState, f->blf)
FI_STR(featureInfogetDisplayName, "")
FI_STR(featureInfogetSpeedDialNumber, "")
FI(jint, featureInfogetSpeedDialIndex, f->button)
FI_STR(featureInfogetContact, "")
FI_STR(featureInfogetRetrievalPrefix, "")
FI(jint, featureInfogetFeatureOptionMask, 0)

/* ---------------------------------------------------------------- call info (snapshots) */

static struct call none_call = { .prec = -1 };
#define S (snap(r) ? snap(r) : &none_call)
#define CI(ret, name, value) JNI(CallInfo, ret, name)(JNIEnv *env, jclass k, jlong r) { struct call *s = S; (void) s; return value; }
#define CI_STR(name, value) JNI(CallInfo, jstring, name)(JNIEnv *env, jclass k, jlong r) { struct call *s = S; (void) s; return (*env)->NewStringUTF(env, value); }
#define CI_P(ret, name, value) JNI(CallInfo, ret, name)(JNIEnv *env, jclass k, jlong r, jstring p) { return value; }
#define CI_PSTR(name) JNI(CallInfo, jstring, name)(JNIEnv *env, jclass k, jlong r, jstring p) { return (*env)->NewStringUTF(env, ""); }
/* the remote party: the caller of an incoming call, the called party of one placed */
#define REMOTE_NAME (s->type == 1 ? s->calling_name : s->called_name)
#define REMOTE_NUMBER (s->type == 1 ? s->calling_number : s->called_number)

CI(jint, CallInfogetLine, s->line)
/* with an MLPP network an off-hook call waits for digits (21): the dial window offers the precedence */
CI(jint, CallInfogetCallState, s->state == OFFHOOK && *mlpp_domain ? 21 : s->state)
CI(jint, CallInfogetCallAttr, s->attr)
CI(jint, CallInfogetCallType, s->type)
CI_STR(CallInfogetCalledPartyName, s->called_name)
CI_STR(CallInfogetCalledPartyNumber, s->called_number)
CI_STR(CallInfogetCalledPartyUri, "")
CI_STR(CallInfogetCallingPartyName, s->calling_name)
CI_STR(CallInfogetCallingPartyNumber, s->calling_number)
CI_STR(CallInfogetCallingPartyUri, "")
CI_STR(CallInfogetAlternateNumber, "")
CI_STR(CallInfogetOriginalCalledPartyName, s->called_name)
CI_STR(CallInfogetOriginalCalledPartyNumber, s->called_number)
CI_STR(CallInfogetOriginalCalledPartyUri, "")
CI_STR(CallInfogetLastRedirectingPartyName, "")
CI_STR(CallInfogetLastRedirectingPartyNumber, "")
CI_STR(CallInfogetLastRedirectingPartyUri, "")
CI_STR(CallInfogetPlacedCallPartyName, s->type == 2 ? s->called_name : "")
CI_STR(CallInfogetPlacedCallPartyNumber, s->type == 2 ? s->called_number : "")
CI_STR(CallInfogetPlacedCallPartyUri, "")
CI(jint, CallInfogetCallInstance, s->instance)
CI_STR(CallInfogetStatus, s->status)
CI(jint, CallInfogetDisplayPriority, 0)
CI(jint, CallInfogetDisplayTimeout, 0)
CI(jint, CallInfogetSecurity, s->security)
CI(jboolean, CallInfogetSelectionStatus, 0)
CI(jint, CallInfogetPrivacy, s->privacy)
CI(jint, CallInfogetPolicy, 0)
CI_STR(CallInfogetDialedNumber, s->dialed)
CI_STR(CallInfogetGCID, s->gcid)
CI_STR(CallInfogetParkSlot, "")
CI(jint, CallInfogetOnhookReason, s->reason)
CI(jboolean, CallInfogetIsConference, s->conference)
CI_STR(CallInfogetINFOBody, "")
CI_STR(CallInfogetINFOPack, "")
CI_STR(CallInfogetINFOType, "")
CI(jboolean, CallInfogetRingerState, s->state == RINGIN)
CI(jint, CallInfogetRingerMode, 0)
CI(jboolean, CallInfogetIsRingOnce, 0)
CI(jlong, CallInfogetCallLogRef, r)
CI(jint, CallInfogetVideoDirection, 0)
CI(jboolean, CallInfoisVideoMuted, 0)
CI(jboolean, CallInfoisAudioMuted, s->mute)
CI(jint, CallInfogetConfParticipantMax, s->conference ? 3 : 0)
CI(jint, CallInfogetConfParticipantCnt, s->conference ? 3 : 0)
CI_PSTR(CallInfogetConfParticipantName)
CI_PSTR(CallInfogetConfParticipantNumber)
CI_P(jint, CallInfogetConfParticipantSecurity, 0)
CI_P(jboolean, CallInfoConfisSelfParticipant, 0)
CI_P(jboolean, CallInfoConfisHostParticipant, 0)
CI_P(jboolean, CallInfoConfhasRemoveParticipantCapability, 0)
CI_P(jint, CallInfogetConfParticipantStatus, 0)
CI(jobjectArray, CallInfogetConfParticipants, (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/String"), NULL))
CI_STR(CallInfogetMyConferenceParticipantRef, "")
CI_STR(CallInfogetHostConferenceParticipantRef, "")
CI_STR(CallInfogetHuntName, "")
CI_STR(CallInfogetHuntNumber, "")
CI(jboolean, CallInfoisAppDTMFNeeded, 0)
CI(jboolean, CallInfoisRecordingStarted, 0)
CI(jint, CallInfogetRecordInvoker, 0)
CI(jint, CallInfogetFACCMCDialMode, s->fac)
CI_STR(CallInfogetMlppNetworkDomain, "")
CI(jint, CallInfogetMlppPrecedenceLevel, s->prec)
CI_STR(CallInfogetCALDisplayText, "")
CI(jboolean, CallInfogetCallPreempting, 0)
CI_STR(CallInfogetGSILocalSessionId, "")
CI_STR(CallInfogetGSIRemoteSessionId, "")
/* the call log of an ended call */
CI(jint, CallLoggetCallDisposition, s->disposition)
CI(jint, CallLoggetCallDuration, s->duration)
CI_STR(CallLoggetFirstLegAltNumber, "")
CI_STR(CallLoggetLastLegAltNumber, "")
CI_STR(CallLoggetHuntPilotNumber, "")
CI_STR(CallLoggetHuntPilotName, "")
CI_STR(CallLoggetFirstLegRemotePartyName, REMOTE_NAME)
CI_STR(CallLoggetLastLegRemotePartyName, REMOTE_NAME)
CI_STR(CallLoggetFirstLegRemotePartyNumber, REMOTE_NUMBER)
CI_STR(CallLoggetLastLegRemotePartyNumber, REMOTE_NUMBER)
CI_STR(CallLoggetFirstLegRemotePartyUri, "")
CI_STR(CallLoggetLastLegRemotePartyUri, "")
CI_STR(CallLoggetLocalPartyName, "")
CI_STR(CallLoggetLocalPartyNumber, s->type == 1 ? s->called_number : s->calling_number)
CI_STR(CallLoggetLocalPartyUri, "")
CI(jint, CallLoggetStartTime, s->start)

JNI(CallInfo, jboolean, CallInfohasCapability)(JNIEnv *env, jclass k, jlong r, jint cap) { return cap >= 0 && cap < NCAPS; }

JNI(CallInfo, jintArray, CallInfogetCapabilitySet)(JNIEnv *env, jclass k, jlong r)
{
    jint caps[NCAPS];
    for (int i = 0; i < NCAPS; i++) caps[i] = 1;
    jintArray a = (*env)->NewIntArray(env, NCAPS);
    (*env)->SetIntArrayRegion(env, a, 0, NCAPS, caps);
    return a;
}

/* ---------------------------------------------------------------- calls (requests) */

#define CALL_BEGIN(name, ...) JNI(Call, jint, Call##name)(JNIEnv *env, jclass k, jint h, ##__VA_ARGS__) \
    { int rc = -1; pthread_mutex_lock(&lock); struct call *c = find_call(h); if (c) {
#define CALL_END } pthread_mutex_unlock(&lock); fflush(stdout); return rc; }
/* requests the stand-in has no network for: accepted, nothing changes */
#define CALL_NOP(name, ...) JNI(Call, jint, Call##name)(JNIEnv *env, jclass k, jint h, ##__VA_ARGS__) { return find_call(h) ? 0 : -1; }

JNI(Call, jlong, CallgetCallInfo)(JNIEnv *env, jclass k, jint h)
{
    pthread_mutex_lock(&lock);
    struct call *c = find_any(h);
    jlong ref = c ? snapshot(c) : 0;
    pthread_mutex_unlock(&lock);
    return ref;
}
JNI(Call, void, CallreleaseCallInfo)(JNIEnv *env, jclass k, jlong r) {}
JNI(Call, void, CallretainCallInfo)(JNIEnv *env, jclass k, jint h) {}
JNI(Call, jint, CallgetLine)(JNIEnv *env, jclass k, jint h)
{
    struct call *c = find_any(h);
    return c ? c->line : 0;
}

static void append_digits(struct call *c, const char *digits)
{
    size_t len = strlen(c->dialed);
    snprintf(c->dialed + len, STR - len, "%s", digits);
}

static jint originate(JNIEnv *env, jint h, jstring number)
{
    pthread_mutex_lock(&lock);
    struct call *c = find_call(h);
    int rc = -1;
    if (c && (c->state == OFFHOOK || c->state == DIALING)) {
        const char *s = (*env)->GetStringUTFChars(env, number, NULL);
        if (strcmp(s, "DIAL")) {
            c->dialed[0] = 0;
            append_digits(c, s);
        }
        (*env)->ReleaseStringUTFChars(env, number, s);
        printf("sipcc call %d dial %s\n", c->handle, c->dialed);
        place(c);
        rc = 0;
    }
    pthread_mutex_unlock(&lock);
    fflush(stdout);
    return rc;
}

JNI(Call, jint, CalloriginateCall)(JNIEnv *env, jclass k, jint h, jint video, jstring number) { return originate(env, h, number); }
JNI(Call, jint, CalloriginateUriCall)(JNIEnv *env, jclass k, jint h, jint video, jstring uri) { return originate(env, h, uri); }

CALL_BEGIN(dialComplete)
    if (c->state == OFFHOOK || c->state == DIALING) {
        place(c);
        rc = 0;
    }
CALL_END

/* A digit: dialing before the call goes out ('#' ends the number, as a dial plan's terminator),
   DTMF once it is connected. */
CALL_BEGIN(sendDigit, jint digit)
    char d[2] = { (char) digit, 0 };
    if (c->fac && digit == '#') { /* the code is complete: the network takes it */
        printf("sipcc call %d fac code %s\n", c->handle, c->code);
        c->fac = 0;
        post('c', 26, c->handle, -1, 0);
        if (c->state == DIALING && *c->dialed) { /* the number waited for the code */
            printf("sipcc call %d dial %s\n", c->handle, c->dialed);
            place(c);
        }
        rc = 0;
    } else if (c->fac) {
        if (strlen(c->code) < STR - 1) strcat(c->code, d);
        rc = 0;
    } else if ((c->state == OFFHOOK || c->state == DIALING) && digit == '#') {
        if (*c->dialed) {
            printf("sipcc call %d dial %s\n", c->handle, c->dialed);
            place(c);
        }
        rc = 0;
    } else if (c->state == OFFHOOK || c->state == DIALING) {
        append_digits(c, d);
        if (c->state == OFFHOOK) set_state(c, DIALING, 0);
        rc = 0;
    } else if (c->state == CONNECTED) {
        printf("sipcc call %d dtmf %s\n", c->handle, d);
        rc = 0;
    }
CALL_END

CALL_BEGIN(backspace)
    size_t len = strlen(c->dialed);
    if (len) c->dialed[len - 1] = 0;
    rc = 0;
CALL_END

CALL_BEGIN(answerCall, jint video)
    if (c->state == RINGIN) {
        hold_others(c);
        set_state(c, CONNECTED, 0);
        rc = 0;
    }
CALL_END

CALL_BEGIN(redial, jint video)
    if (c->state == OFFHOOK || c->state == DIALING) {
        struct call *last = NULL;
        for (int i = nsnap > NSNAP ? nsnap - NSNAP : 0; i < nsnap; i++) { /* oldest first: the newest call's last wins */
            struct call *s = &snaps[i % NSNAP];
            if (s->type == 2 && *s->dialed && (!last || s->handle >= last->handle)) last = s;
        }
        if (last) {
            snprintf(c->dialed, STR, "%s", last->dialed);
            printf("sipcc call %d redial %s\n", c->handle, c->dialed);
            place(c);
            rc = 0;
        }
    }
CALL_END

/* Forward all: a call on the line collects the number to forward to; when forward is on, it is cleared. */
CALL_BEGIN(initiateCallForwardAll)
    struct line *l = &lines[c->line];
    if (l->cfwd) {
        l->cfwd = 0;
        l->cfwd_to[0] = 0;
        printf("sipcc line %d forward off\n", l->id);
        post('l', 3, l->id, 0, 0);
        set_state(c, ONHOOK, 0);
    } else {
        c->attr = 10;
        post('c', EV_CALLINFO, c->handle, -1, 0);
    }
    rc = 0;
CALL_END

CALL_BEGIN(hold, jint reason)
    if (c->state == CONNECTED) {
        set_state(c, HOLD, 0);
        rc = 0;
    }
CALL_END

CALL_BEGIN(resume, jint video)
    if (c->state == HOLD) {
        hold_others(c);
        set_state(c, CONNECTED, 0);
        rc = 0;
    }
CALL_END

CALL_BEGIN(endCall)
    end_call(c, 0);
    rc = 0;
CALL_END

CALL_BEGIN(endConsultativeCall)
    end_call(c, 0);
    rc = 0;
CALL_END

CALL_BEGIN(immediateDivert)
    if (c->state == RINGIN) {
        printf("sipcc call %d diverted\n", c->handle);
        end_call(c, 0);
        c->disposition = 1;
        rc = 0;
    }
CALL_END

/* Transfer and conference start a consult call on the line, the first call held. */
static int consult(struct call *c, int attr)
{
    c->reason = 14; /* the cause that marks the call launching a consult feature */
    if (c->state == CONNECTED) set_state(c, HOLD, 0);
    struct call *n = new_call(c->line, 2, OFFHOOK);
    if (!n) return -1;
    n->attr = attr;
    n->peer = c->handle;
    return n->handle;
}

CALL_BEGIN(transferStart, jint video)
    rc = consult(c, 1);
CALL_END

CALL_BEGIN(conferenceStart, jint video)
    rc = consult(c, 2);
CALL_END

/* Completing a transfer joins the two far ends and leaves the phone out of both calls. */
JNI(Call, jint, CalltransferComplete)(JNIEnv *env, jclass k, jint h, jint video, jint other)
{
    pthread_mutex_lock(&lock);
    struct call *a = find_call(h), *b = find_call(other);
    int rc = -1;
    if (a && b && a != b) {
        printf("sipcc call %d transferred to call %d\n", a->handle, b->handle);
        end_call(b, 0);
        end_call(a, 0);
        rc = 0;
    }
    pthread_mutex_unlock(&lock);
    fflush(stdout);
    return rc;
}

/* Completing a conference: the consult call ends and the first call goes on as the conference. */
JNI(Call, jint, CallconferenceComplete)(JNIEnv *env, jclass k, jint h, jint video, jint other)
{
    pthread_mutex_lock(&lock);
    struct call *a = find_call(h), *b = find_call(other);
    int rc = -1;
    if (a && b && a != b) {
        printf("sipcc call %d conference with call %d\n", a->handle, b->handle);
        end_call(b, 0);
        a->conference = 1;
        post('c', EV_CALLINFO, a->handle, -1, 0);
        set_state(a, CONNECTED, 0);
        rc = 0;
    }
    pthread_mutex_unlock(&lock);
    fflush(stdout);
    return rc;
}

CALL_BEGIN(cancelTransferOrConferenceFeature)
    if (c->peer) {
        struct call *p = find_call(c->peer);
        end_call(c, 0);
        if (p && p->state == HOLD) set_state(p, CONNECTED, 0);
    }
    rc = 0;
CALL_END

CALL_BEGIN(directTransfer, jint other)
    struct call *b = find_call(other);
    if (b && b != c) {
        end_call(b, 0);
        end_call(c, 0);
        rc = 0;
    }
CALL_END

/* Join: the call and the held calls of its line become one conference. */
CALL_BEGIN(b2bJoin)
    for (int i = 0; i < MAXCALLS; i++)
        if (calls[i].handle && !calls[i].ended && &calls[i] != c && calls[i].line == c->line && calls[i].state == HOLD)
            end_call(&calls[i], 0);
    c->conference = 1;
    post('c', EV_CALLINFO, c->handle, -1, 0);
    if (c->state == HOLD) set_state(c, CONNECTED, 0);
    rc = 0;
CALL_END

JNI(Call, jint, CalljoinAcrossLine)(JNIEnv *env, jclass k, jint h, jint other)
{
    return Java_cip_sipcc_NativeCCAPICallJni_CCAPICallb2bJoin(env, k, h);
}

/* Park: the network keeps the call; the phone's leg ends. */
CALL_BEGIN(callPark)
    if (c->state == CONNECTED || c->state == HOLD) {
        printf("sipcc call %d parked\n", c->handle);
        end_call(c, 0);
        rc = 0;
    }
CALL_END

CALL_BEGIN(directedCallPark, jstring slot)
    end_call(c, 0);
    rc = 0;
CALL_END

CALL_BEGIN(storeAudioMute, jboolean mute)
    c->mute = mute;
    rc = 0;
CALL_END

CALL_BEGIN(dialVoicemail)
    snprintf(c->dialed, STR, "%s", "voicemail");
    place(c);
    rc = 0;
CALL_END

CALL_NOP(abbreviatedDial, jint video, jint index)
CALL_NOP(abbreviatedDialUri, jint video, jint index, jstring uri)
CALL_NOP(conferenceList)
CALL_NOP(initiateMeetMeConference, jint video)
CALL_NOP(select)
CALL_NOP(invokeQRT)
CALL_NOP(intercom)
CALL_NOP(intercomEx, jstring s)
/* Pickup: the call made for it takes the call ringing in the pickup group, or ends without one. */
CALL_BEGIN(callPickup, jint line)
    if (*group_number) {
        c->type = 1;
        snprintf(c->calling_number, STR, "%s", group_number);
        snprintf(c->calling_name, STR, "%s", group_name);
        snprintf(c->called_number, STR, "%s", lines[c->line].number);
        group_number[0] = 0;
        printf("sipcc call %d picked up from %s\n", c->handle, c->calling_number);
        post('c', EV_CALLINFO, c->handle, -1, 0);
        set_state(c, CONNECTED, 0);
    } else {
        printf("sipcc call %d pickup: no call\n", c->handle);
        end_call(c, 0);
    }
    rc = 0;
CALL_END

JNI(Call, jint, CallgroupCallPickup)(JNIEnv *env, jclass k, jint h, jint line)
{
    return Java_cip_sipcc_NativeCCAPICallJni_CCAPICallcallPickup(env, k, h, line);
}

JNI(Call, jint, CallotherCallPickup)(JNIEnv *env, jclass k, jint h, jint line)
{
    return Java_cip_sipcc_NativeCCAPICallJni_CCAPICallcallPickup(env, k, h, line);
}
CALL_NOP(blfCallPickup, jint line, jstring s)
CALL_NOP(startRecord)
CALL_NOP(stopRecord)
/* Barge: the phone joins the call the line has in use elsewhere, the three in one bridge. */
CALL_BEGIN(barge)
    if (c->state == REMINUSE) {
        c->conference = 1;
        printf("sipcc call %d barged\n", c->handle);
        hold_others(c);
        set_state(c, CONNECTED, 0);
        rc = 0;
    }
CALL_END

JNI(Call, jint, CallconferenceBarge)(JNIEnv *env, jclass k, jint h, jint video)
{
    return Java_cip_sipcc_NativeCCAPICallJni_CCAPICallbarge(env, k, h);
}
/* CallBack on a busy or unanswered call: the network watches the number and ends the call */
CALL_BEGIN(callback)
    if (c->state == BUSY || c->state == RINGOUT) {
        snprintf(callback_number, STR, "%s", c->dialed);
        printf("sipcc call %d callback to %s\n", c->handle, callback_number);
        end_call(c, 0);
        rc = 0;
    }
CALL_END
CALL_NOP(invokeMCID)
CALL_NOP(updateVideoCapability, jint video)
CALL_NOP(sendInfo, jstring a, jstring b, jstring c)
CALL_NOP(storeVideoMute, jboolean b)
CALL_NOP(mlppStart)
/* the level chosen for the call about to be placed: 0 PRIORITY .. 4 EXECUTIVE OVERRIDE */
CALL_BEGIN(mlppLevel, jint level)
    c->prec = level;
    printf("sipcc call %d precedence level %d\n", c->handle, level);
    post('c', EV_CALLINFO, c->handle, -1, 0);
    rc = 0;
CALL_END
CALL_BEGIN(mlppAuthInfo, jstring info)
    const char *s = (*env)->GetStringUTFChars(env, info, NULL); /* "user:password" */
    printf("sipcc call %d mlpp authorization by %.*s\n", c->handle, (int) strcspn(s, ":"), s);
    (*env)->ReleaseStringUTFChars(env, info, s);
    rc = 0;
CALL_END
CALL_NOP(invokeIPMAFeature, jint f)
CALL_NOP(setActionButtonEmergency)

JNI(Call, jboolean, CallconfRemoveParticipant)(JNIEnv *env, jclass k, jint h, jstring p) { return 0; }
JNI(Call, jboolean, CallremoveLastConfParticipant)(JNIEnv *env, jclass k, jint h) { return 0; }
