/*
 * Stands in for the phone's Wi-Fi daemon and its profile library (libwlanNative,
 * cip.wlan.jniNativeWlan).
 *
 * Like the daemon, it answers the Java side through settings: a thread started when the library
 * loads watches them every 200 ms.
 *   device.settings.wlan.scanrequest true -> a second later it writes the scan result file
 *       <root>/wlan/scan-<n>.txt (the format cip.wlan.WlanSsidInfo reads: bssid, band, security
 *       modes, signal, source, state, ssid, tab-separated) listing the networks the run announced
 *       (none while device.settings.wlan.onoff is false), sets device.settings.wlan.scanresults to
 *       its path and clears the request.
 *   device.settings.wlan.profileupdate true -> it connects to device.settings.wlan.ssid with the
 *       security mode (device.settings.wlan.securitymode; EAP-auto, 7, takes any EAP network) and
 *       the credentials of the settings
 *       (passphrase for PSK, wepkey1 for WEP, username/passwd for EAP): a network not announced
 *       fails with association (state 6, connectionfail 2), a wrong key with authentication
 *       (state 7, connectionfail 1); else state 9 (connected), currentssid, signal and
 *       currentassociated (the network's scan record) are set and
 *       the profile is kept as local profile 0 (<root>/wlan/profile, read by wlanGetLocalProfile).
 *   device.settings.wlan.onoff false -> the connection drops (state 0, currentssid "").
 *   The local profile kept by an earlier run is joined again, as above, once Wi-Fi is on, the
 *   settings name its network and the network is in range.
 *
 * It makes the daemon's certificate folders /usr/local/wifi/rootca and /usr/local/wifi/usercert
 * (the web page's EAP-TLS certificate uploads go there).
 *
 * FIFO <root>/stubs/wlan:
 *   network <band 1|2> <security mode> <signal 1-4> <key|-> <ssid>   a network in range (key:
 *       the PSK passphrase, the WEP key or "user:password" for EAP; ssid is the rest of the line)
 *   gone <ssid>            the network leaves the range (a connection to it drops)
 *   remote <status 0|1|2> <security mode> <key|-> <ssid>   the server pushes a remote profile
 *       (device.settings.wlan.cucmprofileupdated is set)
 *   link down|up           the Ethernet cable is pulled (device.settings.network.swportstatus
 *       10, no link: the phone offers Wi-Fi only then) or put back (the value it had)
 */
#include "stub.h"
#include <unistd.h>

struct network {
    char ssid[64], key[128];
    int band, mode, signal;
};

static struct network nets[32];
static int net_count, scan_count, wpa_disabled, cred_limit = 3, port_status = -1;
static char wlan_dir[PATH_MAX - 64], connected_ssid[64];
static JavaVM *vm;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

/* ---- settings ---- */

static jobject prop(JNIEnv *env, const char *name)
{
    jclass cls = (*env)->FindClass(env, "cip/props/Property");
    jmethodID exists = (*env)->GetStaticMethodID(env, cls, "propertyExists", "(Ljava/lang/String;)Z");
    jstring n = (*env)->NewStringUTF(env, name);
    if (!(*env)->CallStaticBooleanMethod(env, cls, exists, n)) return NULL;
    return (*env)->CallStaticObjectMethod(env, cls,
        (*env)->GetStaticMethodID(env, cls, "getProperty", "(Ljava/lang/String;)Lcip/props/Property;"), n);
}

static void commit(JNIEnv *env, jobject p)
{
    (*env)->CallBooleanMethod(env, p, (*env)->GetMethodID(env, (*env)->FindClass(env, "cip/props/Property"), "commit", "()Z"));
}

static int get_bool(JNIEnv *env, const char *name)
{
    jobject p = prop(env, name);
    return p && (*env)->CallBooleanMethod(env, p, (*env)->GetMethodID(env, (*env)->FindClass(env, "cip/props/BooleanProperty"), "getValue", "()Z"));
}

