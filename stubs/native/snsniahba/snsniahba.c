/*
 * Stand-in of the native SNIA HBA API library (libsnsniahba_l.so) that
 * com.braderex.server.discovery.snia.hbaapi.SHAImplementation loads on Linux. There is no host bus
 * adapter behind it: it answers the six native methods from a plain data file of this host's
 * adapters, their ports, targets and LUNs, the local volumes and the fabric with its topology and
 * active zoning (stubs/native/snsniahba/snsniahba.data from the working directory, or the file
 * named by the environment variable SNSNIAHBA_DATA). The file is read when the library is loaded;
 * the zoning calls change the active zoning held from it in memory.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#define DEFAULT_DATA "stubs/native/snsniahba/snsniahba.data"
#define MAX_ENTRIES 4096
#define ZONING "GS3_ACTIVEZONING"

static char *keys[MAX_ENTRIES];
static char *values[MAX_ENTRIES];
static int count;
static int debugLevel;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static jclass arrayListClass;
static jmethodID arrayListNew, listAdd, listGet, listSize, mapPut, setPropertyValue;

static void trace(const char *call)
{
    if (debugLevel > 0)
        fprintf(stderr, "snsniahba: %s\n", call);
}

static void put(const char *key, const char *value)
{
    if (count < MAX_ENTRIES) {
        keys[count] = strdup(key);
        values[count] = strdup(value);
        count++;
    }
}

/* The value of the key that the format makes, or NULL. */
static const char *find(const char *format, ...)
{
    char key[128];
    va_list args;
    va_start(args, format);
    vsnprintf(key, sizeof key, format, args);
    va_end(args);
    for (int i = 0; i < count; i++)
        if (strcmp(keys[i], key) == 0)
            return values[i];
    return NULL;
}

static int startsWith(const char *s, const char *prefix)
{
    return strncmp(s, prefix, strlen(prefix)) == 0;
}

static void removeAll(const char *prefix)
{
    int kept = 0;
    for (int i = 0; i < count; i++) {
        if (startsWith(keys[i], prefix)) {
            free(keys[i]);
            free(values[i]);
        } else {
            keys[kept] = keys[i];
            values[kept] = values[i];
            kept++;
        }
    }
    count = kept;
}

static char *trim(char *s)
{
    while (*s == ' ' || *s == '\t')
        s++;
    char *end = s + strlen(s);
    while (end > s && (end[-1] == ' ' || end[-1] == '\t' || end[-1] == '\r' || end[-1] == '\n'))
        *--end = '\0';
    return s;
}

static jobject newList(JNIEnv *env)
{
    return (*env)->NewObject(env, arrayListClass, arrayListNew);
}

static void addString(JNIEnv *env, jobject list, const char *s)
{
    jstring js = s == NULL ? NULL : (*env)->NewStringUTF(env, s);
    (*env)->CallBooleanMethod(env, list, listAdd, js);
    (*env)->DeleteLocalRef(env, js);
}

static void addObject(JNIEnv *env, jobject list, jobject o)
{
    (*env)->CallBooleanMethod(env, list, listAdd, o);
    (*env)->DeleteLocalRef(env, o);
}

/* A list of the blank separated words of the value. */
static jobject words(JNIEnv *env, const char *value)
{
    jobject list = newList(env);
    char *copy = strdup(value), *rest = NULL;
    for (char *w = strtok_r(copy, " \t", &rest); w != NULL; w = strtok_r(NULL, " \t", &rest))
        addString(env, list, w);
    free(copy);
    return list;
}

static void putInMap(JNIEnv *env, jobject map, const char *key, jobject value)
{
    jstring jkey = (*env)->NewStringUTF(env, key);
    jobject old = (*env)->CallObjectMethod(env, map, mapPut, jkey, value);
    (*env)->DeleteLocalRef(env, old);
    (*env)->DeleteLocalRef(env, jkey);
    (*env)->DeleteLocalRef(env, value);
}

