/*
 * Stands in for the phone's SSL VPN client (libVpnDll, cip.vpn.NativeVpn).
 *
 * It keeps the client configuration the Java side sets (user, password, gateway URL, mode,
 * timers, ...; saveVpnClientConfiguration keeps a copy that resetVpnClientConfiguration goes back
 * to). controlVpnClientTunnel(1) starts a connect on a thread of its own: after a second the
 * gateway answers, and the result comes back as the client's callback does, by setting
 * device.settings.vpn.notify (the Java side then reads getVpnClientNotification):
 *   - no URL set                         login failed, code NO_URL (4)
 *   - the gateway is down (FIFO "gateway down")   connect failed, code TCP_ERR (7)
 *   - user and password not the account the gateway knows   login failed, code LOGIN_FAILURE (11)
 *   - else connected (type 3): the tunnel gets 10.10.0.2/24 behind gateway 10.10.0.1, and while
 *     it is up the thread counts keep-alive traffic once a second (getVpnClientStatistics).
 * controlVpnClientTunnel(0) closes the tunnel: logged out, code USER_DISCONNECT (30).
 * vpnClientAutoDetect answers 0 (inside the enterprise) for an address the run names "inside".
 *
 * FIFO <root>/stubs/vpn:
 *   account <user> <password>   the account the gateway accepts (none: every login fails)
 *   gateway up|down             the gateway answers or not
 *   inside <address>            auto-detect finds <address> (the TFTP server) reachable
 *   drop                        the gateway closes a connected tunnel (SECURE_GW_LOGOUT, 29)
 *   traffic <rx bytes> <tx bytes>   traffic through the tunnel, counted into the statistics
 */
#include "stub.h"
#include <unistd.h>

struct config {
    char user[128], password[128], url[512], cert_hash[10][64];
    char sg_cert[256], phone_cert[256], phone_key[256];
    int ssl_type, cipher, mode, host_id_check, dtls, mtu, timers[4];
};

static struct config cfg = { .mtu = 1290, .timers = { 0, 60, 30, 60 } }, saved;
static char account_user[128], account_password[128], inside[256];
static int gateway_down, state, notify_type, notify_code;
static char notify_desc[128];
static long long rx_bytes, rx_packets, tx_bytes, tx_packets;
static int up_seconds;
static JavaVM *vm;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

/* Tells the Java side a notification waits: device.settings.vpn.notify = 1, committed. */
static void notify(JNIEnv *env, int type, int code, const char *desc)
{
    pthread_mutex_lock(&lock);
    notify_type = type;
    notify_code = code;
    snprintf(notify_desc, sizeof notify_desc, "%s", desc);
    pthread_mutex_unlock(&lock);
    printf("VpnDll: state %d, notify %d code %d\n", state, type, code);
    fflush(stdout);
    jclass prop = (*env)->FindClass(env, "cip/props/Property");
    jobject p = (*env)->CallStaticObjectMethod(env, prop,
        (*env)->GetStaticMethodID(env, prop, "getProperty", "(Ljava/lang/String;)Lcip/props/Property;"),
        (*env)->NewStringUTF(env, "device.settings.vpn.notify"));
    if ((*env)->ExceptionCheck(env) || !p) {
        (*env)->ExceptionClear(env);
        return;
    }
    jclass ip = (*env)->FindClass(env, "cip/props/IntegerProperty");
    (*env)->CallBooleanMethod(env, p, (*env)->GetMethodID(env, ip, "setValue", "(I)Z"), 1);
    (*env)->CallBooleanMethod(env, p, (*env)->GetMethodID(env, prop, "commit", "()Z"));
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionDescribe(env);
}

/* The connect: a second for the gateway to answer, then the tunnel counts keep-alives while up. */
static void *tunnel(void *arg)
{
    JNIEnv *env;
    (*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL);
    sleep(1);
    if (state != 1) return NULL; /* closed meanwhile */
    if (!*cfg.url) {
        state = 3;
        notify(env, 1, 4, "no URL");
        return NULL;
    }
    if (gateway_down) {
        state = 6;
        notify(env, 2, 7, "TCP error");
        return NULL;
    }
    if (!*account_user || strcmp(cfg.user, account_user) || strcmp(cfg.password, account_password)) {
        state = 3;
        notify(env, 1, 11, "login failure");
        return NULL;
    }
    pthread_mutex_lock(&lock);
    rx_bytes = rx_packets = tx_bytes = tx_packets = 0;
    up_seconds = 0;
    state = 5;
    pthread_mutex_unlock(&lock);
    notify(env, 3, 1, "connected");
    while (state == 5) {
        sleep(1);
        pthread_mutex_lock(&lock);
        if (state == 5 && cfg.timers[1] > 0 && ++up_seconds % cfg.timers[1] == 0) {
            tx_bytes += 84; tx_packets++; /* a keep-alive and its answer */
            rx_bytes += 84; rx_packets++;
        }
        pthread_mutex_unlock(&lock);
    }
    return NULL;
}