static int get_int(JNIEnv *env, const char *name)
{
    jobject p = prop(env, name);
    return p ? (*env)->CallIntMethod(env, p, (*env)->GetMethodID(env, (*env)->FindClass(env, "cip/props/IntegerProperty"), "getValue", "()I")) : 0;
}

static void get_string(JNIEnv *env, const char *name, char *out, size_t len)
{
    *out = 0;
    jobject p = prop(env, name);
    if (!p) return;
    jstring s = (*env)->CallObjectMethod(env, p, (*env)->GetMethodID(env, (*env)->FindClass(env, "cip/props/StringProperty"), "getValue", "()Ljava/lang/String;"));
    if (!s) return;
    const char *v = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(out, len, "%s", v);
    (*env)->ReleaseStringUTFChars(env, s, v);
}

static void set_bool(JNIEnv *env, const char *name, int value)
{
    jobject p = prop(env, name);
    if (!p) return;
    (*env)->CallBooleanMethod(env, p, (*env)->GetMethodID(env, (*env)->FindClass(env, "cip/props/BooleanProperty"), "setValue", "(Z)Z"), (jboolean) value);
    commit(env, p);
}

static void set_int(JNIEnv *env, const char *name, int value)
{
    jobject p = prop(env, name);
    if (!p) return;
    (*env)->CallBooleanMethod(env, p, (*env)->GetMethodID(env, (*env)->FindClass(env, "cip/props/IntegerProperty"), "setValue", "(I)Z"), value);
    commit(env, p);
}

static void set_string(JNIEnv *env, const char *name, const char *value)
{
    jobject p = prop(env, name);
    if (!p) return;
    (*env)->CallBooleanMethod(env, p, (*env)->GetMethodID(env, (*env)->FindClass(env, "cip/props/StringProperty"), "setValue", "(Ljava/lang/String;)Z"), (*env)->NewStringUTF(env, value));
    commit(env, p);
}

/* ---- profiles: files of one field a line: ssid, security mode, band, key, status ---- */

struct profile {
    char ssid[64], key[128];
    int mode, band, status;
};

/* the local profile of an earlier run, joined again at start */
static struct profile kept;
static int rejoin;

static int read_profile(const char *name, struct profile *p)
{
    char path[PATH_MAX], line[256];
    snprintf(path, sizeof path, "%s/%s", wlan_dir, name);
    FILE *f = fopen(path, "r");
    if (!f) return -1;
    memset(p, 0, sizeof *p);
    for (int i = 0; i < 5 && fgets(line, sizeof line, f); i++) {
        line[strcspn(line, "\n")] = 0;
        if (i == 0) snprintf(p->ssid, sizeof p->ssid, "%s", line);
        if (i == 1) p->mode = atoi(line);
        if (i == 2) p->band = atoi(line);
        if (i == 3) snprintf(p->key, sizeof p->key, "%s", line);
        if (i == 4) p->status = atoi(line);
    }
    fclose(f);
    return *p->ssid ? 0 : -1;
}

static void write_profile(const char *name, const struct profile *p)
{
    char path[PATH_MAX];
    snprintf(path, sizeof path, "%s/%s", wlan_dir, name);
    FILE *f = fopen(path, "w");
    if (!f) return;
    fprintf(f, "%s\n%d\n%d\n%s\n%d\n", p->ssid, p->mode, p->band, p->key, p->status);
    fclose(f);
}

static int clear_profile(const char *name)
{
    char path[PATH_MAX];
    snprintf(path, sizeof path, "%s/%s", wlan_dir, name);
    return unlink(path) == 0 || access(path, F_OK) != 0 ? 0 : -1;
}

/* WlanProfile's auth method for a security mode (WlanSecurityMode). */
static int auth_method(int mode)
{
    static const int methods[] = { 0, 1, 7, 4, 5, 6, 8, 9, 10 };
    return mode >= 0 && mode <= 8 ? methods[mode] : 0;
}

