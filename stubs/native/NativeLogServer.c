/*
 * Stand-in for the device's remote logging (syslog) service (library "NativeLogServer") behind
 * cip.logserver.NativeLogServer: it keeps the last log server request and prints it on standard
 * output as `logserver ipv4 <addr> <port> <enable> <level> ipv6 <addr> <port> <enable> <level>
 * profile <bits> remote <0|1> console <0|1>`. Nothing is sent anywhere.
 */
#include <jni.h>
#include <stdio.h>
#include <pthread.h>

static char last[1024];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

JNIEXPORT void JNICALL Java_cip_logserver_NativeLogServer_setLogServerRequest(JNIEnv *env, jclass c,
    jstring ipv4Address, jint ipv4Port, jbyte ipv4Enable, jbyte ipv4Level, jstring ipv6Address,
    jint ipv6Port, jbyte ipv6Enable, jbyte ipv6Level, jint logProfile, jboolean remoteLog,
    jboolean consoleAccess)
{
    const char *v4 = ipv4Address ? (*env)->GetStringUTFChars(env, ipv4Address, NULL) : NULL;
    const char *v6 = ipv6Address ? (*env)->GetStringUTFChars(env, ipv6Address, NULL) : NULL;
    pthread_mutex_lock(&lock);
    snprintf(last, sizeof last, "ipv4 %s %d %d %d ipv6 %s %d %d %d profile %d remote %d console %d",
        v4 && *v4 ? v4 : "-", (int) ipv4Port, (int) ipv4Enable, (int) ipv4Level,
        v6 && *v6 ? v6 : "-", (int) ipv6Port, (int) ipv6Enable, (int) ipv6Level,
        (int) logProfile, remoteLog ? 1 : 0, consoleAccess ? 1 : 0);
    printf("logserver %s\n", last);
    fflush(stdout);
    pthread_mutex_unlock(&lock);
    if (v4) (*env)->ReleaseStringUTFChars(env, ipv4Address, v4);
    if (v6) (*env)->ReleaseStringUTFChars(env, ipv6Address, v6);
}