static void command(JNIEnv *env, char *line)
{
    char a[256], b[256];
    long long rx, tx;
    if (sscanf(line, "account %127s %127s", a, b) == 2) {
        snprintf(account_user, sizeof account_user, "%s", a);
        snprintf(account_password, sizeof account_password, "%s", b);
    } else if (sscanf(line, "gateway %15s", a) == 1) {
        gateway_down = strcmp(a, "down") == 0;
    } else if (sscanf(line, "inside %255s", a) == 1) {
        snprintf(inside, sizeof inside, "%s", a);
    } else if (strcmp(line, "drop") == 0 && state == 5) {
        state = 7;
        notify(env, 4, 29, "secure gateway logout");
    } else if (sscanf(line, "traffic %lld %lld", &rx, &tx) == 2 && state == 5) {
        pthread_mutex_lock(&lock);
        rx_bytes += rx; rx_packets += (rx + 1399) / 1400;
        tx_bytes += tx; tx_packets += (tx + 1399) / 1400;
        pthread_mutex_unlock(&lock);
    } else {
        printf("VpnDll: ignored \"%s\"\n", line);
        fflush(stdout);
    }
}

JNIEXPORT jint JNICALL Java_cip_vpn_NativeVpn_initNativeVpnClient(JNIEnv *env, jclass c)
{
    if (!vm) {
        (*env)->GetJavaVM(env, &vm);
        stub_commands(env, "vpn", command);
    }
    saved = cfg;
    return 1; /* VPN_INIT_SUCCESS */
}

JNIEXPORT void JNICALL Java_cip_vpn_NativeVpn_disposeNativeVpnClient(JNIEnv *env, jclass c)
{
    state = 0;
}

