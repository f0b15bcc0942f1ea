/*
 * Stand-in for the native favorites service behind cip.dir.FavoriteService (library
 * "FavoriteService"). The favorites are kept in the plain file <run folder>/favorites, one entry a
 * line, fields split by '|': given name|family name|display name|dial string|primary number.
 * getFavorites answers on a thread of its own, as the service does, by calling back
 * cip.callui.FavoriteNativeCallback.searchCompletedCallback(query, returned, found, 5, fields)
 * with the entries whose fields contain the query (case-insensitive; an empty query matches all),
 * from index on, at most count of them.
 */
#include "stub.h"
#include <strings.h>

#define FIELDS 5

static JavaVM *vm;
static jclass callback;
static char favorites[PATH_MAX];

struct query {
    char *text;
    int index;
    int count;
};

static int contains(const char *field, const char *text)
{
    size_t n = strlen(text);
    if (n == 0) return 1;
    for (; *field; field++)
        if (strncasecmp(field, text, n) == 0) return 1;
    return 0;
}

/* Splits line into FIELDS fields (missing ones empty); 1 when any field contains text. */
static int parse(char *line, char **fields, const char *text)
{
    int matched = 0;
    for (int i = 0; i < FIELDS; i++) {
        fields[i] = line;
        char *bar = line ? strchr(line, '|') : NULL;
        if (bar) *bar = 0;
        line = bar ? bar + 1 : NULL;
        if (!fields[i]) fields[i] = "";
        matched |= contains(fields[i], text);
    }
    return matched;
}

static void *search(void *arg)
{
    struct query *q = arg;
    JNIEnv *env;
    (*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL);
    char (*lines)[512] = NULL;
    int found = 0, kept = 0;
    FILE *in = fopen(favorites, "r");
    char line[512];
    while (in && fgets(line, sizeof line, in)) {
        line[strcspn(line, "\r\n")] = 0;
        if (!*line) continue;
        char copy[512], *fields[FIELDS];
        memcpy(copy, line, sizeof copy);
        if (!parse(copy, fields, q->text)) continue;
        if (found++ < q->index || kept >= q->count) continue;
        lines = realloc(lines, (kept + 1) * sizeof *lines);
        memcpy(lines[kept++], line, sizeof line);
    }
    if (in) fclose(in);
    jobjectArray results = (*env)->NewObjectArray(env, kept * FIELDS, (*env)->FindClass(env, "java/lang/String"), NULL);
    for (int i = 0; i < kept; i++) {
        char *fields[FIELDS];
        parse(lines[i], fields, "");
        for (int f = 0; f < FIELDS; f++)
            (*env)->SetObjectArrayElement(env, results, i * FIELDS + f, (*env)->NewStringUTF(env, fields[f]));
    }
    jmethodID done = (*env)->GetStaticMethodID(env, callback, "searchCompletedCallback", "(Ljava/lang/String;III[Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, callback, done, (*env)->NewStringUTF(env, q->text), kept, found, FIELDS, results);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionDescribe(env);
    free(lines);
    free(q->text);
    free(q);
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

JNIEXPORT jint JNICALL Java_cip_dir_FavoriteService_initJNIForFavorites(JNIEnv *env, jclass cls)
{
    char root[PATH_MAX - 16];
    jclass c = (*env)->FindClass(env, "cip/callui/FavoriteNativeCallback");
    if (!c) return -1;
    (*env)->GetJavaVM(env, &vm);
    callback = (*env)->NewGlobalRef(env, c);
    stub_root(env, root, sizeof root);
    snprintf(favorites, sizeof favorites, "%s/favorites", root);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_dir_FavoriteService_getFavorites(JNIEnv *env, jclass cls, jstring query, jint index, jint count)
{
    if (!callback) return -1;
    struct query *q = calloc(1, sizeof *q);
    const char *text = query ? (*env)->GetStringUTFChars(env, query, NULL) : NULL;
    q->text = strdup(text ? text : "");
    if (text) (*env)->ReleaseStringUTFChars(env, query, text);
    q->index = index < 0 ? 0 : index;
    q->count = count < 0 ? 0 : count;
    pthread_t t;
    if (pthread_create(&t, NULL, search, q) != 0) {
        free(q->text);
        free(q);
        return -1;
    }
    pthread_detach(t);
    return 0;
}