/* Sets in the property collection every entry whose key starts with one of the prefixes. */
static void copyEntries(JNIEnv *env, jobject collection, const char *prefix, const char *other)
{
    for (int i = 0; i < count; i++) {
        if (startsWith(keys[i], prefix) || (other != NULL && startsWith(keys[i], other))) {
            jstring key = (*env)->NewStringUTF(env, keys[i]);
            jstring value = (*env)->NewStringUTF(env, values[i]);
            (*env)->CallVoidMethod(env, collection, setPropertyValue, key, value);
            (*env)->DeleteLocalRef(env, key);
            (*env)->DeleteLocalRef(env, value);
        }
    }
}

/*
 * The fabric as the server reads it: GS3_FABRICNAME, GS3_ZONINGCAPABLE, GS3_TOPOLOGY (per switch
 * [node WWN, domain, [per port [port WWN, attached port WWN, fabric address, node WWN, ...]]]) and
 * GS3_ACTIVEZONING ([] or [[zone set name, [zone name, member, ...], ...]]).
 */
static void putFabric(JNIEnv *env, jobject map, const char *fabricName)
{
    putInMap(env, map, "GS3_FABRICNAME", (*env)->NewStringUTF(env, fabricName));
    const char *capable = find("GS3_ZONINGCAPABLE");
    if (capable != NULL)
        putInMap(env, map, "GS3_ZONINGCAPABLE", (*env)->NewStringUTF(env, capable));

    jobject topology = newList(env);
    for (int s = 0; find("GS3_TOPOLOGY_S%d", s) != NULL; s++) {
        jobject sw = words(env, find("GS3_TOPOLOGY_S%d", s));
        jobject ports = newList(env);
        for (int p = 0; find("GS3_TOPOLOGY_S%dP%d", s, p) != NULL; p++)
            addObject(env, ports, words(env, find("GS3_TOPOLOGY_S%dP%d", s, p)));
        addObject(env, sw, ports);
        addObject(env, topology, sw);
    }
    putInMap(env, map, "GS3_TOPOLOGY", topology);

    jobject zoning = newList(env);
    const char *zoneSet = find(ZONING);
    if (zoneSet != NULL && *zoneSet != '\0') {
        jobject zoneSetList = newList(env);
        addString(env, zoneSetList, zoneSet);
        for (int z = 0; find(ZONING "_Z%d", z) != NULL; z++)
            addObject(env, zoneSetList, words(env, find(ZONING "_Z%d", z)));
        addObject(env, zoning, zoneSetList);
    }
    putInMap(env, map, "GS3_ACTIVEZONING", zoning);
}

/* A copy of the string at the index of the list, or NULL. */
static char *stringAt(JNIEnv *env, jobject list, int index)
{
    jstring js = (jstring)(*env)->CallObjectMethod(env, list, listGet, index);
    if (js == NULL)
        return NULL;
    const char *utf = (*env)->GetStringUTFChars(env, js, NULL);
    char *s = strdup(utf);
    (*env)->ReleaseStringUTFChars(env, js, utf);
    (*env)->DeleteLocalRef(env, js);
    return s;
}