JNIEXPORT jint JNICALL Java_cip_vpn_NativeVpn_saveVpnClientConfiguration(JNIEnv *env, jclass c)
{
    saved = cfg;
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_vpn_NativeVpn_resetVpnClientConfiguration(JNIEnv *env, jclass c)
{
    cfg = saved;
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_vpn_NativeVpn_clearVpnClientConfiguration(JNIEnv *env, jclass c)
{
    struct config empty = { .mtu = 1290, .timers = { 0, 60, 30, 60 } };
    cfg = saved = empty;
    return 0;
}

static jstring str(JNIEnv *env, const char *s)
{
    return (*env)->NewStringUTF(env, s);
}

static int set_str(JNIEnv *env, jstring s, char *out, size_t len)
{
    if (!s) return -1; /* VPN_CLIENT_INPUT_ILLEGAL */
    const char *v = (*env)->GetStringUTFChars(env, s, NULL);
    int rc = strlen(v) < len ? 0 : -1;
    if (rc == 0) snprintf(out, len, "%s", v);
    (*env)->ReleaseStringUTFChars(env, s, v);
    return rc;
}

JNIEXPORT jstring JNICALL Java_cip_vpn_NativeVpn_getVpnClientUserId(JNIEnv *env, jclass c) { return str(env, cfg.user); }
JNIEXPORT jstring JNICALL Java_cip_vpn_NativeVpn_getVpnClientPassword(JNIEnv *env, jclass c) { return str(env, cfg.password); }
JNIEXPORT jint JNICALL Java_cip_vpn_NativeVpn_getVpnClientSSLType(JNIEnv *env, jclass c) { return cfg.ssl_type; }
JNIEXPORT jint JNICALL Java_cip_vpn_NativeVpn_getVpnClientCipherList(JNIEnv *env, jclass c) { return cfg.cipher; }

/* The cipher in use on a connected tunnel, named by the cipher list id. */
JNIEXPORT jstring JNICALL Java_cip_vpn_NativeVpn_getVpnClientCipher(JNIEnv *env, jclass c)
{
    static const char *names[] = { "", "AES256-SHA", "AES128-SHA", "DES-CBC3-SHA" };
    return str(env, state == 5 && cfg.cipher >= 1 && cfg.cipher <= 3 ? names[cfg.cipher] : "");
}

JNIEXPORT jstring JNICALL Java_cip_vpn_NativeVpn_getVpnClientSGCertFilePath(JNIEnv *env, jclass c) { return str(env, cfg.sg_cert); }
JNIEXPORT jstring JNICALL Java_cip_vpn_NativeVpn_getVpnClientPhoneCertFilePath(JNIEnv *env, jclass c) { return str(env, cfg.phone_cert); }
JNIEXPORT jstring JNICALL Java_cip_vpn_NativeVpn_getVpnClientPhoneKeyFilePath(JNIEnv *env, jclass c) { return str(env, cfg.phone_key); }
JNIEXPORT jint JNICALL Java_cip_vpn_NativeVpn_getVpnClientMode(JNIEnv *env, jclass c) { return cfg.mode; }
JNIEXPORT jint JNICALL Java_cip_vpn_NativeVpn_getVpnClientHostIDCheckEnabled(JNIEnv *env, jclass c) { return cfg.host_id_check; }
JNIEXPORT jint JNICALL Java_cip_vpn_NativeVpn_getVpnClientDTLSMode(JNIEnv *env, jclass c) { return cfg.dtls; }
JNIEXPORT jstring JNICALL Java_cip_vpn_NativeVpn_getVpnClientUrl(JNIEnv *env, jclass c) { return str(env, cfg.url); }

JNIEXPORT jint JNICALL Java_cip_vpn_NativeVpn_getVpnClientTimer(JNIEnv *env, jclass c, jint id)
{
    return id >= 1 && id <= 3 ? cfg.timers[id] : -1;
}

JNIEXPORT jint JNICALL Java_cip_vpn_NativeVpn_getVpnClientKeepAlive(JNIEnv *env, jclass c) { return cfg.timers[1]; }
JNIEXPORT jint JNICALL Java_cip_vpn_NativeVpn_getVpnClientDPD(JNIEnv *env, jclass c) { return cfg.timers[2]; }
JNIEXPORT jint JNICALL Java_cip_vpn_NativeVpn_getVpnClientMTU(JNIEnv *env, jclass c) { return cfg.mtu; }

/* The tunnel's network while connected; return code -5 (unconfigured) otherwise. */
JNIEXPORT jobject JNICALL Java_cip_vpn_NativeVpn_getVpnClientNetInfo(JNIEnv *env, jclass c)
{
    int up = state == 5;
    char gateway[256] = "";
    if (up && sscanf(cfg.url, "%*[a-z]://%255[^:/]", gateway) != 1) sscanf(cfg.url, "%255[^:/]", gateway);
    jclass cls = (*env)->FindClass(env, "cip/vpn/VpnNetInfoObject");
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>",
        "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;"
        "Ljava/lang/String;Ljava/lang/String;IIIILjava/lang/String;II)V");
    return (*env)->NewObject(env, cls, init, str(env, up ? "10.10.0.2" : ""), str(env, up ? "255.255.255.0" : ""),
        str(env, up ? "10.10.0.1" : ""), str(env, up ? "10.10.0.1" : ""), str(env, ""), str(env, ""),
        str(env, ""), up ? cfg.mtu : 0, up ? 86400 : 0, up, up && cfg.dtls ? 1 : 0, str(env, gateway),
        up ? 86400 : 0, up ? 0 : -5);
}

/* The waiting notification, once: a second read gives NOTIFY_NONE. */
JNIEXPORT jobject JNICALL Java_cip_vpn_NativeVpn_getVpnClientNotification(JNIEnv *env, jclass c)
{
    pthread_mutex_lock(&lock);
    jclass cls = (*env)->FindClass(env, "cip/vpn/NotificationObject");
    jobject n = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(IILjava/lang/String;I)V"),
        notify_type, notify_code, str(env, notify_desc), 0);
    notify_type = notify_code = 0;
    *notify_desc = 0;
    pthread_mutex_unlock(&lock);
    return n;
}

JNIEXPORT jstring JNICALL Java_cip_vpn_NativeVpn_getVpnClientWorkingUrl(JNIEnv *env, jclass c)
{
    return str(env, state == 5 ? cfg.url : "");
}

JNIEXPORT jint JNICALL Java_cip_vpn_NativeVpn_getVpnClientState(JNIEnv *env, jclass c)
{
    return state;
}

JNIEXPORT jobject JNICALL Java_cip_vpn_NativeVpn_getVpnClientStatistics(JNIEnv *env, jclass c)
{
    pthread_mutex_lock(&lock);
    jclass cls = (*env)->FindClass(env, "cip/vpn/StatisticsObject");
    jobject s = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(JJJJI)V"),
        (jlong) rx_bytes, (jlong) rx_packets, (jlong) tx_bytes, (jlong) tx_packets, 0);
    pthread_mutex_unlock(&lock);
    return s;
}

/* Notifications go through device.settings.vpn.notify, whatever is registered here. */
JNIEXPORT jint JNICALL Java_cip_vpn_NativeVpn_registerVpnClientNotification(JNIEnv *env, jclass c, jshort id, jint data, jint nsm)
{
    return 0;
}

