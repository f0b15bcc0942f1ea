/*
 * Stand-in for the power manager behind cip.powermgr.NativePwrMgrDbus (library
 * "NativePwrMgrDbus"), the native service that decides on power saving (display off, deep sleep)
 * and talks to the phone over D-Bus. It keeps what the Java side sets (power save plus, office
 * hours, time zone offset, the phone's power level, calling state) and answers 0 (success); each
 * call prints "pwrmgr <call> <args>". The power manager's own decisions are lines the run writes
 * to the FIFO <root>/stubs/pwrmgr, handed to cip.display.PwrMgrClient:
 *   alert <interval> <audible>   the power-save alert (PwrMgrClient.ShowAlertToast)
 *   cancel                       the alert is withdrawn (PwrMgrClient.CancelAlertToast)
 *   level <n>                    switch to power level n, 7 and below display off
 *                                (PwrMgrClient.SetSwitchPowerLevel)
 *   deepsleep                    the phone unregisters for deep sleep
 *                                (PwrMgrClient.UnregisterCallForDeepsleep)
 */
#include "stub.h"

static int inited, listening;
static int psp, wakeTimeout, powerLevel = 8, tzOffset, calling;

static void say(const char *fmt, int a, int b, int c)
{
    flockfile(stdout); /* one whole line, not split by another stand-in's thread */
    printf("pwrmgr ");
    printf(fmt, a, b, c);
    printf("\n");
    fflush(stdout);
    funlockfile(stdout);
}

static void call(JNIEnv *env, const char *name, const char *sig, int a, int b)
{
    jclass c = (*env)->FindClass(env, "cip/display/PwrMgrClient");
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, name, sig) : NULL;
    if (!m) return;
    if (!strcmp(sig, "()V")) (*env)->CallStaticVoidMethod(env, c, m);
    else if (!strcmp(sig, "(I)V")) (*env)->CallStaticVoidMethod(env, c, m, a);
    else (*env)->CallStaticVoidMethod(env, c, m, a, b);
}

static void command(JNIEnv *env, char *line)
{
    int a = 0, b = 0;
    if (!inited) {
        fprintf(stderr, "pwrmgr: not connected, ignored: %s\n", line);
    } else if (sscanf(line, "alert %d %d", &a, &b) >= 1) {
        call(env, "ShowAlertToast", "(II)V", a, b);
    } else if (!strcmp(line, "cancel")) {
        call(env, "CancelAlertToast", "()V", 0, 0);
    } else if (sscanf(line, "level %d", &a) == 1) {
        call(env, "SetSwitchPowerLevel", "(I)V", a, 0);
    } else if (!strcmp(line, "deepsleep")) {
        call(env, "UnregisterCallForDeepsleep", "()V", 0, 0);
    } else {
        fprintf(stderr, "pwrmgr: unknown command: %s\n", line);
    }
}

#define FN(name) Java_cip_powermgr_NativePwrMgrDbus_##name

JNIEXPORT void JNICALL FN(initNativePwrMgr)(JNIEnv *env, jclass c)
{
    inited = 1;
    if (!listening) {
        listening = 1;
        stub_commands(env, "pwrmgr", command);
    }
}

JNIEXPORT void JNICALL FN(deinitNativePwrMgr)(JNIEnv *env, jclass c)
{
    inited = 0;
}

JNIEXPORT jint JNICALL FN(PowerSavePlusEnable)(JNIEnv *env, jclass c, jint p, jint timeout, jboolean store)
{
    psp = p;
    wakeTimeout = timeout;
    say("PowerSavePlusEnable %d %d %d", psp, wakeTimeout, store);
    return 0;
}

JNIEXPORT jint JNICALL FN(SetCustomerWorkTimeConfig)(JNIEnv *env, jclass c, jbyte sh, jbyte sm, jbyte eh,
    jbyte em, jbyte day, jint pspTime, jint year, jint month, jstring zone, jstring name)
{
    printf("pwrmgr SetCustomerWorkTimeConfig %02d:%02d-%02d:%02d days %d idle %d\n", sh, sm, eh, em, day, pspTime);
    fflush(stdout);
    return 0;
}

JNIEXPORT jint JNICALL FN(PlayAudibleAlert)(JNIEnv *env, jclass c, jint type)
{
    say("PlayAudibleAlert %d", type, 0, 0);
    return 0;
}

JNIEXPORT jint JNICALL FN(SetTimezoneDaylightsavetimeOffset)(JNIEnv *env, jclass c, jint offset)
{
    tzOffset = offset;
    say("SetTimezoneDaylightsavetimeOffset %d", tzOffset, 0, 0);
    return 0;
}

JNIEXPORT jint JNICALL FN(SetPhonePowerLevel)(JNIEnv *env, jclass c, jint level)
{
    powerLevel = level;
    say("SetPhonePowerLevel %d", powerLevel, 0, 0);
    return 0;
}

JNIEXPORT void JNICALL FN(SignalCallingStatus)(JNIEnv *env, jclass c, jbyte status)
{
    calling = status;
    say("SignalCallingStatus %d", calling, 0, 0);
}

JNIEXPORT void JNICALL FN(SignalResyncStatus)(JNIEnv *env, jclass c, jint v)
{
    say("SignalResyncStatus %d", v, 0, 0);
}

JNIEXPORT void JNICALL FN(SignalUpgradeStatus)(JNIEnv *env, jclass c, jint v)
{
    say("SignalUpgradeStatus %d", v, 0, 0);
}

JNIEXPORT jint JNICALL FN(UserCancelSleeping)(JNIEnv *env, jclass c, jint state)
{
    say("UserCancelSleeping %d", state, 0, 0);
    return 0;
}