static int isFabric(const char *name)
{
    const char *fabric = find("GS3_FABRICNAME");
    return name != NULL && fabric != NULL && strcmp(name, fabric) == 0;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_6) != JNI_OK)
        return JNI_ERR;
    arrayListClass = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "java/util/ArrayList"));
    arrayListNew = (*env)->GetMethodID(env, arrayListClass, "<init>", "()V");
    jclass list = (*env)->FindClass(env, "java/util/List");
    listAdd = (*env)->GetMethodID(env, list, "add", "(Ljava/lang/Object;)Z");
    listGet = (*env)->GetMethodID(env, list, "get", "(I)Ljava/lang/Object;");
    listSize = (*env)->GetMethodID(env, list, "size", "()I");
    mapPut = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/util/Map"), "put",
        "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");
    setPropertyValue = (*env)->GetMethodID(env,
        (*env)->FindClass(env, "com/braderex/common/sanutil/IPropertyCollection"),
        "setPropertyValue", "(Ljava/lang/String;Ljava/lang/String;)V");

    const char *path = getenv("SNSNIAHBA_DATA");
    if (path == NULL)
        path = DEFAULT_DATA;
    FILE *in = fopen(path, "r");
    if (in == NULL) {
        fprintf(stderr, "snsniahba: cannot read %s\n", path);
        return JNI_VERSION_1_6;
    }
    char line[4096];
    while (fgets(line, sizeof line, in) != NULL) {
        char *key = trim(line);
        char *equals = strchr(key, '=');
        if (*key == '#' || equals == NULL)
            continue;
        *equals = '\0';
        put(trim(key), trim(equals + 1));
    }
    fclose(in);
    return JNI_VERSION_1_6;
}

/*
 * One entry per adapter: "-name@host:number(manufacturer:model)port 0 WWN"; null for an adapter
 * without a name or port. -1 when the file lists no adapters.
 */
JNIEXPORT jint JNICALL Java_com_braderex_server_discovery_snia_hbaapi_SHAImplementation_getAdaptersNative(
    JNIEnv *env, jobject self, jobject adapterList)
{
    trace("getAdapters");
    char host[256];
    if (gethostname(host, sizeof host) != 0)
        return -1;
    host[sizeof host - 1] = '\0';
    pthread_mutex_lock(&lock);
    const char *adapters = find("NOA");
    int n = adapters == NULL ? -1 : atoi(adapters);
    for (int a = 0; a < n; a++) {
        const char *name = find("A_NAME_A%d", a);
        const char *portWWN = find("PA_PWWN_A%dP0", a);
        const char *manufacturer = find("A_MF_A%d", a);
        const char *model = find("A_MOD_A%d", a);
        char entry[1024];
        if (name != NULL && portWWN != NULL)
            snprintf(entry, sizeof entry, "-%s@%s:%d(%s:%s)%s", name, host, a,
                manufacturer == NULL ? "" : manufacturer, model == NULL ? "" : model, portWWN);
        addString(env, adapterList, name == NULL || portWWN == NULL ? NULL : entry);
    }
    pthread_mutex_unlock(&lock);
    return n < 0 ? -1 : 0;
}

/*
 * Fills the adapter (NOA, A_*), port and target port (PA_*, NOL_*) and LUN (S_*) collections, and
 * the map with the fabric of the given local port. The statistics collection stays empty. -1 when
 * no local port has that WWN.
 */
JNIEXPORT jint JNICALL Java_com_braderex_server_discovery_snia_hbaapi_SHAImplementation_updateNative(
    JNIEnv *env, jobject self, jobject adapterProps, jobject portProps, jobject statisticsProps,
    jobject lunProps, jobject fzsMap, jstring portWWN)
{
    trace("update");
    const char *wwn = (*env)->GetStringUTFChars(env, portWWN, NULL);
    int result = -1;
    pthread_mutex_lock(&lock);
    const char *fabric = NULL;
    for (int i = 0; i < count; i++) {
        if (startsWith(keys[i], "PA_PWWN_") && strstr(keys[i], "DP") == NULL
            && strcmp(values[i], wwn) == 0) {
            result = 0;
            fabric = find("PA_FN_%s", keys[i] + strlen("PA_PWWN_"));
        }
    }
    if (result == 0) {
        copyEntries(env, adapterProps, "NOA", "A_");
        copyEntries(env, portProps, "PA_", "NOL_");
        copyEntries(env, lunProps, "S_", NULL);
        if (isFabric(fabric))
            putFabric(env, fzsMap, fabric);
    }
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, portWWN, wwn);
    return result;
}

