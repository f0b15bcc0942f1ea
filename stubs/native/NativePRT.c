/*
 * Stand-in for the problem report upload behind cip.prt.NativePRT (library "NativePRT"). On the
 * device the native HTTP library POSTs the report archive; here the same multipart/form-data POST
 * goes over a plain TCP connection to the http:// URL it is given (the PRT upload stand-in of
 * stubs/servers.py when device.settings.config.prt.uploadurl points at it). The array holds the
 * URL, then name/value pairs; the values of "prt_file" and "prtResponse" are files sent as file
 * parts, the others text fields. The answer is a PRTHttpResults(status code, answer body);
 * status 0 when no server answered or the URL is no http:// URL.
 */
#include <jni.h>
#include "stub_http.h"

#define BOUNDARY "----prtStubBoundary7MA4YWxkTrZu0gW"

static char *readFile(const char *name, size_t *len)
{
    FILE *f = fopen(name, "rb");
    if (!f) return NULL;
    fseek(f, 0, SEEK_END);
    long n = ftell(f);
    fseek(f, 0, SEEK_SET);
    char *data = malloc(n > 0 ? n : 1);
    *len = fread(data, 1, n > 0 ? n : 0, f);
    fclose(f);
    return data;
}

static jobject upload(JNIEnv *env, jobjectArray params)
{
    jclass results = (*env)->FindClass(env, "cip/prt/PRTHttpResults");
    jmethodID ctor = (*env)->GetMethodID(env, results, "<init>", "(ILjava/lang/String;)V");
    int n = params ? (*env)->GetArrayLength(env, params) : 0;
    if (n < 1) return (*env)->NewObject(env, results, ctor, 0, (*env)->NewStringUTF(env, ""));
    const char **strs = calloc(n, sizeof *strs);
    jstring *refs = calloc(n, sizeof *refs);
    for (int i = 0; i < n; i++) {
        refs[i] = (jstring) (*env)->GetObjectArrayElement(env, params, i);
        strs[i] = refs[i] ? (*env)->GetStringUTFChars(env, refs[i], NULL) : "";
    }
    /* the body: one part per pair, files read whole */
    int pairs = (n - 1) / 2;
    const void **parts = calloc(3 * pairs + 2, sizeof *parts);
    size_t *lens = calloc(3 * pairs + 2, sizeof *lens);
    char **owned = calloc(2 * pairs + 1, sizeof *owned);
    int p = 0, o = 0;
    size_t total = 0;
    for (int i = 1; i + 1 < n; i += 2) {
        const char *name = strs[i], *value = strs[i + 1];
        int isFile = !strcmp(name, "prt_file") || !strcmp(name, "prtResponse");
        char *head = malloc(1024 + strlen(value));
        if (isFile) {
            const char *base = strrchr(value, '/');
            snprintf(head, 1024 + strlen(value), "--" BOUNDARY "\r\nContent-Disposition: form-data; name=\"%s\"; "
                     "filename=\"%s\"\r\nContent-Type: application/octet-stream\r\n\r\n", name, base ? base + 1 : value);
        } else {
            snprintf(head, 1024 + strlen(value), "--" BOUNDARY "\r\nContent-Disposition: form-data; name=\"%s\"\r\n\r\n%s",
                     name, value);
        }
        owned[o++] = head;
        parts[p] = head; lens[p++] = strlen(head);
        if (isFile) {
            size_t len = 0;
            char *data = readFile(value, &len);
            if (data) {
                owned[o++] = data;
                parts[p] = data; lens[p++] = len;
            }
        }
        parts[p] = "\r\n"; lens[p++] = 2;
    }
    parts[p] = "--" BOUNDARY "--\r\n"; lens[p++] = strlen("--" BOUNDARY "--\r\n");
    for (int i = 0; i < p; i++) total += lens[i];
    char host[256], port[16], path[1024];
    int code = 0;
    char *answer = NULL;
    if (!stub_http_split(strs[0], host, sizeof host, port, sizeof port, path, sizeof path)) {
        char head[2048];
        snprintf(head, sizeof head, "POST %s HTTP/1.0\r\nHost: %s:%s\r\nContent-Type: multipart/form-data; "
                 "boundary=" BOUNDARY "\r\nContent-Length: %zu\r\nConnection: close\r\n\r\n", path, host, port, total);
        code = stub_http_send(strs[0], head, parts, lens, &answer);
    }
    printf("prt upload %s rc=%d\n", strs[0], code);
    fflush(stdout);
    for (int i = 0; i < o; i++) free(owned[i]);
    for (int i = 0; i < n; i++) if (refs[i]) (*env)->ReleaseStringUTFChars(env, refs[i], strs[i]);
    free(owned); free(parts); free(lens); free(strs); free(refs);
    jobject r = (*env)->NewObject(env, results, ctor, code, (*env)->NewStringUTF(env, answer ? answer : ""));
    free(answer);
    return r;
}

JNIEXPORT jobject JNICALL Java_cip_prt_NativePRT_sendFileWithParams(JNIEnv *env, jclass c, jobjectArray params)
{
    return upload(env, params);
}

JNIEXPORT jobject JNICALL Java_cip_prt_NativePRT_uploadFileWithCucm(JNIEnv *env, jclass c, jobjectArray params)
{
    return upload(env, params);
}
