/*
 * Shared by the C stand-ins of stubs/native (included, not a library of its own).
 * stub_root: the run folder (system property cip.root, "run" when unset).
 * stub_commands: where a job needs the device to act by itself (a call comes in, a device is
 * found, a key is pressed), the stand-in reads lines the run sends to the FIFO
 * <root>/stubs/<name> (e.g. `echo "incoming 1 5551234" > $CIP_ROOT/stubs/sipcc`) on a thread of
 * its own, attached to the JVM, and hands each line to its handler.
 */
#ifndef STUB_H
#define STUB_H

#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <limits.h>
#include <sys/stat.h>
#include <sys/types.h>
#include <unistd.h>

typedef void (*stub_handler)(JNIEnv *env, char *line);

struct stub_reader {
    JavaVM *vm;
    char path[PATH_MAX];
    stub_handler handler;
};

/* Copies the run folder into root. */
static void stub_root(JNIEnv *env, char *root, size_t len)
{
    snprintf(root, len, "run");
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, sys, get, (*env)->NewStringUTF(env, "cip.root"));
    if (value) {
        const char *v = (*env)->GetStringUTFChars(env, value, NULL);
        snprintf(root, len, "%s", v);
        (*env)->ReleaseStringUTFChars(env, value, v);
    }
}

static void *stub_read(void *arg)
{
    struct stub_reader *r = arg;
    JNIEnv *env;
    (*r->vm)->AttachCurrentThreadAsDaemon(r->vm, (void **) &env, NULL);
    char line[4096];
    for (;;) {
        /* read and write: the FIFO then has a writer of its own and never ends between two writers,
           so a line written while the last one is handled is neither lost nor refused (EPIPE) */
        FILE *in = fopen(r->path, "r+");
        if (!in) return NULL;
        struct stat st;
        if (fstat(fileno(in), &st) == 0 && !S_ISFIFO(st.st_mode)) {
            /* a line written before the FIFO existed made a plain file: read it once, then make the FIFO */
            unlink(r->path);
            mkfifo(r->path, 0644);
        }
        while (fgets(line, sizeof line, in)) {
            line[strcspn(line, "\r\n")] = 0;
            if (*line) {
                r->handler(env, line);
                if ((*env)->ExceptionCheck(env)) (*env)->ExceptionDescribe(env);
            }
        }
        fclose(in);
    }
}

/* Makes the FIFO <root>/stubs/<name> and starts the thread that hands its lines to handler. */
static void stub_commands(JNIEnv *env, const char *name, stub_handler handler)
{
    struct stub_reader *r = calloc(1, sizeof *r);
    char root[PATH_MAX - 64];
    stub_root(env, root, sizeof root);
    (*env)->GetJavaVM(env, &r->vm);
    snprintf(r->path, sizeof r->path, "%s/stubs", root);
    mkdir(root, 0755);
    mkdir(r->path, 0755);
    snprintf(r->path, sizeof r->path, "%s/stubs/%s", root, name);
    unlink(r->path);
    mkfifo(r->path, 0644);
    r->handler = handler;
    pthread_t t;
    pthread_create(&t, NULL, stub_read, r);
    pthread_detach(t);
}

#endif