static void fill(JNIEnv *env, jobject o, const struct profile *p)
{
    jclass cls = (*env)->GetObjectClass(env, o);
    char user[128] = "", *password = "";
    if (p->mode >= 3) {
        snprintf(user, sizeof user, "%s", p->key);
        char *sep = strchr(user, ':');
        if (sep) { *sep = 0; password = sep + 1; }
    }
    (*env)->CallVoidMethod(env, o, (*env)->GetMethodID(env, cls, "setIndex", "(I)V"), 0);
    (*env)->CallVoidMethod(env, o, (*env)->GetMethodID(env, cls, "setSsid", "(Ljava/lang/String;)V"), (*env)->NewStringUTF(env, p->ssid));
    (*env)->CallVoidMethod(env, o, (*env)->GetMethodID(env, cls, "setAuthMethod", "(I)V"), auth_method(p->mode));
    (*env)->CallVoidMethod(env, o, (*env)->GetMethodID(env, cls, "setFrequencyBand", "(I)V"), p->band);
    (*env)->CallVoidMethod(env, o, (*env)->GetMethodID(env, cls, "setPsk", "(Ljava/lang/String;)V"), (*env)->NewStringUTF(env, p->mode == 2 ? p->key : ""));
    (*env)->CallVoidMethod(env, o, (*env)->GetMethodID(env, cls, "setWepKey", "(Ljava/lang/String;)V"), (*env)->NewStringUTF(env, p->mode == 1 ? p->key : ""));
    (*env)->CallVoidMethod(env, o, (*env)->GetMethodID(env, cls, "setUserid", "(Ljava/lang/String;)V"), (*env)->NewStringUTF(env, user));
    (*env)->CallVoidMethod(env, o, (*env)->GetMethodID(env, cls, "setPassword", "(Ljava/lang/String;)V"), (*env)->NewStringUTF(env, password));
}

/* ---- the daemon ---- */

static struct network *find(const char *ssid)
{
    for (int i = 0; i < net_count; i++)
        if (strcmp(nets[i].ssid, ssid) == 0) return &nets[i];
    return NULL;
}

static void scan(JNIEnv *env)
{
    char path[PATH_MAX];
    struct profile local, remote;
    int has_local = read_profile("profile", &local) == 0, has_remote = read_profile("remoteprofile", &remote) == 0;
    int on = get_bool(env, "device.settings.wlan.onoff");
    pthread_mutex_lock(&lock);
    snprintf(path, sizeof path, "%s/scan-%d.txt", wlan_dir, ++scan_count);
    FILE *f = fopen(path, "w");
    for (int i = 0; f && on && i < net_count; i++) {
        struct network *n = &nets[i];
        int source = has_remote && strcmp(remote.ssid, n->ssid) == 0 ? 2 : has_local && strcmp(local.ssid, n->ssid) == 0 ? 1 : 0;
        fprintf(f, "00:00:0c:00:00:%02x\t%d\t%d\t%d\t%d\t%d\t%d\t%s\n", i, n->band, n->mode, n->mode,
            n->band * 10 + n->signal, source, strcmp(connected_ssid, n->ssid) == 0, n->ssid);
    }
    if (f) fclose(f);
    pthread_mutex_unlock(&lock);
    set_string(env, "device.settings.wlan.scanresults", path);
}

static void drop(JNIEnv *env)
{
    printf("wlanNative: disconnect \"%s\"\n", connected_ssid);
    fflush(stdout);
    *connected_ssid = 0;
    set_string(env, "device.settings.wlan.currentassociated", "");
    set_string(env, "device.settings.wlan.currentssid", "");
    set_int(env, "device.settings.wlan.state", 0);
}

