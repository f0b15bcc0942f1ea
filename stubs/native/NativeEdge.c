/*
 * Stand-in for the edge gateway client behind cip.edge.NativeEdge (library "NativeEdge"). On the
 * device it signs in to the remote-access gateway or the cloud and reports the outcome through
 * device.settings.config.edge.state. Here it keeps the service domain and the persistence flag,
 * and a sign-in is a form POST, on a thread of its own, to the gateway stand-in of
 * stubs/servers.py: user and password to http://<domain>/edge/signin (the domain as
 * host:port), an activation code to the URL of device.settings.config.activationdomainurl.
 * The answer sets the edge state: 3 (connected) on 200; else a refused user and password is
 * state 4 (the login failed, the sign-in page asks again), a refused activation code the error
 * value (the status, or 1 when nobody answered) and state 7.
 * FIFO <root>/stubs/edge, one command a line:
 *   state <n> [error]   the gateway changes the session state (e.g. "state 5" = disconnected)
 *   mode <n> <domain>   the device found its service mode (device.settings.config.deploymode, e.g.
 *                       2 = Expressway/edge) and service domain (host:port of the gateway)
 */
#include <jni.h>
#include "stub.h"
#include "stub_http.h"

static char domain[256];
static int persistent = 0;
static JavaVM *vm;

static void setState(JNIEnv *env, int state, int error)
{
    jclass c = (*env)->FindClass(env, "cip/edge/EdgeStateProperty");
    if (!c) return;
    if (state == 7) {
        (*env)->CallStaticVoidMethod(env, c, (*env)->GetStaticMethodID(env, c, "setErrorValue", "(I)V"), error);
    }
    (*env)->CallStaticBooleanMethod(env, c, (*env)->GetStaticMethodID(env, c, "setState", "(I)Z"), state);
}

struct signin {
    char url[1024];
    char body[2048];
    int refused; /* the state a refusal sets */
};

/* %-encodes a form value */
static void formValue(char *out, size_t len, const char *in)
{
    size_t o = 0;
    for (; *in && o + 4 < len; in++) {
        unsigned char ch = *in;
        if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9') || strchr("-_.~", ch)) {
            out[o++] = ch;
        } else {
            o += snprintf(out + o, len - o, "%%%02X", ch);
        }
    }
    out[o] = 0;
}

static void *signinThread(void *arg)
{
    struct signin *s = arg;
    JNIEnv *env;
    (*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL);
    char host[256], port[16], path[1024], head[2048];
    char *answer = NULL;
    int code = 0;
    if (!stub_http_split(s->url, host, sizeof host, port, sizeof port, path, sizeof path)) {
        snprintf(head, sizeof head, "POST %s HTTP/1.0\r\nHost: %s:%s\r\nContent-Type: application/x-www-form-urlencoded\r\n"
                 "Content-Length: %zu\r\nConnection: close\r\n\r\n", path, host, port, strlen(s->body));
        const void *parts[] = { s->body, NULL };
        size_t lens[] = { strlen(s->body), 0 };
        code = stub_http_send(s->url, head, parts, lens, &answer);
    }
    printf("edge signin %s rc=%d\n", s->url, code);
    fflush(stdout);
    setState(env, code == 200 ? 3 : s->refused, code ? code : 1);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionDescribe(env);
    free(answer);
    free(s);
    return NULL;
}

static void startSignin(struct signin *s)
{
    pthread_t t;
    pthread_create(&t, NULL, signinThread, s);
    pthread_detach(t);
}

static void command(JNIEnv *env, char *line)
{
    int state, error = 0;
    char d[256];
    if (sscanf(line, "state %d %d", &state, &error) >= 1) {
        setState(env, state, error);
    } else if (sscanf(line, "mode %d %255s", &state, d) == 2) {
        /* the service mode and domain the device found (e.g. an Expressway outside the network) */
        snprintf(domain, sizeof domain, "%s", d);
        jclass m = (*env)->FindClass(env, "cip/edge/DeviceAccessModeProperty");
        if (m) (*env)->CallStaticBooleanMethod(env, m, (*env)->GetStaticMethodID(env, m, "setMode", "(I)Z"), state);
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionDescribe(env);
    } else {
        fprintf(stderr, "edge stand-in: unknown command %s\n", line);
    }
}

