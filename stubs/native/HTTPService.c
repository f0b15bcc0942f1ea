/*
 * Stand-in for the device's native HTTP library behind cip.http.NativeHttpTask (library
 * "HTTPService"). Here the client requests and the device's web server run on the JDK's own HTTP
 * client and server (cip.http.HttpTask), so this library only keeps what it is told (connection
 * limit, server mode, authentication and proxy URLs, locale, headers, MAC, TOS, TLS settings) and
 * answers the calls that are still made to it: the Wi-Fi certificate checks of the web pages.
 * verifyPKCS12File and verifyRootCert check the file with openssl (pkcs12 with the password,
 * x509 PEM); storeUserP12IntoTams keeps a copy of the checked file in <root>/tams/user.p12 (the
 * stand-in for the key store), removeUserCertFromTams deletes it. makeRequest answers
 * HTTP_REQ_FAILED: no request is made through here.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <sys/wait.h>
#include "stub.h"

static int maxConnections, serverMode, tos, tlsTimer, tlsMinVer, fullyRegistered, restarts;
static char authUrl[1024], proxyUrl[1024], charset[64], language[64], acceptHeader[1024],
            customHeaders[2048], macId[64];

static void keep(JNIEnv *env, jstring s, char *into, size_t len)
{
    const char *v = s ? (*env)->GetStringUTFChars(env, s, NULL) : "";
    snprintf(into, len, "%s", v);
    if (s) (*env)->ReleaseStringUTFChars(env, s, v);
}

/* Runs argv (no shell), output dropped; returns its exit status, -1 when it did not run. */
static int run(char *const argv[])
{
    pid_t pid = fork();
    if (pid < 0) return -1;
    if (pid == 0) {
        freopen("/dev/null", "w", stdout);
        freopen("/dev/null", "w", stderr);
        execvp(argv[0], argv);
        _exit(127);
    }
    int status;
    if (waitpid(pid, &status, 0) < 0 || !WIFEXITED(status)) return -1;
    return WEXITSTATUS(status);
}

static void tamsFile(JNIEnv *env, char *path, size_t len)
{
    char root[PATH_MAX - 64];
    stub_root(env, root, sizeof root);
    snprintf(path, len, "%s/tams", root);
    mkdir(path, 0755);
    snprintf(path, len, "%s/tams/user.p12", root);
}

static int checkPkcs12(JNIEnv *env, jstring certPath, jstring passwd)
{
    char file[PATH_MAX], pass[1100];
    keep(env, certPath, file, sizeof file);
    keep(env, passwd, pass + 5, sizeof pass - 5);
    memcpy(pass, "pass:", 5);
    if (access(file, R_OK)) return -1;
    char *argv[] = { "openssl", "pkcs12", "-in", file, "-passin", pass, "-noout", NULL };
    return run(argv) == 0 ? 0 : -2;
}

JNIEXPORT void JNICALL Java_cip_http_NativeHttpTask_init(JNIEnv *env, jclass c, jint max) { maxConnections = max; }
JNIEXPORT void JNICALL Java_cip_http_NativeHttpTask_stop(JNIEnv *env, jclass c) { maxConnections = 0; }
JNIEXPORT void JNICALL Java_cip_http_NativeHttpTask_startClientWorkingThread(JNIEnv *env, jclass c) { }
JNIEXPORT void JNICALL Java_cip_http_NativeHttpTask_deallocateRequest(JNIEnv *env, jclass c, jint id) { }
JNIEXPORT void JNICALL Java_cip_http_NativeHttpTask_cancelRequestFromHttp(JNIEnv *env, jclass c, jint id) { }

JNIEXPORT jint JNICALL Java_cip_http_NativeHttpTask_makeRequest(JNIEnv *env, jclass c, jobject listener, jint type,
        jint id, jstring name, jstring user, jstring password, jstring headers, jstring hostPort, jstring accept)
{
    return -1; /* HTTP_REQ_FAILED: requests go through cip.http.HttpTask */
}

JNIEXPORT void JNICALL Java_cip_http_NativeHttpTask_doAuthentication(JNIEnv *env, jclass c, jobject listener,
        jint id, jint attempt, jstring user, jstring password) { }

JNIEXPORT jint JNICALL Java_cip_http_NativeHttpTask_updateServletRequest(JNIEnv *env, jclass c, jint id, jint len,
        jint atomic, jint bytes, jobjectArray props, jobjectArray values)
{
    return -1;
}

JNIEXPORT jint JNICALL Java_cip_http_NativeHttpTask_updateCgiRequest(JNIEnv *env, jclass c, jint id, jint atomic, jint bytes)
{
    return -1;
}