static void connect_to(JNIEnv *env)
{
    char ssid[64], key[128] = "", user[128], password[128];
    get_string(env, "device.settings.wlan.ssid", ssid, sizeof ssid);
    int mode = get_int(env, "device.settings.wlan.securitymode");
    if (mode == 2) get_string(env, "device.settings.wlan.passphrase", key, sizeof key);
    if (mode == 1) get_string(env, "device.settings.wlan.wepkey1", key, sizeof key);
    if (mode >= 3) {
        get_string(env, "device.settings.wlan.username", user, sizeof user);
        get_string(env, "device.settings.wlan.passwd", password, sizeof password);
        snprintf(key, sizeof key, "%s:%s", user, password);
    }
    pthread_mutex_lock(&lock);
    struct network *n = get_bool(env, "device.settings.wlan.onoff") ? find(ssid) : NULL;
    struct network net = n ? *n : (struct network) { "" };
    pthread_mutex_unlock(&lock);
    set_int(env, "device.settings.wlan.state", 3);
    sleep(1);
    if (!n) {
        set_int(env, "device.settings.wlan.connectionfail", 2);
        set_int(env, "device.settings.wlan.state", 6);
    } else if (net.mode != 0 && ((net.mode != mode && !(mode == 7 && net.mode >= 3)) || strcmp(net.key, key) != 0)) {
        set_int(env, "device.settings.wlan.connectionfail", 1);
        set_int(env, "device.settings.wlan.state", 7);
    } else {
        struct profile p = { .mode = net.mode, .band = net.band };
        snprintf(p.ssid, sizeof p.ssid, "%s", net.ssid);
        snprintf(p.key, sizeof p.key, "%s", key);
        write_profile("profile", &p);
        snprintf(connected_ssid, sizeof connected_ssid, "%s", net.ssid);
        set_int(env, "device.settings.wlan.connectionfail", 0);
        set_int(env, "device.settings.wlan.signal", net.signal);
        char record[256];
        snprintf(record, sizeof record, "00:00:0c:00:00:%02x\t%d\t%d\t%d\t%d\t1\t1\t%s", (int) (n - nets),
            net.band, net.mode, net.mode, net.band * 10 + net.signal, net.ssid);
        set_string(env, "device.settings.wlan.currentassociated", record);
        set_string(env, "device.settings.wlan.currentssid", net.ssid);
        set_int(env, "device.settings.wlan.state", 9);
    }
    printf("wlanNative: connect \"%s\" mode %d -> state %d\n", ssid, mode, get_int(env, "device.settings.wlan.state"));
    fflush(stdout);
}

static void *daemon_thread(void *arg)
{
    JNIEnv *env;
    (*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL);
    for (;;) {
        usleep(200000);
        (*env)->PushLocalFrame(env, 256);
        if (get_bool(env, "device.settings.wlan.scanrequest")) {
            sleep(1);
            scan(env);
            set_bool(env, "device.settings.wlan.scanrequest", 0);
        }
        if (get_bool(env, "device.settings.wlan.profileupdate")) {
            set_bool(env, "device.settings.wlan.profileupdate", 0);
            rejoin = 0;
            connect_to(env);
        }
        if (rejoin && get_bool(env, "device.settings.wlan.onoff")) {
            char ssid[64];
            get_string(env, "device.settings.wlan.ssid", ssid, sizeof ssid);
            pthread_mutex_lock(&lock);
            int in_range = strcmp(ssid, kept.ssid) == 0 && find(ssid);
            pthread_mutex_unlock(&lock);
            if (in_range) {
                rejoin = 0;
                connect_to(env);
            }
        }
        if (*connected_ssid && !get_bool(env, "device.settings.wlan.onoff")) drop(env);
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionDescribe(env);
        (*env)->PopLocalFrame(env, NULL);
    }
    return NULL;
}

