/*
 * Stand-in for the device's metrics collector (library "NativeMetrics") behind
 * cip.metrics.NativeMetrics: each metric sent is counted and printed on standard output as
 * `metrics <kind> <value>` (kind: contact, declinewithmsg, upgrade), so a run shows what the
 * collector would receive.
 */
#include <jni.h>
#include <stdio.h>
#include <pthread.h>

static long sent;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static void report(JNIEnv *env, const char *kind, jstring jvalue)
{
    const char *value = jvalue ? (*env)->GetStringUTFChars(env, jvalue, NULL) : NULL;
    pthread_mutex_lock(&lock);
    sent++;
    printf("metrics %s %s\n", kind, value ? value : "");
    fflush(stdout);
    pthread_mutex_unlock(&lock);
    if (value) (*env)->ReleaseStringUTFChars(env, jvalue, value);
}

JNIEXPORT void JNICALL Java_cip_metrics_NativeMetrics_sendContactMetric(JNIEnv *env, jclass c, jstring metric)
{
    report(env, "contact", metric);
}

JNIEXPORT void JNICALL Java_cip_metrics_NativeMetrics_sendDeclineWithMsgMetric(JNIEnv *env, jclass c, jstring message)
{
    report(env, "declinewithmsg", message);
}

JNIEXPORT void JNICALL Java_cip_metrics_NativeMetrics_sendUpgradeMetric(JNIEnv *env, jclass c, jstring action)
{
    report(env, "upgrade", action);
}
