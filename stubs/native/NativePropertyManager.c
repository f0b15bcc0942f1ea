/*
 * Stand-in for the device's native property store (library "NativePropertyManager"): the settings
 * the native side owns, behind cip.props.NativePropertyManager, and the read-only native
 * statistics behind the cip.props.Native*InfoProperty views (NativeInfoProperty loads the same
 * library).
 * The store keeps what the Java side sets, and the device keeps its settings over a restart: they
 * are written to <root>/flash/nativeproperties (a line "name value") and read at the start. A name
 * it was never given is looked up in the Java
 * property store (SystemManager.getPropertyManager(), seeded from seed.properties); a name known
 * to neither fails with GetPropFailedException. The statistics lists start empty.
 * FIFO <root>/stubs/NativePropertyManager, one command a line (the native side acting by itself):
 *   set <name> <value>              the native side changes a setting
 *   info <kind> [<n>] v1|v2|...     the native side reports statistics; kind is devinfo, console,
 *                                   coredump, ethernet, wlan, wlanap, wlanapnames, port <n>,
 *                                   survey <n> (v1 is the AP name, then BSSID, SSID, channel, RSSI)
 *                                   or mfgcert <n> (one value: the PEM text); prints
 *                                   "NativePropertyManager: info:<kind>[:<n>] reported"
 */
#include "stub.h"

#define MAX_ENTRIES 256

struct entry {
    char *key;      /* a setting name, or "info:<kind>" / "info:<kind>:<n>" */
    char *value;    /* a setting's text, or the statistics values separated by '|' */
};

static struct entry store[MAX_ENTRIES];
static int entries;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
/* the file the settings are kept in */
static char saved[PATH_MAX];

/* Writes the settings (not the statistics) to the file, once it was read; called holding the lock. */
static void save(void)
{
    FILE *f = fopen(saved, "w");
    if (!f) return;
    for (int i = 0; i < entries; i++)
        if (strncmp(store[i].key, "info:", 5)) fprintf(f, "%s %s\n", store[i].key, store[i].value);
    fclose(f);
}

/* Sets key to value (NULL removes it). */
static void put(const char *key, const char *value)
{
    pthread_mutex_lock(&lock);
    int i;
    for (i = 0; i < entries && strcmp(store[i].key, key); i++)
        ;
    if (i < entries) {
        free(store[i].value);
        if (value) {
            store[i].value = strdup(value);
        } else {
            free(store[i].key);
            store[i] = store[--entries];
        }
    } else if (value && entries < MAX_ENTRIES) {
        store[entries].key = strdup(key);
        store[entries].value = strdup(value);
        entries++;
    }
    if (strncmp(key, "info:", 5)) save();
    pthread_mutex_unlock(&lock);
}

/* Copies the value of key into out; returns 0 if there is none. */
static int get(const char *key, char *out, size_t len)
{
    int found = 0;
    pthread_mutex_lock(&lock);
    for (int i = 0; i < entries; i++) {
        if (!strcmp(store[i].key, key)) {
            snprintf(out, len, "%s", store[i].value);
            found = 1;
            break;
        }
    }
    pthread_mutex_unlock(&lock);
    return found;
}

/* The text of the Java side's setting name (SystemManager's property store); 0 if it has none. */
static int getJava(JNIEnv *env, const char *name, char *out, size_t len)
{
    int found = 0;
    jclass sm = (*env)->FindClass(env, "cip/sys/SystemManager");
    if (!sm) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    jmethodID getPm = (*env)->GetStaticMethodID(env, sm, "getPropertyManager", "()Lcip/props/PropertyManagerServices;");
    jobject pm = (*env)->CallStaticObjectMethod(env, sm, getPm);
    jclass pmc = (*env)->FindClass(env, "cip/props/PropertyManagerServices");
    jmethodID exists = (*env)->GetMethodID(env, pmc, "propertyExists", "(Ljava/lang/String;)Z");
    jmethodID getProp = (*env)->GetMethodID(env, pmc, "getProperty", "(Ljava/lang/String;)Lcip/props/Property;");
    jstring jname = (*env)->NewStringUTF(env, name);
    if (pm && (*env)->CallBooleanMethod(env, pm, exists, jname) && !(*env)->ExceptionCheck(env)) {
        jobject p = (*env)->CallObjectMethod(env, pm, getProp, jname);
        jclass oc = (*env)->FindClass(env, "java/lang/Object");
        jmethodID toString = (*env)->GetMethodID(env, oc, "toString", "()Ljava/lang/String;");
        jstring text = p ? (jstring) (*env)->CallObjectMethod(env, p, toString) : NULL;
        if (text && !(*env)->ExceptionCheck(env)) {
            const char *t = (*env)->GetStringUTFChars(env, text, NULL);
            snprintf(out, len, "%s", t);
            (*env)->ReleaseStringUTFChars(env, text, t);
            found = 1;
        }
    }
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    return found;
}