static void command(JNIEnv *env, char *line)
{
    int band, mode, signal, status, at = 0;
    char key[128];
    if (sscanf(line, "network %d %d %d %127s %n", &band, &mode, &signal, key, &at) == 4 && at && line[at]) {
        pthread_mutex_lock(&lock);
        struct network *n = find(line + at);
        if (!n && net_count < 32) n = &nets[net_count++];
        if (n) {
            snprintf(n->ssid, sizeof n->ssid, "%s", line + at);
            snprintf(n->key, sizeof n->key, "%s", strcmp(key, "-") ? key : "");
            n->band = band;
            n->mode = mode;
            n->signal = signal;
        }
        pthread_mutex_unlock(&lock);
    } else if (strncmp(line, "gone ", 5) == 0) {
        pthread_mutex_lock(&lock);
        struct network *n = find(line + 5);
        if (n) *n = nets[--net_count];
        int was = strcmp(connected_ssid, line + 5) == 0;
        pthread_mutex_unlock(&lock);
        if (was) drop(env);
    } else if (sscanf(line, "remote %d %d %127s %n", &status, &mode, key, &at) == 3 && at && line[at]) {
        struct profile p = { .mode = mode, .status = status };
        snprintf(p.ssid, sizeof p.ssid, "%s", line + at);
        snprintf(p.key, sizeof p.key, "%s", strcmp(key, "-") ? key : "");
        write_profile("remoteprofile", &p);
        set_bool(env, "device.settings.wlan.cucmprofileupdated", 1);
    } else if (strcmp(line, "link down") == 0 && port_status < 0) {
        port_status = get_int(env, "device.settings.network.swportstatus");
        set_int(env, "device.settings.network.swportstatus", 10);
    } else if (strcmp(line, "link up") == 0 && port_status >= 0) {
        set_int(env, "device.settings.network.swportstatus", port_status);
        port_status = -1;
    } else {
        printf("wlanNative: ignored \"%s\"\n", line);
        fflush(stdout);
    }
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved)
{
    JNIEnv *env;
    vm = jvm;
    (*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6);
    char root[PATH_MAX - 128];
    stub_root(env, root, sizeof root);
    snprintf(wlan_dir, sizeof wlan_dir, "%s/wlan", root);
    mkdir(root, 0755);
    mkdir(wlan_dir, 0755);
    rejoin = read_profile("profile", &kept) == 0;
    /* the daemon's certificate folders, where the web page puts the uploaded EAP-TLS certificates */
    mkdir("/usr/local/wifi", 0755);
    mkdir("/usr/local/wifi/rootca", 0755);
    mkdir("/usr/local/wifi/usercert", 0755);
    stub_commands(env, "wlan", command);
    pthread_t t;
    pthread_create(&t, NULL, daemon_thread, NULL);
    pthread_detach(t);
    return JNI_VERSION_1_6;
}

/* ---- jniNativeWlan ---- */

JNIEXPORT jint JNICALL Java_cip_wlan_jniNativeWlan_wlanGetLocalProfile(JNIEnv *env, jclass c, jint index, jobject profile)
{
    struct profile p;
    if (index != 0 || !profile || read_profile("profile", &p) != 0) return -1;
    fill(env, profile, &p);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_wlan_jniNativeWlan_wlanGetRemoteProfile(JNIEnv *env, jclass c, jint index, jobject profile)
{
    struct profile p;
    if (index != 0 || !profile || read_profile("remoteprofile", &p) != 0) return -1;
    fill(env, profile, &p);
    jclass cls = (*env)->GetObjectClass(env, profile);
    (*env)->CallVoidMethod(env, profile, (*env)->GetMethodID(env, cls, "setStatus", "(I)V"), p.status);
    return 0;
}

/* Forgets the local profile; a connection made with it drops. */
JNIEXPORT jint JNICALL Java_cip_wlan_jniNativeWlan_wlanClearLocalProfile(JNIEnv *env, jclass c)
{
    int rc = clear_profile("profile");
    if (rc == 0 && *connected_ssid) drop(env);
    return rc;
}

JNIEXPORT jint JNICALL Java_cip_wlan_jniNativeWlan_wlanClearRemoteProfile(JNIEnv *env, jclass c)
{
    return clear_profile("remoteprofile");
}

JNIEXPORT jint JNICALL Java_cip_wlan_jniNativeWlan_wlanGetWpaDisabled(JNIEnv *env, jclass c)
{
    return wpa_disabled;
}

JNIEXPORT jint JNICALL Java_cip_wlan_jniNativeWlan_wlanSetWpaDisabled(JNIEnv *env, jclass c, jint disabled)
{
    if (disabled != 0 && disabled != 1) return -1;
    wpa_disabled = disabled;
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_wlan_jniNativeWlan_wlanSetCredFailureLimit(JNIEnv *env, jclass c, jint limit)
{
    if (limit < 0) return -1;
    cred_limit = limit;
    return 0;
}
