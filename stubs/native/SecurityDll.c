/*
 * Stands in for the phone's security library (libSecurityDll, cip.sec.NativeSecurity).
 *
 * Certificates and trust lists are files of the run folder, <root>/security/:
 *   mic, lsc   the installed MIC / LSC: four lines, common name, issuer, valid from, valid to
 *   ctl, itl   the installed trust lists: one record a line, "<role> <0|1 has cert> <subject>"
 * A file present is installed; its hash (getCertHash, the list hashes) is the SHA-1 of its bytes.
 * addEntityToCtl/remove*Entities keep the SRST and TFTP records the configuration adds, in memory.
 *
 * encryptData: each byte of the text XORed with the key "<root>/security/key" (the bytes of that
 * file; "cip-stub-key" when absent), cycled, written as lowercase hex; decryptData undoes it and
 * answers null for text that is not such hex.
 * deriveHashPassword: "<8 hex salt>$<hex SHA-256 of salt + password>"; hashCompare(plain, hashed)
 * computes it again with the stored salt. Digests are the JDK's MessageDigest.
 *
 * 802.1X (setAuthMode/setAuthSecret/getAuthInfo): enabled with a secret set is authenticated
 * (EAP-MD5), enabled without one is connecting, else disabled.
 * CAPF: startCapfExt starts a session (status 100, in progress) with the auth string passed on;
 * the FIFO <root>/stubs/security ends it:
 *   capf ok <common name>   the LSC is installed (written to <root>/security/lsc), status 0
 *   capf fail <1..10>       the session failed with that CAPF error code
 */
#include "stub.h"
#include <unistd.h>
#include <time.h>

static char sec_dir[PATH_MAX - 32];
static int secure_mode = -1, auth_mode, fips_mode, emcc_status, capf_status, lsc_key_size = 2048;
static int last_ctl_error, ssh_enabled, xapi_admin;
static char auth_secret[256], capf_host[256], capf_auth[256];
static int capf_port, capf_auth_mode;
static char entities[32][512];
static int entity_types[32], entity_count;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static void path_of(char *path, size_t len, const char *name)
{
    snprintf(path, len, "%s/%s", sec_dir, name);
}

/* Reads a whole file; returns its length or -1. The caller frees *data. */
static long read_file(const char *name, char **data)
{
    char path[PATH_MAX];
    path_of(path, sizeof path, name);
    FILE *f = fopen(path, "rb");
    if (!f) return -1;
    fseek(f, 0, SEEK_END);
    long n = ftell(f);
    fseek(f, 0, SEEK_SET);
    *data = malloc(n + 1);
    n = (long) fread(*data, 1, n, f);
    (*data)[n] = 0;
    fclose(f);
    return n;
}

static int installed(const char *name)
{
    char path[PATH_MAX];
    path_of(path, sizeof path, name);
    return access(path, R_OK) == 0;
}

/* The hex digest (algorithm "SHA-1" or "SHA-256") of the bytes, through java.security.MessageDigest. */
static jstring digest(JNIEnv *env, const char *algorithm, const char *bytes, long len)
{
    jclass md = (*env)->FindClass(env, "java/security/MessageDigest");
    jobject d = (*env)->CallStaticObjectMethod(env, md,
        (*env)->GetStaticMethodID(env, md, "getInstance", "(Ljava/lang/String;)Ljava/security/MessageDigest;"),
        (*env)->NewStringUTF(env, algorithm));
    jbyteArray in = (*env)->NewByteArray(env, (jsize) len);
    (*env)->SetByteArrayRegion(env, in, 0, (jsize) len, (const jbyte *) bytes);
    jbyteArray out = (*env)->CallObjectMethod(env, d, (*env)->GetMethodID(env, md, "digest", "([B)[B"), in);
    jsize n = (*env)->GetArrayLength(env, out);
    jbyte *b = (*env)->GetByteArrayElements(env, out, NULL);
    char hex[2 * 64 + 1];
    for (jsize i = 0; i < n && i < 64; i++) sprintf(hex + 2 * i, "%02x", (unsigned char) b[i]);
    (*env)->ReleaseByteArrayElements(env, out, b, JNI_ABORT);
    return (*env)->NewStringUTF(env, hex);
}