JNIEXPORT void JNICALL Java_cip_http_NativeHttpTask_updateAuthenticationURL(JNIEnv *env, jclass c, jstring s) { keep(env, s, authUrl, sizeof authUrl); }
JNIEXPORT void JNICALL Java_cip_http_NativeHttpTask_updateProxyServerURL(JNIEnv *env, jclass c, jstring s) { keep(env, s, proxyUrl, sizeof proxyUrl); }
JNIEXPORT void JNICALL Java_cip_http_NativeHttpTask_updateUserLocaleCharSet(JNIEnv *env, jclass c, jstring s) { keep(env, s, charset, sizeof charset); }
JNIEXPORT void JNICALL Java_cip_http_NativeHttpTask_updateUserLocaleLangCode(JNIEnv *env, jclass c, jstring s) { keep(env, s, language, sizeof language); }
JNIEXPORT void JNICALL Java_cip_http_NativeHttpTask_setAcceptHeader(JNIEnv *env, jclass c, jstring s) { keep(env, s, acceptHeader, sizeof acceptHeader); }
JNIEXPORT void JNICALL Java_cip_http_NativeHttpTask_setCustomHttpHeaders(JNIEnv *env, jclass c, jstring s) { keep(env, s, customHeaders, sizeof customHeaders); }
JNIEXPORT void JNICALL Java_cip_http_NativeHttpTask_updateMacId(JNIEnv *env, jclass c, jstring s) { keep(env, s, macId, sizeof macId); }
JNIEXPORT void JNICALL Java_cip_http_NativeHttpTask_changeTos(JNIEnv *env, jclass c, jint v) { tos = v; }
JNIEXPORT void JNICALL Java_cip_http_NativeHttpTask_setTLSResumptionTimer(JNIEnv *env, jclass c, jint v) { tlsTimer = v; }
JNIEXPORT void JNICALL Java_cip_http_NativeHttpTask_setTLSClientMinVer(JNIEnv *env, jclass c, jint v) { tlsMinVer = v; }
JNIEXPORT void JNICALL Java_cip_http_NativeHttpTask_changeHttpServerMode(JNIEnv *env, jclass c, jint v) { serverMode = v; }
JNIEXPORT void JNICALL Java_cip_http_NativeHttpTask_onFullyRegistered(JNIEnv *env, jclass c) { fullyRegistered = 1; }

JNIEXPORT jint JNICALL Java_cip_http_NativeHttpTask_verifyPKCS12File(JNIEnv *env, jclass c, jstring certPath, jstring passwd)
{
    return checkPkcs12(env, certPath, passwd);
}

JNIEXPORT jint JNICALL Java_cip_http_NativeHttpTask_encryptPKCS12File(JNIEnv *env, jclass c, jstring certPath, jstring passwd)
{
    return checkPkcs12(env, certPath, passwd);
}

JNIEXPORT jint JNICALL Java_cip_http_NativeHttpTask_storeUserP12IntoTams(JNIEnv *env, jclass c, jstring certPath, jstring passwd)
{
    int rc = checkPkcs12(env, certPath, passwd);
    if (rc) return rc;
    char file[PATH_MAX], tams[PATH_MAX];
    keep(env, certPath, file, sizeof file);
    tamsFile(env, tams, sizeof tams);
    FILE *in = fopen(file, "rb"), *out = fopen(tams, "wb");
    char buf[4096];
    size_t n;
    while (in && out && (n = fread(buf, 1, sizeof buf, in)) > 0) fwrite(buf, 1, n, out);
    rc = in && out ? 0 : -3;
    if (in) fclose(in);
    if (out) fclose(out);
    return rc;
}

JNIEXPORT jint JNICALL Java_cip_http_NativeHttpTask_removeUserCertFromTams(JNIEnv *env, jclass c)
{
    char tams[PATH_MAX];
    tamsFile(env, tams, sizeof tams);
    return unlink(tams) == 0 ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_cip_http_NativeHttpTask_verifyRootCert(JNIEnv *env, jclass c, jstring certPath)
{
    char file[PATH_MAX];
    keep(env, certPath, file, sizeof file);
    if (access(file, R_OK)) return -1;
    char *argv[] = { "openssl", "x509", "-in", file, "-noout", NULL };
    return run(argv) == 0 ? 0 : -2;
}

JNIEXPORT jint JNICALL Java_cip_http_NativeHttpTask_restart(JNIEnv *env, jclass c)
{
    restarts++;
    printf("http restart %d\n", restarts);
    fflush(stdout);
    return 0;
}
