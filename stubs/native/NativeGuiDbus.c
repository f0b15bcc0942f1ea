/*
 * Stand-in for the native GUI behind cip.gui.NativeGuiDbus (library "NativeGuiDbus").
 * The real GUI draws the pages; this one prints every call it gets as one line on standard
 * output, "gui <method> <args...>", so that a run shows every screen the program sends.
 * isValidImage answers true; DebugShowCommand answers from the softkeys last sent for the page shown.
 * User input does not come from here: the GUI's D-Bus signals are sent with dbus-send.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <pthread.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
/* each page's last setPageSoftkeys/updatePageSoftkeys JSON, and when it was last shown (0: hidden) */
static struct page { char *id; char *softkeys; long shown; struct page *next; } *pages;
static long shows;

static const char *str(JNIEnv *env, jstring s, const char **keep)
{
    *keep = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    return *keep ? *keep : "null";
}

static void done(JNIEnv *env, jstring s, const char *c)
{
    if (c) (*env)->ReleaseStringUTFChars(env, s, c);
}

/* Prints "gui <name>" followed by the already formatted arguments. */
static void emit(const char *name, const char *args)
{
    pthread_mutex_lock(&lock);
    printf("gui %s%s%s\n", name, *args ? " " : "", args);
    fflush(stdout);
    pthread_mutex_unlock(&lock);
}

#define FN(name) Java_cip_gui_NativeGuiDbus_##name

#define V0(name) JNIEXPORT void JNICALL FN(name)(JNIEnv *env, jclass c) { emit(#name, ""); }