static jstring file_hash(JNIEnv *env, const char *name)
{
    char *data;
    long n = read_file(name, &data);
    if (n < 0) return (*env)->NewStringUTF(env, "");
    jstring h = digest(env, "SHA-1", data, n);
    free(data);
    return h;
}

static const char *cert_file(int type)
{
    static const char *names[] = { "mic", "lsc", "ctl", "itl" };
    return (type >= 0 && type < 4) ? names[type] : NULL;
}

static void key_bytes(char *key, size_t len)
{
    char *data;
    long n = read_file("key", &data);
    if (n > 0) {
        snprintf(key, len, "%.*s", (int) (n < (long) len ? n : (long) len - 1), data);
        key[strcspn(key, "\r\n")] = 0;
    }
    if (n <= 0 || !*key) snprintf(key, len, "cip-stub-key");
    if (n >= 0) free(data);
}

/* FIFO lines: "capf ok <common name>" or "capf fail <code>". */
static void command(JNIEnv *env, char *line)
{
    char name[512];
    int code;
    pthread_mutex_lock(&lock);
    if (sscanf(line, "capf ok %511[^\n]", name) == 1 && capf_status == 100) {
        char path[PATH_MAX];
        path_of(path, sizeof path, "lsc");
        FILE *f = fopen(path, "w");
        if (f) {
            time_t now = time(NULL);
            char from[32], to[32];
            strftime(from, sizeof from, "%Y-%m-%d", gmtime(&now));
            now += 3650L * 86400;
            strftime(to, sizeof to, "%Y-%m-%d", gmtime(&now));
            fprintf(f, "CN=%s\nCN=%s\n%s\n%s\n", name, capf_host, from, to);
            fclose(f);
        }
        capf_status = 0;
        printf("SecurityDll: LSC installed for %s\n", name);
    } else if (sscanf(line, "capf fail %d", &code) == 1 && capf_status == 100) {
        capf_status = code;
        printf("SecurityDll: CAPF failed %d\n", code);
    } else {
        printf("SecurityDll: ignored \"%s\"\n", line);
    }
    fflush(stdout);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_initNativeSecurityApp(JNIEnv *env, jclass c)
{
    char root[PATH_MAX - 64];
    stub_root(env, root, sizeof root);
    snprintf(sec_dir, sizeof sec_dir, "%s/security", root);
    mkdir(root, 0755);
    mkdir(sec_dir, 0755);
    stub_commands(env, "security", command);
    return 4; /* SECURITY_INIT_SUCCESS */
}

JNIEXPORT void JNICALL Java_cip_sec_NativeSecurity_disposeNativeSecurityApp(JNIEnv *env, jclass c) {}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_getLastCTLError(JNIEnv *env, jclass c)
{
    return last_ctl_error;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_updateCTL(JNIEnv *env, jclass c, jboolean protect)
{
    int ctl = installed("ctl"), itl = installed("itl");
    last_ctl_error = ctl || itl ? 0 : 9; /* CTLERR_CTL_NOTFOUND */
    if (ctl && itl) return 9;            /* TL_INITIAL_SUCCESS */
    if (ctl) return 7;                   /* CTL_INITIAL_SUCCESS */
    if (itl) return 8;                   /* ITL_INITIAL_SUCCESS */
    return 2;                            /* TL_FAILED_NO_TL */
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_eraseCTL(JNIEnv *env, jclass c)
{
    char path[PATH_MAX];
    path_of(path, sizeof path, "ctl");
    unlink(path);
    path_of(path, sizeof path, "itl");
    unlink(path);
    return 0;
}

/* SRVR_SECURE when a trust list is installed, SRVR_NONSECURE otherwise. */
JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_lookupCTL(JNIEnv *env, jclass c, jint where)
{
    return installed("ctl") || installed("itl") ? 3 : 2;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_setSecureMode(JNIEnv *env, jclass c, jint mode)
{
    if (mode < -1 || mode > 2) return 1;
    secure_mode = mode;
    return 0;
}

JNIEXPORT jobject JNICALL Java_cip_sec_NativeSecurity_getCTLInfo(JNIEnv *env, jclass c)
{
    jclass cls = (*env)->FindClass(env, "cip/sec/CtlInfoObject");
    jobject info = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
    jmethodID set_ctl = (*env)->GetMethodID(env, cls, "setCtlInfo", "(ZLjava/lang/String;)V");
    jmethodID set_itl = (*env)->GetMethodID(env, cls, "setItlInfo", "(ZLjava/lang/String;)V");
    (*env)->CallVoidMethod(env, info, set_ctl, (jboolean) installed("ctl"), file_hash(env, "ctl"));
    (*env)->CallVoidMethod(env, info, set_itl, (jboolean) installed("itl"), file_hash(env, "itl"));
    jmethodID add_ctl = (*env)->GetMethodID(env, cls, "addCtlEntry", "(ILjava/lang/String;Z)V");
    jmethodID add_itl = (*env)->GetMethodID(env, cls, "addItlEntry", "(ILjava/lang/String;Z)V");
    char *data;
    for (int l = 0; l < 2; l++) {
        if (read_file(l ? "itl" : "ctl", &data) < 0) continue;
        for (char *line = strtok(data, "\n"); line; line = strtok(NULL, "\n")) {
            int role, cert, at = 0;
            if (sscanf(line, "%d %d %n", &role, &cert, &at) == 2 && at)
                (*env)->CallVoidMethod(env, info, l ? add_itl : add_ctl, role,
                    (*env)->NewStringUTF(env, line + at), (jboolean) cert);
        }
        free(data);
    }
    pthread_mutex_lock(&lock);
    for (int i = 0; i < entity_count; i++)
        (*env)->CallVoidMethod(env, info, add_ctl, entity_types[i] == 1 ? 3 : 2,
            (*env)->NewStringUTF(env, entities[i]), JNI_TRUE);
    pthread_mutex_unlock(&lock);
    return info;
}

JNIEXPORT jobject JNICALL Java_cip_sec_NativeSecurity_getMICInfo(JNIEnv *env, jclass c)
{
    char *data, *line[4] = { "", "", "", "" };
    if (read_file("mic", &data) < 0) return NULL;
    char *p = data;
    for (int i = 0; i < 4 && p && *p; i++) {
        line[i] = p;
        p = strchr(p, '\n');
        if (p) *p++ = 0;
    }
    jclass cls = (*env)->FindClass(env, "cip/sec/MICInfoObject");
    jobject info = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
    (*env)->CallVoidMethod(env, info, (*env)->GetMethodID(env, cls, "setMICInfo",
        "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V"),
        (*env)->NewStringUTF(env, line[0]), (*env)->NewStringUTF(env, line[1]),
        (*env)->NewStringUTF(env, line[2]), (*env)->NewStringUTF(env, line[3]));
    free(data);
    return info;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_addEntityToCtl(JNIEnv *env, jclass c, jint type,
    jstring name, jstring tcp, jstring tftp, jbyteArray cert, jint len)
{
    if (!name || (type != 1 && type != 2)) return 1;
    pthread_mutex_lock(&lock);
    int rc = 1;
    if (entity_count < 32) {
        const char *n = (*env)->GetStringUTFChars(env, name, NULL);
        snprintf(entities[entity_count], sizeof entities[0], "%s", n);
        (*env)->ReleaseStringUTFChars(env, name, n);
        entity_types[entity_count++] = type;
        rc = 0;
    }
    pthread_mutex_unlock(&lock);
    return rc;
}

static jint remove_entities(int type)
{
    pthread_mutex_lock(&lock);
    int kept = 0;
    for (int i = 0; i < entity_count; i++) {
        if (entity_types[i] == type) continue;
        memmove(entities[kept], entities[i], sizeof entities[0]);
        entity_types[kept++] = entity_types[i];
    }
    entity_count = kept;
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_removeSrstEntities(JNIEnv *env, jclass c)
{
    return remove_entities(1);
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_removeTftpEntities(JNIEnv *env, jclass c)
{
    return remove_entities(2);
}

static void copy_string(JNIEnv *env, jstring s, char *out, size_t len)
{
    *out = 0;
    if (!s) return;
    const char *v = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(out, len, "%s", v);
    (*env)->ReleaseStringUTFChars(env, s, v);
}

/* Starts a CAPF session: CAPF_NO_CTL without a trust list, CAPF_BAD_AUTH_STR when the string mode lacks one. */
JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_startCapfExt(JNIEnv *env, jclass c, jstring host,
    jint port, jint mode, jstring auth, jint keySize)
{
    if (!installed("ctl") && !installed("itl")) return 1;
    pthread_mutex_lock(&lock);
    copy_string(env, host, capf_host, sizeof capf_host);
    copy_string(env, auth, capf_auth, sizeof capf_auth);
    int rc = 0;
    if (mode == 1 && !*capf_auth) {
        rc = 5;
    } else if (capf_status == 100) {
        rc = 6; /* CAPF_RESOURCE_BUSY */
    } else {
        capf_port = port;
        capf_auth_mode = mode;
        if (keySize > 0) lsc_key_size = keySize;
        capf_status = 100;
        printf("SecurityDll: CAPF session to %s:%d, auth mode %d, auth string \"%s\"\n", capf_host, port, mode, capf_auth);
        fflush(stdout);
    }
    pthread_mutex_unlock(&lock);
    return rc;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_cancelCapf(JNIEnv *env, jclass c)
{
    pthread_mutex_lock(&lock);
    if (capf_status == 100) capf_status = 0;
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_getCapfStatus(JNIEnv *env, jclass c)
{
    return capf_status;
}

JNIEXPORT jstring JNICALL Java_cip_sec_NativeSecurity_getCertHash(JNIEnv *env, jclass c, jint type)
{
    const char *name = cert_file(type);
    return name ? file_hash(env, name) : (*env)->NewStringUTF(env, "");
}

/* CERT_INSTALLED (0), CERT_NOT_INSTALLED (1), or CERT_PENDING (2) for the LSC while CAPF runs. */
JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_getCertInfo(JNIEnv *env, jclass c, jint type)
{
    const char *name = cert_file(type);
    if (type == 1 && capf_status == 100) return 2;
    return name && installed(name) ? 0 : 1;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_getLscKeySize(JNIEnv *env, jclass c)
{
    return lsc_key_size;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_setAuthMode(JNIEnv *env, jclass c, jint mode)
{
    auth_mode = mode;
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_setAuthSecret(JNIEnv *env, jclass c, jstring secret)
{
    pthread_mutex_lock(&lock);
    copy_string(env, secret, auth_secret, sizeof auth_secret);
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jobject JNICALL Java_cip_sec_NativeSecurity_getAuthInfo(JNIEnv *env, jclass c)
{
    int enabled = auth_mode == 2; /* PAE_MODE_ENABLED */
    int status = !enabled ? 1 : *auth_secret ? 4 : 2;
    int state = !enabled ? 1 : *auth_secret ? 7 : 3;
    int eap = enabled && *auth_secret ? 1 : 0;
    jclass cls = (*env)->FindClass(env, "cip/sec/DeviceAuthStateObject");
    return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(IIII)V"),
        auth_mode, status, state, eap);
}

/* MIDLET_VERIFY_SUCCESS when <root>/security/midlet-<vendor> holds the same certificate bytes. */
JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_verifyMIDlet(JNIEnv *env, jclass c, jstring vendor, jbyteArray cert)
{
    char name[300], v[256], *data;
    if (!vendor || !cert) return 1;
    copy_string(env, vendor, v, sizeof v);
    if (strchr(v, '/')) return 1;
    snprintf(name, sizeof name, "midlet-%s", v);
    long n = read_file(name, &data);
    if (n < 0) return 1;
    jsize len = (*env)->GetArrayLength(env, cert);
    jbyte *b = (*env)->GetByteArrayElements(env, cert, NULL);
    int same = len == n && memcmp(b, data, n) == 0;
    (*env)->ReleaseByteArrayElements(env, cert, b, JNI_ABORT);
    free(data);
    return same ? 0 : 1;
}

JNIEXPORT jstring JNICALL Java_cip_sec_NativeSecurity_encryptData(JNIEnv *env, jclass c, jstring text)
{
    if (!text) return NULL;
    char key[256];
    key_bytes(key, sizeof key);
    size_t k = strlen(key);
    const char *t = (*env)->GetStringUTFChars(env, text, NULL);
    size_t n = strlen(t);
    char *hex = malloc(2 * n + 1);
    for (size_t i = 0; i < n; i++) sprintf(hex + 2 * i, "%02x", (unsigned char) (t[i] ^ key[i % k]));
    hex[2 * n] = 0;
    (*env)->ReleaseStringUTFChars(env, text, t);
    jstring r = (*env)->NewStringUTF(env, hex);
    free(hex);
    return r;
}

JNIEXPORT jstring JNICALL Java_cip_sec_NativeSecurity_decryptData(JNIEnv *env, jclass c, jstring text)
{
    if (!text) return NULL;
    char key[256];
    key_bytes(key, sizeof key);
    size_t k = strlen(key);
    const char *t = (*env)->GetStringUTFChars(env, text, NULL);
    size_t n = strlen(t);
    char *plain = malloc(n / 2 + 1);
    int ok = n % 2 == 0;
    for (size_t i = 0; ok && i < n / 2; i++) {
        unsigned int b;
        ok = sscanf(t + 2 * i, "%2x", &b) == 1 && strchr("0123456789abcdefABCDEF", t[2 * i]) && strchr("0123456789abcdefABCDEF", t[2 * i + 1]);
        plain[i] = (char) (b ^ (unsigned char) key[i % k]);
        ok = ok && plain[i] != 0;
    }
    plain[n / 2] = 0;
    (*env)->ReleaseStringUTFChars(env, text, t);
    jstring r = ok ? (*env)->NewStringUTF(env, plain) : NULL;
    free(plain);
    return r;
}

static jstring salted_hash(JNIEnv *env, const char *salt, const char *password)
{
    size_t n = strlen(salt) + strlen(password);
    char *buf = malloc(n + 1);
    snprintf(buf, n + 1, "%s%s", salt, password);
    jstring h = digest(env, "SHA-256", buf, (long) n);
    free(buf);
    const char *hv = (*env)->GetStringUTFChars(env, h, NULL);
    char out[16 + 2 * 64 + 2];
    snprintf(out, sizeof out, "%s$%s", salt, hv);
    (*env)->ReleaseStringUTFChars(env, h, hv);
    return (*env)->NewStringUTF(env, out);
}

JNIEXPORT jstring JNICALL Java_cip_sec_NativeSecurity_deriveHashPassword(JNIEnv *env, jclass c, jstring password)
{
    if (!password) return NULL;
    unsigned char r[4] = { 0 };
    FILE *f = fopen("/dev/urandom", "rb");
    if (f) {
        if (fread(r, 1, sizeof r, f) != sizeof r) r[0] = (unsigned char) time(NULL);
        fclose(f);
    }
    char salt[9];
    snprintf(salt, sizeof salt, "%02x%02x%02x%02x", r[0], r[1], r[2], r[3]);
    const char *p = (*env)->GetStringUTFChars(env, password, NULL);
    jstring h = salted_hash(env, salt, p);
    (*env)->ReleaseStringUTFChars(env, password, p);
    return h;
}

JNIEXPORT jboolean JNICALL Java_cip_sec_NativeSecurity_hashCompare(JNIEnv *env, jclass c, jstring plain, jstring hashed)
{
    if (!plain || !hashed) return JNI_FALSE;
    char h[256], salt[64];
    copy_string(env, hashed, h, sizeof h);
    char *sep = strchr(h, '$');
    if (!sep || sep - h >= (long) sizeof salt) return JNI_FALSE;
    snprintf(salt, sizeof salt, "%.*s", (int) (sep - h), h);
    const char *p = (*env)->GetStringUTFChars(env, plain, NULL);
    jstring again = salted_hash(env, salt, p);
    (*env)->ReleaseStringUTFChars(env, plain, p);
    const char *a = (*env)->GetStringUTFChars(env, again, NULL);
    jboolean same = strcmp(a, h) == 0;
    (*env)->ReleaseStringUTFChars(env, again, a);
    return same;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_setTvsServer(JNIEnv *env, jclass c, jstring name,
    jstring addr, jint port, jstring appName, jstring appAddr, jint appPort, jstring appUrl,
    jstring stunName, jint stunPort, jint checkMode)
{
    return name || addr ? 0 : 1;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_setEMCCStatus(JNIEnv *env, jclass c, jint status)
{
    emcc_status = status;
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_setSSHInfo(JNIEnv *env, jclass c, jint enable, jstring user, jstring pw)
{
    ssh_enabled = enable;
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_setFipsMode(JNIEnv *env, jclass c, jint mode)
{
    fips_mode = mode;
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_getFipsMode(JNIEnv *env, jclass c)
{
    return fips_mode;
}

/* The self test passes: the digests it would check are the JDK's. */
JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_startFIPSTest(JNIEnv *env, jclass c)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_setTos(JNIEnv *env, jclass c, jint level, jint tos)
{
    return level >= 0 && level <= 3 ? 0 : 1;
}

JNIEXPORT jboolean JNICALL Java_cip_sec_NativeSecurity_getHWRNG(JNIEnv *env, jclass c, jbyteArray buf)
{
    if (!buf) return JNI_FALSE;
    jsize n = (*env)->GetArrayLength(env, buf);
    jbyte *b = (*env)->GetByteArrayElements(env, buf, NULL);
    FILE *f = fopen("/dev/urandom", "rb");
    int ok = f && fread(b, 1, n, f) == (size_t) n;
    if (f) fclose(f);
    (*env)->ReleaseByteArrayElements(env, buf, b, 0);
    return ok ? JNI_TRUE : JNI_FALSE;
}

/* SEC_FILE_PUT writes data to <root>/security/files/<base name>, GET tells it is there, DEL removes it. */
JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_secureFileOp(JNIEnv *env, jclass c, jint op, jstring file, jstring data)
{
    char name[256], path[PATH_MAX];
    copy_string(env, file, name, sizeof name);
    char *base = strrchr(name, '/');
    base = base ? base + 1 : name;
    if (!*base) return 1;
    path_of(path, sizeof path, "files");
    mkdir(path, 0755);
    snprintf(path + strlen(path), sizeof path - strlen(path), "/%s", base);
    if (op == 1) {
        FILE *f = fopen(path, "w");
        if (!f) return 1;
        if (data) {
            const char *d = (*env)->GetStringUTFChars(env, data, NULL);
            fputs(d, f);
            (*env)->ReleaseStringUTFChars(env, data, d);
        }
        fclose(f);
        return 0;
    }
    if (op == 2) return access(path, R_OK) == 0 ? 0 : 1;
    if (op == 3) return unlink(path) == 0 ? 0 : 1;
    return 1;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_clearCapf(JNIEnv *env, jclass c)
{
    pthread_mutex_lock(&lock);
    *capf_host = 0;
    capf_port = 0;
    capf_status = 0;
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_setCapf(JNIEnv *env, jclass c, jstring server, jint type)
{
    pthread_mutex_lock(&lock);
    copy_string(env, server, capf_host, sizeof capf_host);
    pthread_mutex_unlock(&lock);
    return 0;
}

/* No class of the Java side takes CAPF details: none is built. */
JNIEXPORT jobject JNICALL Java_cip_sec_NativeSecurity_getCapf(JNIEnv *env, jclass c, jint type)
{
    return NULL;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_startCapf(JNIEnv *env, jclass c, jint reg, jstring cert, jint len)
{
    /* a session to the CAPF server setCapf named, with the auth mode and string of the last one */
    if (!*capf_host) return 9; /* CAPF_NO_CAPF */
    return Java_cip_sec_NativeSecurity_startCapfExt(env, c, (*env)->NewStringUTF(env, capf_host), capf_port,
        capf_auth_mode, (*env)->NewStringUTF(env, capf_auth), len);
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_saveXapiAdminInfo(JNIEnv *env, jclass c, jstring user, jstring pw)
{
    xapi_admin = user && pw;
    return xapi_admin ? 0 : 1;
}

JNIEXPORT jboolean JNICALL Java_cip_sec_NativeSecurity_isXapiAdminAccountEnabled(JNIEnv *env, jclass c)
{
    return xapi_admin ? JNI_TRUE : JNI_FALSE;
}
