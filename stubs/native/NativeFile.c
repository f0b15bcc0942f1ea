/*
 * Stand-in for the device's file system mounts behind cip.io.NativeFile (library "NativeFile").
 * On the device each mount is a partition; here each is a folder of the run folder named by the
 * system property cip.root (./run when unset): <root>/cache, ram, flash and www, made on first use.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <limits.h>
#include <errno.h>
#include <sys/stat.h>

/* mkdir -p */
static void makeDirs(char *path)
{
    for (char *p = path + 1; *p; p++) {
        if (*p == '/') {
            *p = 0;
            mkdir(path, 0755);
            *p = '/';
        }
    }
    mkdir(path, 0755);
}

static jstring mount(JNIEnv *env, const char *name)
{
    char root[PATH_MAX] = "run";
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, sys, get, (*env)->NewStringUTF(env, "cip.root"));
    if (value) {
        const char *v = (*env)->GetStringUTFChars(env, value, NULL);
        snprintf(root, sizeof root, "%s", v);
        (*env)->ReleaseStringUTFChars(env, value, v);
    }
    char path[PATH_MAX];
    if (root[0] != '/') {
        char *abs = realpath(".", NULL);
        snprintf(path, sizeof path, "%s/%s/%s", abs ? abs : ".", root, name);
        free(abs);
    } else {
        snprintf(path, sizeof path, "%s/%s", root, name);
    }
    makeDirs(path);
    return (*env)->NewStringUTF(env, path);
}

JNIEXPORT jstring JNICALL Java_cip_io_NativeFile_mountCacheFileSystem(JNIEnv *env, jclass c) { return mount(env, "cache"); }
JNIEXPORT jstring JNICALL Java_cip_io_NativeFile_mountRamFileSystem(JNIEnv *env, jclass c) { return mount(env, "ram"); }
JNIEXPORT jstring JNICALL Java_cip_io_NativeFile_mountFlashFileSystem(JNIEnv *env, jclass c) { return mount(env, "flash"); }
JNIEXPORT jstring JNICALL Java_cip_io_NativeFile_mountWwwFileSystem(JNIEnv *env, jclass c) { return mount(env, "www"); }
JNIEXPORT jstring JNICALL Java_cip_io_NativeFile_getDirectorySeparator(JNIEnv *env, jclass c) { return (*env)->NewStringUTF(env, "/"); }