static void fail(JNIEnv *env, const char *exception, const char *message)
{
    jclass c = (*env)->FindClass(env, exception);
    if (c) (*env)->ThrowNew(env, c, message);
}

/* The value of a setting: the store's, else the Java side's; 0 (with GetPropFailedException) if none. */
static int lookup(JNIEnv *env, jstring jname, char *out, size_t len)
{
    if (!jname) {
        fail(env, "cip/props/NativePropertyManager$GetPropFailedException", "no name");
        return 0;
    }
    const char *name = (*env)->GetStringUTFChars(env, jname, NULL);
    char key[512];
    snprintf(key, sizeof key, "%s", name);
    (*env)->ReleaseStringUTFChars(env, jname, name);
    if (get(key, out, len) || getJava(env, key, out, len)) return 1;
    char message[600];
    snprintf(message, sizeof message, "no native property %s", key);
    fail(env, "cip/props/NativePropertyManager$GetPropFailedException", message);
    return 0;
}

static void set(JNIEnv *env, jstring jname, const char *value)
{
    if (!jname) {
        fail(env, "cip/props/NativePropertyManager$SetPropFailedException", "no name");
        return;
    }
    const char *name = (*env)->GetStringUTFChars(env, jname, NULL);
    put(name, value);
    (*env)->ReleaseStringUTFChars(env, jname, name);
}

JNIEXPORT jstring JNICALL Java_cip_props_NativePropertyManager_getStringProperty(JNIEnv *env, jclass c, jstring name)
{
    char value[4096];
    return lookup(env, name, value, sizeof value) ? (*env)->NewStringUTF(env, value) : NULL;
}