/* Fills the volume collection (V_TOTALVOLS, V_*_V<n>); -1 when the file lists no volumes. */
JNIEXPORT jint JNICALL Java_com_braderex_server_discovery_snia_hbaapi_SHAImplementation_getVolumeAttrs(
    JNIEnv *env, jobject self, jobject volumeProps)
{
    trace("getVolumeAttrs");
    pthread_mutex_lock(&lock);
    int result = find("V_TOTALVOLS") == NULL ? -1 : 0;
    copyEntries(env, volumeProps, "V_", NULL);
    pthread_mutex_unlock(&lock);
    return result;
}

/*
 * Makes [fabric name, zone set name, [zone name, [member, ...], ...]] the fabric's active zoning
 * and fills the map with the fabric as it is then. -1 for another fabric.
 */
JNIEXPORT jint JNICALL Java_com_braderex_server_discovery_snia_hbaapi_SHAImplementation_setActiveZoneSetNative(
    JNIEnv *env, jobject self, jobject fabricList, jobject fzsMap)
{
    trace("setActiveZoneSet");
    char *fabric = stringAt(env, fabricList, 0);
    char *zoneSet = stringAt(env, fabricList, 1);
    jobject zones = (*env)->CallObjectMethod(env, fabricList, listGet, 2);
    int result = -1;
    pthread_mutex_lock(&lock);
    if (isFabric(fabric) && zoneSet != NULL && zones != NULL) {
        result = 0;
        removeAll(ZONING);
        put(ZONING, zoneSet);
        int size = (*env)->CallIntMethod(env, zones, listSize);
        for (int z = 0; z + 1 < size; z += 2) {
            char *zone = stringAt(env, zones, z);
            jobject members = (*env)->CallObjectMethod(env, zones, listGet, z + 1);
            int memberCount = (*env)->CallIntMethod(env, members, listSize);
            size_t length = strlen(zone) + 1;
            char *line = strdup(zone);
            for (int m = 0; m < memberCount; m++) {
                char *member = stringAt(env, members, m);
                if (member == NULL)
                    continue;
                length += strlen(member) + 1;
                line = realloc(line, length);
                strcat(strcat(line, " "), member);
                free(member);
            }
            char key[64];
            snprintf(key, sizeof key, ZONING "_Z%d", z / 2);
            put(key, line);
            free(line);
            free(zone);
            (*env)->DeleteLocalRef(env, members);
        }
        putFabric(env, fzsMap, fabric);
    }
    pthread_mutex_unlock(&lock);
    free(fabric);
    free(zoneSet);
    return result;
}

/* Leaves the fabric without an active zone set; -1 for another fabric. */
JNIEXPORT jint JNICALL Java_com_braderex_server_discovery_snia_hbaapi_SHAImplementation_setDeactiveZoneSetNative(
    JNIEnv *env, jobject self, jstring fabricName)
{
    trace("setDeactiveZoneSet");
    const char *name = (*env)->GetStringUTFChars(env, fabricName, NULL);
    pthread_mutex_lock(&lock);
    int result = isFabric(name) ? 0 : -1;
    if (result == 0)
        removeAll(ZONING);
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, fabricName, name);
    return result;
}

/* "DEBUGLEVEL=n" (0 to 10) traces the calls on standard error from level 1; -1 for other options. */
JNIEXPORT jint JNICALL Java_com_braderex_server_discovery_snia_hbaapi_SHAImplementation_setInbandOptionNative(
    JNIEnv *env, jobject self, jstring optionString)
{
    const char *option = (*env)->GetStringUTFChars(env, optionString, NULL);
    int level;
    int result = sscanf(option, "DEBUGLEVEL=%d", &level) == 1 && level >= 0 && level <= 10 ? 0 : -1;
    if (result == 0)
        debugLevel = level;
    (*env)->ReleaseStringUTFChars(env, optionString, option);
    return result;
}