static void start(JNIEnv *env)
{
    if (vm) return;
    (*env)->GetJavaVM(env, &vm);
    stub_commands(env, "edge", command);
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved)
{
    JNIEnv *env;
    (*jvm)->GetEnv(jvm, (void **) &env, JNI_VERSION_1_6);
    start(env);
    return JNI_VERSION_1_6;
}

JNIEXPORT jstring JNICALL Java_cip_edge_NativeEdge_getDomain(JNIEnv *env, jclass c)
{
    return (*env)->NewStringUTF(env, domain);
}

JNIEXPORT void JNICALL Java_cip_edge_NativeEdge_setDomain(JNIEnv *env, jclass c, jstring d)
{
    const char *v = d ? (*env)->GetStringUTFChars(env, d, NULL) : "";
    snprintf(domain, sizeof domain, "%s", v);
    if (d) (*env)->ReleaseStringUTFChars(env, d, v);
}

JNIEXPORT jint JNICALL Java_cip_edge_NativeEdge_connect(JNIEnv *env, jclass c, jstring d, jstring user, jstring password)
{
    Java_cip_edge_NativeEdge_setDomain(env, c, d);
    if (!*domain) return 1;
    struct signin *s = calloc(1, sizeof *s);
    char u[512], p[512];
    const char *v = user ? (*env)->GetStringUTFChars(env, user, NULL) : "";
    formValue(u, sizeof u, v);
    if (user) (*env)->ReleaseStringUTFChars(env, user, v);
    v = password ? (*env)->GetStringUTFChars(env, password, NULL) : "";
    formValue(p, sizeof p, v);
    if (password) (*env)->ReleaseStringUTFChars(env, password, v);
    snprintf(s->url, sizeof s->url, "http://%s/edge/signin", domain);
    snprintf(s->body, sizeof s->body, "user=%s&password=%s&persistent=%d", u, p, persistent);
    s->refused = 4;
    startSignin(s);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_edge_NativeEdge_signInWithActivationCode(JNIEnv *env, jclass c, jstring code)
{
    jclass helper = (*env)->FindClass(env, "cip/props/PropertyHelper");
    jstring url = (jstring) (*env)->CallStaticObjectMethod(env, helper,
        (*env)->GetStaticMethodID(env, helper, "getStringPropertyValue", "(Ljava/lang/String;)Ljava/lang/String;"),
        (*env)->NewStringUTF(env, "device.settings.config.activationdomainurl"));
    if ((*env)->ExceptionCheck(env) || !url) {
        (*env)->ExceptionClear(env);
        return 2;
    }
    struct signin *s = calloc(1, sizeof *s);
    const char *v = (*env)->GetStringUTFChars(env, url, NULL);
    snprintf(s->url, sizeof s->url, "%s", v);
    (*env)->ReleaseStringUTFChars(env, url, v);
    if (strncmp(s->url, "http://", 7)) {
        free(s);
        return 2;
    }
    char k[512];
    v = code ? (*env)->GetStringUTFChars(env, code, NULL) : "";
    formValue(k, sizeof k, v);
    if (code) (*env)->ReleaseStringUTFChars(env, code, v);
    snprintf(s->body, sizeof s->body, "code=%s&persistent=%d", k, persistent);
    s->refused = 7;
    startSignin(s);
    return 0;
}

JNIEXPORT void JNICALL Java_cip_edge_NativeEdge_setCredentialsPersistent(JNIEnv *env, jclass c, jint p)
{
    persistent = p;
}

JNIEXPORT jint JNICALL Java_cip_edge_NativeEdge_declineWithMsg(JNIEnv *env, jclass c, jstring type, jstring line,
                                                              jstring id, jstring msg)
{
    const char *m = msg ? (*env)->GetStringUTFChars(env, msg, NULL) : "";
    const char *l = line ? (*env)->GetStringUTFChars(env, line, NULL) : "";
    printf("edge declineWithMsg %s %s\n", l, m);
    fflush(stdout);
    if (msg) (*env)->ReleaseStringUTFChars(env, msg, m);
    if (line) (*env)->ReleaseStringUTFChars(env, line, l);
    return *domain ? 0 : -1;
}