JNIEXPORT jboolean JNICALL Java_cip_props_NativePropertyManager_getBooleanProperty(JNIEnv *env, jclass c, jstring name)
{
    char value[4096];
    if (!lookup(env, name, value, sizeof value)) return JNI_FALSE;
    return (!strcmp(value, "true") || atoi(value) != 0) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_cip_props_NativePropertyManager_getIntProperty(JNIEnv *env, jclass c, jstring name)
{
    char value[4096];
    if (!lookup(env, name, value, sizeof value)) return 0;
    if (!strcmp(value, "true")) return 1;
    return (jint) strtol(value, NULL, 0);
}

JNIEXPORT void JNICALL Java_cip_props_NativePropertyManager_setBooleanProperty(JNIEnv *env, jclass c, jstring name, jboolean value)
{
    set(env, name, value ? "true" : "false");
}

JNIEXPORT void JNICALL Java_cip_props_NativePropertyManager_setIntProperty(JNIEnv *env, jclass c, jstring name, jint value)
{
    char text[16];
    snprintf(text, sizeof text, "%d", (int) value);
    set(env, name, text);
}

/* ---- statistics ---- */

static jobjectArray infoList(JNIEnv *env, const char *kind, int index)
{
    char key[64], value[16384];
    if (index >= 0) snprintf(key, sizeof key, "info:%s:%d", kind, index);
    else snprintf(key, sizeof key, "info:%s", kind);
    int n = 0;
    if (get(key, value, sizeof value)) {
        n = 1;
        for (char *p = value; *p; p++) if (*p == '|') n++;
    }
    jobjectArray a = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"), NULL);
    char *item = n ? value : NULL;
    for (int i = 0; i < n; i++) {
        char *bar = strchr(item, '|');
        if (bar) *bar = 0;
        (*env)->SetObjectArrayElement(env, a, i, (*env)->NewStringUTF(env, item));
        item = bar ? bar + 1 : NULL;
    }
    return a;
}

static void infoClear(const char *kind, int index)
{
    char key[64];
    if (index >= 0) snprintf(key, sizeof key, "info:%s:%d", kind, index);
    else snprintf(key, sizeof key, "info:%s", kind);
    put(key, NULL);
}

JNIEXPORT jobjectArray JNICALL Java_cip_props_NativeConsoleLogProperty_getConsoleLogs(JNIEnv *env, jclass c)
{
    return infoList(env, "console", -1);
}

JNIEXPORT jobjectArray JNICALL Java_cip_props_NativeCoreDumpProperty_getCoreDumps(JNIEnv *env, jclass c)
{
    return infoList(env, "coredump", -1);
}

JNIEXPORT jobjectArray JNICALL Java_cip_props_NativeDevInfoProperty_getDevInfo(JNIEnv *env, jclass c)
{
    return infoList(env, "devinfo", -1);
}

JNIEXPORT void JNICALL Java_cip_props_NativeEthernetInfoProperty_clearEthernetInfo(JNIEnv *env, jclass c)
{
    infoClear("ethernet", -1);
}

JNIEXPORT jobjectArray JNICALL Java_cip_props_NativeEthernetInfoProperty_getEthernetInfo(JNIEnv *env, jclass c)
{
    return infoList(env, "ethernet", -1);
}

JNIEXPORT jstring JNICALL Java_cip_props_NativeMfgCertProperty_getMfgCert(JNIEnv *env, jclass c, jint type)
{
    char key[64], value[16384];
    snprintf(key, sizeof key, "info:mfgcert:%d", (int) type);
    return get(key, value, sizeof value) ? (*env)->NewStringUTF(env, value) : NULL;
}

JNIEXPORT void JNICALL Java_cip_props_NativeMfgCertProperty_clearMfgCertFiles(JNIEnv *env, jclass c)
{
    for (int type = 0; type < 8; type++) infoClear("mfgcert", type);
}

JNIEXPORT jobjectArray JNICALL Java_cip_props_NativePortInfoProperty_getPortInfo(JNIEnv *env, jclass c, jint port)
{
    return infoList(env, "port", port);
}

JNIEXPORT void JNICALL Java_cip_props_NativePortInfoProperty_clearPortInfo(JNIEnv *env, jclass c, jint port)
{
    infoClear("port", port);
}

/* The port's values, one a line. */
JNIEXPORT jstring JNICALL Java_cip_props_NativePortInfoProperty_getPortStatistics(JNIEnv *env, jclass c, jint port)
{
    char key[64], value[16384];
    snprintf(key, sizeof key, "info:port:%d", (int) port);
    if (!get(key, value, sizeof value)) return (*env)->NewStringUTF(env, "");
    for (char *p = value; *p; p++) if (*p == '|') *p = '\n';
    return (*env)->NewStringUTF(env, value);
}

JNIEXPORT jobjectArray JNICALL Java_cip_props_NativeWlanApInfoProperty_getWlanApInfoNames(JNIEnv *env, jclass c)
{
    return infoList(env, "wlanapnames", -1);
}

JNIEXPORT jobjectArray JNICALL Java_cip_props_NativeWlanApInfoProperty_getWlanApInfo(JNIEnv *env, jclass c)
{
    return infoList(env, "wlanap", -1);
}

JNIEXPORT void JNICALL Java_cip_props_NativeWlanInfoProperty_clearWlanInfo(JNIEnv *env, jclass c)
{
    infoClear("wlan", -1);
}

JNIEXPORT jobjectArray JNICALL Java_cip_props_NativeWlanInfoProperty_getWlanInfo(JNIEnv *env, jclass c)
{
    return infoList(env, "wlan", -1);
}

JNIEXPORT jobjectArray JNICALL Java_cip_props_NativeWlanSurveyInfoProperty_getWlanSurveyInfo(JNIEnv *env, jclass c, jint index)
{
    return infoList(env, "survey", index);
}

/* ---- the run's commands ---- */

static void command(JNIEnv *env, char *line)
{
    char *verb = strtok(line, " ");
    if (!verb) return;
    if (!strcmp(verb, "set")) {
        char *name = strtok(NULL, " ");
        char *value = strtok(NULL, "");
        if (name) put(name, value ? value : "");
    } else if (!strcmp(verb, "info")) {
        char *kind = strtok(NULL, " ");
        char *rest = strtok(NULL, "");
        if (!kind) return;
        char key[64];
        if (!strcmp(kind, "port") || !strcmp(kind, "survey") || !strcmp(kind, "mfgcert")) {
            char *n = rest ? strtok(rest, " ") : NULL;
            rest = strtok(NULL, "");
            snprintf(key, sizeof key, "info:%s:%d", kind, n ? atoi(n) : 0);
        } else {
            snprintf(key, sizeof key, "info:%s", kind);
        }
        put(key, rest);
        printf("NativePropertyManager: %s reported\n", key);
        fflush(stdout);
    } else {
        fprintf(stderr, "NativePropertyManager: unknown command %s\n", verb);
    }
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) return JNI_ERR;
    char root[PATH_MAX - 32], path[PATH_MAX], line[4096];
    stub_root(env, root, sizeof root);
    snprintf(path, sizeof path, "%s/flash/nativeproperties", root);
    FILE *f = fopen(path, "r");
    while (f && fgets(line, sizeof line, f)) {
        line[strcspn(line, "\n")] = 0;
        char *value = strchr(line, ' ');
        if (value) *value++ = 0;
        put(line, value ? value : "");
    }
    if (f) fclose(f);
    snprintf(saved, sizeof saved, "%s", path);
    stub_commands(env, "NativePropertyManager", command);
    return JNI_VERSION_1_6;
}