#define VI(name) JNIEXPORT void JNICALL FN(name)(JNIEnv *env, jclass c, jint v) \
    { char b[32]; snprintf(b, sizeof b, "%d", (int) v); emit(#name, b); }

#define VB(name) JNIEXPORT void JNICALL FN(name)(JNIEnv *env, jclass c, jboolean v) \
    { emit(#name, v ? "true" : "false"); }

#define VS(name) JNIEXPORT void JNICALL FN(name)(JNIEnv *env, jclass c, jstring a) \
    { const char *ka; const char *sa = str(env, a, &ka); shown(#name, sa, 0); emit(#name, sa); done(env, a, ka); }

#define VSS(name) JNIEXPORT void JNICALL FN(name)(JNIEnv *env, jclass c, jstring a, jstring b) \
    { const char *ka, *kb; const char *sa = str(env, a, &ka), *sb = str(env, b, &kb); \
      char *line = malloc(strlen(sa) + strlen(sb) + 2); sprintf(line, "%s %s", sa, sb); \
      record(#name, sa, sb); emit(#name, line); free(line); done(env, a, ka); done(env, b, kb); }

#define VSI(name) JNIEXPORT void JNICALL FN(name)(JNIEnv *env, jclass c, jstring a, jint v) \
    { const char *ka; const char *sa = str(env, a, &ka); char *line = malloc(strlen(sa) + 32); \
      sprintf(line, "%s %d", sa, (int) v); emit(#name, line); free(line); done(env, a, ka); }

#define VSB(name) JNIEXPORT void JNICALL FN(name)(JNIEnv *env, jclass c, jstring a, jboolean v) \
    { const char *ka; const char *sa = str(env, a, &ka); char *line = malloc(strlen(sa) + 8); \
      sprintf(line, "%s %s", sa, v ? "true" : "false"); shown(#name, sa, v); emit(#name, line); free(line); \
      done(env, a, ka); }

/* The page of this id, made when first named; called with the lock held. */
static struct page *page(const char *id)
{
    struct page *p = pages;
    while (p && strcmp(p->id, id)) p = p->next;
    if (!p) {
        p = calloc(1, sizeof *p);
        p->id = strdup(id);
        p->next = pages;
        pages = p;
    }
    return p;
}

/* Keeps each page's softkeys JSON, which DebugShowCommand reports on for the page shown. */
static void record(const char *name, const char *id, const char *data)
{
    if (strcmp(name, "setPageSoftkeys") && strcmp(name, "updatePageSoftkeys")) return;
    pthread_mutex_lock(&lock);
    struct page *p = page(id);
    free(p->softkeys);
    p->softkeys = strdup(data);
    pthread_mutex_unlock(&lock);
}

/* Keeps the pages shown: the one shown last is on top; a page hidden or disposed uncovers the one below. */
static void shown(const char *name, const char *id, jboolean show)
{
    if (strcmp(name, "showPage") && strcmp(name, "disposePage")) return;
    pthread_mutex_lock(&lock);
    page(id)->shown = show ? ++shows : 0;
    pthread_mutex_unlock(&lock);
}

V0(installTranslator) V0(initNativeGui) V0(closeContextMenu) V0(deinitNativeGui) V0(videoInitialize)
VI(setFontLevel) VI(linePressed) VI(enableonPremUIAutomation)
VB(setRegistered)
VS(setLines) VS(updateLines) VS(updateLinesDuration) VS(removeLines) VS(setSessions) VS(updateSessions)
VS(handleXsiTouchEvent) VS(handleXsiKeyEvent) VS(handleHardkey) VS(setDeviceTimeDate) VS(setDeviceKateInfo)
VS(setDeviceRegisterInfo) VS(setDeviceDeviceInfo) VS(setDeviceScreenSaverStatus) VS(setPageDynamicLabel)
VS(setContextMenuPage) VS(disposePage) VS(startToast) VS(stopNotification) VS(setDeviceCamera)
VS(updatePhoneInfo) VS(handleScreenDrag) VS(handleScreenTouch)
VSS(handleXapiEvent) VSS(setPageTitle) VSS(setPageSubtitle) VSS(setPageErrorHint) VSS(setPageSignIcon)
VSS(setPageInformation) VSS(setPageInputModel) VSS(setPageSessionModel) VSS(setPageCornerKeys)
VSS(setPageDataListModel) VSS(updatePageDataListModel) VSS(addPageDataListItems) VSS(deletePageDataListItems)
VSS(setPageSoftkeys) VSS(updatePageSoftkeys) VSS(setPageTabs) VSS(setPageCustomizedInfo) VSS(setPageImages)
VSS(setPageCallbackToken) VSS(postPageSignal) VSS(setPageMeetingModel) VSS(setPageVideoData)
VSS(setContextMenu) VSS(startNotification) VSS(setSoftkeyNumber)
VSI(setPageSelectedIndex) VSI(setPageAlertingIndex) VSI(setPageState) VSI(setPageTabsSelectedIndex)
VSI(setPageDataType)
VSB(showPage)

JNIEXPORT jboolean JNICALL FN(isValidImage)(JNIEnv *env, jclass c, jstring path, jint w, jint h)
{
    const char *k; const char *p = str(env, path, &k);
    char *line = malloc(strlen(p) + 64);
    sprintf(line, "%s %d %d", p, (int) w, (int) h);
    emit("isValidImage", line);
    free(line); done(env, path, k);
    return JNI_TRUE;
}

JNIEXPORT void JNICALL FN(initPage)(JNIEnv *env, jclass c, jstring id, jstring type, jstring data)
{
    const char *k1, *k2, *k3;
    const char *a = str(env, id, &k1), *b = str(env, type, &k2), *d = str(env, data, &k3);
    char *line = malloc(strlen(a) + strlen(b) + strlen(d) + 3);
    sprintf(line, "%s %s %s", a, b, d);
    emit("initPage", line);
    free(line); done(env, id, k1); done(env, type, k2); done(env, data, k3);
}

JNIEXPORT void JNICALL FN(setAssistantBarInfo)(JNIEnv *env, jclass c, jstring s1, jstring s2, jstring s3,
        jstring s4, jstring s5, jstring s6, jstring s7)
{
    jstring s[7] = { s1, s2, s3, s4, s5, s6, s7 };
    const char *k[7], *v[7];
    size_t n = 8;
    for (int i = 0; i < 7; i++) { v[i] = str(env, s[i], &k[i]); n += strlen(v[i]) + 1; }
    char *line = calloc(1, n);
    for (int i = 0; i < 7; i++) { if (i) strcat(line, " "); strcat(line, v[i]); done(env, s[i], k[i]); }
    emit("setAssistantBarInfo", line);
    free(line);
}

JNIEXPORT void JNICALL FN(softkeyEvent)(JNIEnv *env, jclass c, jint type, jint index, jstring data)
{
    const char *k; const char *d = str(env, data, &k);
    char *line = malloc(strlen(d) + 64);
    sprintf(line, "%d %d %s", (int) type, (int) index, d);
    emit("softkeyEvent", line);
    free(line); done(env, data, k);
}

JNIEXPORT void JNICALL FN(setPageLabel)(JNIEnv *env, jclass c, jstring id, jstring label, jstring text,
        jboolean flag, jint value, jboolean option)
{
    const char *k1, *k2, *k3;
    const char *a = str(env, id, &k1), *b = str(env, label, &k2), *t = str(env, text, &k3);
    char *line = malloc(strlen(a) + strlen(b) + strlen(t) + 64);
    sprintf(line, "%s %s %s %s %d %s", a, b, t, flag ? "true" : "false", (int) value, option ? "true" : "false");
    emit("setPageLabel", line);
    free(line); done(env, id, k1); done(env, label, k2); done(env, text, k3);
}

JNIEXPORT void JNICALL FN(setPagePrompt)(JNIEnv *env, jclass c, jstring id, jstring prompt, jint value)
{
    const char *k1, *k2;
    const char *a = str(env, id, &k1), *p = str(env, prompt, &k2);
    char *line = malloc(strlen(a) + strlen(p) + 32);
    sprintf(line, "%s %s %d", a, p, (int) value);
    emit("setPagePrompt", line);
    free(line); done(env, id, k1); done(env, prompt, k2);
}

/* Copies the JSON value after "key": (a number, true/false or a quoted string) into out. */
static int field(const char *obj, const char *end, const char *key, char *out, size_t len)
{
    char pat[32];
    snprintf(pat, sizeof pat, "\"%s\":", key);
    const char *p = strstr(obj, pat);
    if (!p || p >= end) return 0;
    p += strlen(pat);
    size_t n = 0;
    if (*p == '"') {
        for (p++; *p && *p != '"' && n + 1 < len; p++) {
            if (*p == '\\' && p[1]) p++;
            out[n++] = *p;
        }
    } else {
        while (*p && *p != ',' && *p != '}' && n + 1 < len) out[n++] = *p++;
    }
    out[n] = 0;
    return 1;
}

/*
 * "ui softkey all" and "ui softkey displayed" answer the page shown's softkeys as a JSON array of
 * {"id", "status", "label"}; any other command answers an empty array.
 */
JNIEXPORT jstring JNICALL FN(DebugShowCommand)(JNIEnv *env, jclass c, jstring command)
{
    const char *k; const char *cmd = str(env, command, &k);
    emit("DebugShowCommand", cmd);
    int softkeys = strncmp(cmd, "ui softkey", 10) == 0;
    done(env, command, k);
    pthread_mutex_lock(&lock);
    struct page *p = NULL;
    for (struct page *q = pages; q; q = q->next) if (q->shown && (!p || q->shown > p->shown)) p = q;
    const char *sk = softkeys && p && p->softkeys ? p->softkeys : "";
    size_t cap = 2 * strlen(sk) + 8, n = 0;
    char *res = malloc(cap);
    n += sprintf(res, "[");
    for (const char *o = strchr(sk, '{'); o; ) {
        const char *e = strchr(o, '}');
        if (!e) break;
        char idx[16], label[256], enabled[8];
        if (field(o, e, "skIndex", idx, sizeof idx) && field(o, e, "skLabel", label, sizeof label)
                && field(o, e, "skEnabled", enabled, sizeof enabled)) {
            size_t need = strlen(label) + 80;
            if (n + need >= cap) res = realloc(res, cap = cap * 2 + need);
            n += sprintf(res + n, "%s{\"id\":%d,\"status\":\"%s\",\"label\":\"%s\"}", n > 1 ? "," : "",
                    atoi(idx) + 1, strcmp(enabled, "true") ? "Disabled" : "Enabled", label);
        }
        o = strchr(e, '{');
    }
    sprintf(res + n, "]");
    pthread_mutex_unlock(&lock);
    jstring out = (*env)->NewStringUTF(env, res);
    free(res);
    return out;
}
