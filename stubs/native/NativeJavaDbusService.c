/*
 * Stand-in for the phone's native D-Bus service behind cip.dbus.NativeJavaDbusService (library
 * "NativeJavaDbusService"), which carries the X-commands of a controller (e.g. a room system) to
 * the program and tells it of the phone's calls and reboots. What the program tells it is printed
 * as one line, "xcmd <method> <args...>". An X-command the controller sends is a line the run
 * writes to the FIFO <root>/stubs/xcommand once initNativeJavaDbusService has run:
 *   dial <number> <lineId>   -> cip.dbus.XCommandCallControl.handleDialCommand(number, lineId)
 */
#include "stub.h"

static int started;

static void emit(const char *line)
{
    printf("xcmd %s\n", line);
    fflush(stdout);
}

static void command(JNIEnv *env, char *line)
{
    char number[256];
    int lineId;
    if (sscanf(line, "dial %255s %d", number, &lineId) == 2) {
        jclass cls = (*env)->FindClass(env, "cip/dbus/XCommandCallControl");
        if (!cls) return;
        jmethodID dial = (*env)->GetStaticMethodID(env, cls, "handleDialCommand", "(Ljava/lang/String;I)V");
        if (!dial) return;
        (*env)->CallStaticVoidMethod(env, cls, dial, (*env)->NewStringUTF(env, number), (jint) lineId);
    } else {
        fprintf(stderr, "xcommand: unknown command: %s\n", line);
    }
}

#define FN(name) Java_cip_dbus_NativeJavaDbusService_##name

static const char *chars(JNIEnv *env, jstring s)
{
    return s ? (*env)->GetStringUTFChars(env, s, NULL) : "";
}

static void release(JNIEnv *env, jstring s, const char *c)
{
    if (s) (*env)->ReleaseStringUTFChars(env, s, c);
}

JNIEXPORT void JNICALL FN(initNativeJavaDbusService)(JNIEnv *env, jclass c)
{
    if (!started) {
        started = 1;
        stub_commands(env, "xcommand", command);
    }
    emit("initNativeJavaDbusService");
}

JNIEXPORT void JNICALL FN(deinitNativeJavaDbusService)(JNIEnv *env, jclass c)
{
    emit("deinitNativeJavaDbusService");
}

JNIEXPORT void JNICALL FN(Rebooting)(JNIEnv *env, jclass c, jstring message)
{
    const char *m = chars(env, message);
    char line[1024];
    snprintf(line, sizeof line, "Rebooting %s", m);
    release(env, message, m);
    emit(line);
}

/* Prints one call report: the ids, the three texts, the outgoing flag, the call id and date. */
static void call(JNIEnv *env, const char *name, jint phoneId, jint lineId, jstring local, jstring remote,
    jstring incoming, jboolean outgoing, jstring callId, jstring dts, jint a, jint b)
{
    const char *l = chars(env, local), *r = chars(env, remote), *i = chars(env, incoming);
    const char *id = chars(env, callId), *d = chars(env, dts);
    char line[2048];
    snprintf(line, sizeof line, "%s %d %d %s %s %s %s %s %s %d %d", name, (int) phoneId, (int) lineId, l, r, i,
        outgoing ? "true" : "false", id, d, (int) a, (int) b);
    release(env, local, l);
    release(env, remote, r);
    release(env, incoming, i);
    release(env, callId, id);
    release(env, dts, d);
    emit(line);
}

JNIEXPORT void JNICALL FN(SipCallSuccessful)(JNIEnv *env, jclass c, jint phoneId, jint lineId, jstring localSipUri,
    jstring remoteSipUri, jstring incomingNumber, jboolean outgoingFlag, jstring sipCallId, jstring dts,
    jint disposition)
{
    call(env, "SipCallSuccessful", phoneId, lineId, localSipUri, remoteSipUri, incomingNumber, outgoingFlag,
        sipCallId, dts, disposition, 0);
}

JNIEXPORT void JNICALL FN(SipCallDisconnect)(JNIEnv *env, jclass c, jint phoneId, jint lineId, jstring localSipUri,
    jstring remoteSipUri, jstring incomingNumber, jboolean outgoingFlag, jstring sipCallId, jstring dts,
    jint errorCode, jint dispositionCode)
{
    call(env, "SipCallDisconnect", phoneId, lineId, localSipUri, remoteSipUri, incomingNumber, outgoingFlag,
        sipCallId, dts, errorCode, dispositionCode);
}

JNIEXPORT void JNICALL FN(DialCommandCallID)(JNIEnv *env, jclass c, jint callID)
{
    char line[64];
    snprintf(line, sizeof line, "DialCommandCallID %d", (int) callID);
    emit(line);
}
