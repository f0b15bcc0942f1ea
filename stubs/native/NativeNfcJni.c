/*
 * Stand-in for the phone's NFC reader behind cip.nfc.NativeNfcJni (library "NativeNfcJni").
 * createNfcClient starts the client (and answers true); cleanupNfcClient stops it. While the
 * client runs, a tag the run holds to the reader is read as the reader would read it:
 * FIFO <root>/stubs/nfc, one command a line:
 *   tag <info...>      a tag is read; its text goes to NfcManager.checkNfcValidConfigDetected
 */
#include "stub.h"

static int running, listening;

static void command(JNIEnv *env, char *line)
{
    if (strncmp(line, "tag", 3) || (line[3] && line[3] != ' ')) {
        fprintf(stderr, "nfc: unknown command: %s\n", line);
        return;
    }
    if (!running) {
        fprintf(stderr, "nfc: client not started, tag ignored\n");
        return;
    }
    const char *info = line[3] ? line + 4 : "";
    jclass c = (*env)->FindClass(env, "cip/nfc/NfcManager");
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "checkNfcValidConfigDetected", "(Ljava/lang/String;)V") : NULL;
    if (m) (*env)->CallStaticVoidMethod(env, c, m, (*env)->NewStringUTF(env, info));
}

JNIEXPORT jboolean JNICALL Java_cip_nfc_NativeNfcJni_createNfcClient(JNIEnv *env, jclass c)
{
    running = 1;
    if (!listening) {
        listening = 1;
        stub_commands(env, "nfc", command);
    }
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_cip_nfc_NativeNfcJni_cleanupNfcClient(JNIEnv *env, jclass c)
{
    running = 0;
}