/* 1 starts a connect (-5 when the client mode is off), 0 closes the tunnel. */
JNIEXPORT jint JNICALL Java_cip_vpn_NativeVpn_controlVpnClientTunnel(JNIEnv *env, jclass c, jint action)
{
    if (action == 1) {
        if (state == 1 || state == 4 || state == 5) return 0;
        state = 1;
        pthread_t t;
        pthread_create(&t, NULL, tunnel, NULL);
        pthread_detach(t);
        return 0;
    }
    if (action == 0) {
        int was = state;
        state = 8;
        if (was == 5) notify(env, 5, 30, "user disconnect");
        return 0;
    }
    return -1;
}

JNIEXPORT jint JNICALL Java_cip_vpn_NativeVpn_setVpnClientUserId(JNIEnv *env, jclass c, jstring s) { return set_str(env, s, cfg.user, sizeof cfg.user); }
JNIEXPORT jint JNICALL Java_cip_vpn_NativeVpn_setVpnClientPassword(JNIEnv *env, jclass c, jstring s) { return set_str(env, s, cfg.password, sizeof cfg.password); }

JNIEXPORT jint JNICALL Java_cip_vpn_NativeVpn_setVpnClientSSLType(JNIEnv *env, jclass c, jint v)
{
    if (v < 0 || v > 2) return -1;
    cfg.ssl_type = v;
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_vpn_NativeVpn_setVpnClientCipherList(JNIEnv *env, jclass c, jint v)
{
    if (v < 1 || v > 3) return -1;
    cfg.cipher = v;
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_vpn_NativeVpn_setVpnClientSGCertFilePath(JNIEnv *env, jclass c, jstring s) { return set_str(env, s, cfg.sg_cert, sizeof cfg.sg_cert); }
JNIEXPORT jint JNICALL Java_cip_vpn_NativeVpn_setVpnClientPhoneCertFilePath(JNIEnv *env, jclass c, jstring s) { return set_str(env, s, cfg.phone_cert, sizeof cfg.phone_cert); }
JNIEXPORT jint JNICALL Java_cip_vpn_NativeVpn_setVpnClientPhoneKeyFilePath(JNIEnv *env, jclass c, jstring s) { return set_str(env, s, cfg.phone_key, sizeof cfg.phone_key); }

JNIEXPORT jint JNICALL Java_cip_vpn_NativeVpn_setVpnClientMode(JNIEnv *env, jclass c, jint v)
{
    if (v != 0 && v != 1) return -1;
    cfg.mode = v;
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_vpn_NativeVpn_setVpnClientHostIDCheckEnabled(JNIEnv *env, jclass c, jint v)
{
    cfg.host_id_check = v != 0;
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_vpn_NativeVpn_setVpnClientDTLSMode(JNIEnv *env, jclass c, jint v)
{
    if (v < 0 || v > 2) return -1;
    cfg.dtls = v;
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_vpn_NativeVpn_setVpnClientMTU(JNIEnv *env, jclass c, jint v)
{
    if (v < 576 || v > 1500) return -1;
    cfg.mtu = v;
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_vpn_NativeVpn_setVpnClientUrl(JNIEnv *env, jclass c, jstring s) { return set_str(env, s, cfg.url, sizeof cfg.url); }

JNIEXPORT jint JNICALL Java_cip_vpn_NativeVpn_setVpnClientTimer(JNIEnv *env, jclass c, jint id, jint seconds)
{
    if (id < 1 || id > 3 || seconds < 0) return -1;
    cfg.timers[id] = seconds;
    return 0;
}

/* The callers pass the certificate slot (1..10) as the second argument. */
JNIEXPORT jint JNICALL Java_cip_vpn_NativeVpn_setVpnClientCertHash(JNIEnv *env, jclass c, jstring hash, jint slot)
{
    if (slot < 1 || slot > 10) return -1;
    return set_str(env, hash, cfg.cert_hash[slot - 1], sizeof cfg.cert_hash[0]);
}

/* 0 (inside the enterprise) when the address is the one the run names inside, else 1. */
JNIEXPORT jint JNICALL Java_cip_vpn_NativeVpn_vpnClientAutoDetect(JNIEnv *env, jclass c, jstring url)
{
    char u[512];
    if (set_str(env, url, u, sizeof u) != 0 || !*u) return -1;
    return *inside && strcmp(u, inside) == 0 ? 0 : 1;
}

JNIEXPORT jint JNICALL Java_cip_vpn_NativeVpn_vpnClientResetStatistics(JNIEnv *env, jclass c)
{
    pthread_mutex_lock(&lock);
    rx_bytes = rx_packets = tx_bytes = tx_packets = 0;
    pthread_mutex_unlock(&lock);
    return 0;
}
