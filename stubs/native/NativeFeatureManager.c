/*
 * Stand-in for the firmware's feature manager (library "NativeFeatureManager") behind
 * cip.featuremanager.NativeFeatureManager: isFeatureEnabled answers false unless the feature is
 * switched on, either by the bool setting device.featuremanager.<feature> of the Java property
 * store (e.g. a seed.properties line "device.featuremanager.Unified_Gui_Controller=bool:true") or
 * by a line of the FIFO <root>/stubs/NativeFeatureManager:
 *   enable <feature>     switches the feature on
 *   disable <feature>    switches it off (a setting that is true still counts)
 */
#include "stub.h"

#define MAX_FEATURES 64

static char *features[MAX_FEATURES];
static int count;
static int connected;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static int switchedOn(const char *feature)
{
    int on = 0;
    pthread_mutex_lock(&lock);
    for (int i = 0; i < count; i++) if (!strcmp(features[i], feature)) on = 1;
    pthread_mutex_unlock(&lock);
    return on;
}

static void switchFeature(const char *feature, int on)
{
    pthread_mutex_lock(&lock);
    int i;
    for (i = 0; i < count && strcmp(features[i], feature); i++)
        ;
    if (on && i == count && count < MAX_FEATURES) {
        features[count++] = strdup(feature);
    } else if (!on && i < count) {
        free(features[i]);
        features[i] = features[--count];
    }
    pthread_mutex_unlock(&lock);
}

/* true if the Java property store has device.featuremanager.<feature> set to true */
static int settingOn(JNIEnv *env, const char *feature)
{
    char name[300];
    snprintf(name, sizeof name, "device.featuremanager.%s", feature);
    int on = 0;
    jclass sm = (*env)->FindClass(env, "cip/sys/SystemManager");
    if (sm) {
        jmethodID getPm = (*env)->GetStaticMethodID(env, sm, "getPropertyManager", "()Lcip/props/PropertyManagerServices;");
        jobject pm = (*env)->CallStaticObjectMethod(env, sm, getPm);
        jclass pmc = (*env)->FindClass(env, "cip/props/PropertyManagerServices");
        jmethodID exists = (*env)->GetMethodID(env, pmc, "propertyExists", "(Ljava/lang/String;)Z");
        jmethodID getProp = (*env)->GetMethodID(env, pmc, "getProperty", "(Ljava/lang/String;)Lcip/props/Property;");
        jstring jname = (*env)->NewStringUTF(env, name);
        if (pm && (*env)->CallBooleanMethod(env, pm, exists, jname) && !(*env)->ExceptionCheck(env)) {
            jobject p = (*env)->CallObjectMethod(env, pm, getProp, jname);
            jmethodID toString = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/lang/Object"), "toString", "()Ljava/lang/String;");
            jstring text = p ? (jstring) (*env)->CallObjectMethod(env, p, toString) : NULL;
            if (text && !(*env)->ExceptionCheck(env)) {
                const char *t = (*env)->GetStringUTFChars(env, text, NULL);
                on = !strcmp(t, "true");
                (*env)->ReleaseStringUTFChars(env, text, t);
            }
        }
    }
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    return on;
}

JNIEXPORT void JNICALL Java_cip_featuremanager_NativeFeatureManager_init(JNIEnv *env, jclass c)
{
    connected = 1;
}

JNIEXPORT void JNICALL Java_cip_featuremanager_NativeFeatureManager_deinit(JNIEnv *env, jclass c)
{
    connected = 0;
}

JNIEXPORT jboolean JNICALL Java_cip_featuremanager_NativeFeatureManager_isFeatureEnabled(JNIEnv *env, jclass c, jstring jfeature)
{
    if (!jfeature) return JNI_FALSE;
    const char *feature = (*env)->GetStringUTFChars(env, jfeature, NULL);
    int on = switchedOn(feature) || settingOn(env, feature);
    (*env)->ReleaseStringUTFChars(env, jfeature, feature);
    return on ? JNI_TRUE : JNI_FALSE;
}

static void command(JNIEnv *env, char *line)
{
    char *verb = strtok(line, " ");
    char *feature = strtok(NULL, " ");
    if (!verb || !feature) return;
    if (!strcmp(verb, "enable")) switchFeature(feature, 1);
    else if (!strcmp(verb, "disable")) switchFeature(feature, 0);
    else fprintf(stderr, "NativeFeatureManager: unknown command %s\n", verb);
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) return JNI_ERR;
    stub_commands(env, "NativeFeatureManager", command);
    return JNI_VERSION_1_6;
}
