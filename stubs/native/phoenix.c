/*
 * Stand-in for the native engine (the renderer and math core of the handheld software) that
 * com.ti.et.phoenix.jni.ApplWrapper loads as the library "phoenix". It defines every native
 * method of the Java side with plain behaviour that lets that side run:
 * - execution contexts with distinct non-zero ids, each holding one document: opening reads the
 *   file's bytes, saving writes them back, a new document is empty; the document's integer
 *   properties (dirty flag, one problem of one page), settings, problem names and read-only mode;
 * - the device's card resolution (a 320 x 240 screen whose top 23 rows are the status bar);
 * - the assessment reader, which returns the file's text;
 * - the script editor's scripts with their titles, passwords, permissions, debug flag and
 *   breakpoints; inserting a script (command 2200, 2208) gives the current page one;
 * - the undo and redo (commands 2010, 2011, or the handheld's keys 703, 704) of the publish view's
 *   edits, which the Java side hands in as PublishViewUndoableEdit objects and which are undone
 *   and redone by their own methods;
 * - the edition flags, read from the environment variable PHOENIX_EDITION: "student" (the
 *   default), "teacher" or "classroom", with "-cas" added for the CAS edition, e.g. teacher-cas;
 * - the licence check, which is always enabled.
 * It draws nothing and evaluates nothing (an expression comes back as it was given); events and
 * other commands succeed without effect; everything else answers a neutral value (0, false, null).
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* The JNI headers that javac -h made for the classes in the build check the definitions below. */
#if __has_include("com_ti_eps_assessment_AssessmentReader.h")
#include "com_ti_eps_assessment_AssessmentReader.h"
#endif
#if __has_include("com_ti_et_phoenix_gui_PhxPanel.h")
#include "com_ti_et_phoenix_gui_PhxPanel.h"
#endif
#if __has_include("com_ti_et_phoenix_document_model_Document.h")
#include "com_ti_et_phoenix_document_model_Document.h"
#endif
#if __has_include("com_ti_et_phoenix_configPanel_ConfigPanelManager.h")
#include "com_ti_et_phoenix_configPanel_ConfigPanelManager.h"
#endif
#if __has_include("com_ti_et_phoenix_jni_ToolPalette.h")
#include "com_ti_et_phoenix_jni_ToolPalette.h"
#endif
#if __has_include("com_ti_et_phoenix_jni_MenuFactory.h")
#include "com_ti_et_phoenix_jni_MenuFactory.h"
#endif
#if __has_include("com_ti_et_phoenix_jni_ApplWrapper.h")
#include "com_ti_et_phoenix_jni_ApplWrapper.h"
#endif
#if __has_include("com_ti_et_phoenix_jni_GrContext.h")
#include "com_ti_et_phoenix_jni_GrContext.h"
#endif
#if __has_include("com_ti_et_phoenix_jni_ScriptAppJni.h")
#include "com_ti_et_phoenix_jni_ScriptAppJni.h"
#endif
#if __has_include("com_ti_et_phoenix_jni_PublishViewWrapper.h")
#include "com_ti_et_phoenix_jni_PublishViewWrapper.h"
#endif
#if __has_include("com_ti_et_phoenix_jni_ClipboardManager.h")
#include "com_ti_et_phoenix_jni_ClipboardManager.h"
#endif
#if __has_include("com_ti_et_phoenix_jni_PrintWrapper.h")
#include "com_ti_et_phoenix_jni_PrintWrapper.h"
#endif
#if __has_include("com_ti_et_phoenix_jni_DialogManager.h")
#include "com_ti_et_phoenix_jni_DialogManager.h"
#endif

#define SCREEN_WIDTH 320
#define SCREEN_HEIGHT 240
#define SCREEN_INSET_TOP 23
#define SCREEN_INSET_BOTTOM 0
#define ICON_HEADER_SIZE 20

/* document format version: major in the high byte, minor in the low byte */
#define DOCUMENT_VERSION 0x0600
#define TI_DS_INVALID_FORMAT 1

/* integer properties of a document (object 0) */
#define PROP_DIRTY 0
#define PROP_PAGES 1
#define PROP_CURRENT_PROBLEM 2
#define PROP_CURRENT_CARD 4
#define PROP_PROBLEMS 5
#define PROP_PROBLEM_CARDS 6
#define PROP_COUNT 16
#define MAX_PROBLEMS 1

#define MAX_EDITS 100
#define CMD_UNDO 2010
#define CMD_REDO 2011
#define KEY_UNDO 703
#define KEY_REDO 704

typedef struct Context {
    jlong id;
    unsigned char *doc;
    long docLen;
    jint props[PROP_COUNT];
    jobject settings;
    char *problemNames[MAX_PROBLEMS];
    jint readOnly;
    jint boldness;
    jlong script;
    jobject undo[MAX_EDITS];     /* publish view edits (PublishViewUndoableEdit), last on top */
    jint undoCount;
    jobject redo[MAX_EDITS];
    jint redoCount;
    struct Context *next;
} Context;

static Context *contexts = NULL;
static jlong lastContextId = 0;
static jlong currentContext = 0;
static jlong activeView = 0;     /* the document whose view was activated last: the publish view's edits go to it */
static jint lastGrContextId = 0;
static jobject systemSettings = NULL;

static Context *add_context(jlong id)
{
    Context *c = calloc(1, sizeof(Context));
    c->id = id;
    c->props[PROP_PAGES] = 1;
    c->props[PROP_CURRENT_PROBLEM] = 1;
    c->props[PROP_CURRENT_CARD] = 1;
    c->props[PROP_PROBLEMS] = 1;
    c->next = contexts;
    contexts = c;
    return c;
}

/* The context of the given id; one is made for an id the engine hasn't handed out. */
static Context *context(jlong id)
{
    Context *c;
    for (c = contexts; c; c = c->next) {
        if (c->id == id) {
            return c;
        }
    }
    return add_context(id);
}

static void set_document(Context *c, unsigned char *bytes, long len)
{
    free(c->doc);
    c->doc = bytes;
    c->docLen = len;
    c->props[PROP_DIRTY] = 0;
}

static void delete_context(JNIEnv *env, jlong id)
{
    Context **p;
    for (p = &contexts; *p; p = &(*p)->next) {
        if ((*p)->id == id) {
            Context *c = *p;
            int i;
            *p = c->next;
            free(c->doc);
            for (i = 0; i < MAX_PROBLEMS; i++) {
                free(c->problemNames[i]);
            }
            if (c->settings) {
                (*env)->DeleteGlobalRef(env, c->settings);
            }
            while (c->undoCount > 0) {
                (*env)->DeleteGlobalRef(env, c->undo[--c->undoCount]);
            }
            while (c->redoCount > 0) {
                (*env)->DeleteGlobalRef(env, c->redo[--c->redoCount]);
            }
            free(c);
            break;
        }
    }
    if (currentContext == id) {
        currentContext = 0;
    }
}

static void set_global(JNIEnv *env, jobject *ref, jobject value)
{
    jobject old = *ref;
    *ref = value ? (*env)->NewGlobalRef(env, value) : NULL;
    if (old) {
        (*env)->DeleteGlobalRef(env, old);
    }
}

static char *copy_string(JNIEnv *env, jstring s)
{
    const char *chars;
    char *copy;
    if (!s) {
        return NULL;
    }
    chars = (*env)->GetStringUTFChars(env, s, NULL);
    copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return copy;
}

/* the scripts of the script editor: text, title, password, permissions, debug flag and
   breakpoints, kept by id; Insert > Script (command 2200, 2208) gives the current page one */
#define MAX_BREAKPOINTS 256
typedef struct Script {
    jlong id;
    char *text;
    char *title;
    char *password;
    jint permissions;
    jboolean editing;
    jboolean visibleTitle;
    jboolean debug;
    jint breakPoints[MAX_BREAKPOINTS];
    jint breakPointCount;
    struct Script *next;
} Script;

static Script *scripts = NULL;
static jlong lastScriptId = 0;

static Script *script_of(jlong id)
{
    Script *s;
    for (s = scripts; s; s = s->next) {
        if (s->id == id) {
            return s;
        }
    }
    s = calloc(1, sizeof(Script));
    s->id = id;
    s->next = scripts;
    scripts = s;
    return s;
}

static void set_string(JNIEnv *env, char **field, jstring value)
{
    free(*field);
    *field = copy_string(env, value);
}

static jstring new_string(JNIEnv *env, const char *s)
{
    return (*env)->NewStringUTF(env, s ? s : "");
}

/* The file's bytes in a malloc'd buffer (at least one byte long), or NULL if it can't be read. */
static unsigned char *read_file(JNIEnv *env, jstring path, long *len)
{
    char *name = copy_string(env, path);
    FILE *f = name ? fopen(name, "rb") : NULL;
    unsigned char *bytes = NULL;
    free(name);
    if (!f) {
        return NULL;
    }
    if (fseek(f, 0, SEEK_END) == 0 && (*len = ftell(f)) >= 0 && fseek(f, 0, SEEK_SET) == 0) {
        bytes = malloc(*len + 1);
        if (bytes && fread(bytes, 1, *len, f) != (size_t) *len) {
            free(bytes);
            bytes = NULL;
        }
    }
    fclose(f);
    return bytes;
}

static int write_file(JNIEnv *env, jstring path, const unsigned char *bytes, long len)
{
    char *name = copy_string(env, path);
    FILE *f = name ? fopen(name, "wb") : NULL;
    int ok;
    free(name);
    if (!f) {
        return 0;
    }
    ok = len == 0 || fwrite(bytes, 1, len, f) == (size_t) len;
    return fclose(f) == 0 && ok;
}

/* 1 if PHOENIX_EDITION names the given word ("teacher", "classroom", "cas") */
static jint edition_has(const char *word)
{
    const char *edition = getenv("PHOENIX_EDITION");
    size_t n = strlen(word);
    const char *p;
    for (p = edition; p && (p = strstr(p, word)); p += n) {
        if ((p == edition || p[-1] == '-') && (p[n] == '\0' || p[n] == '-')) {
            return 1;
        }
    }
    return 0;
}

/* com.ti.eps.assessment.AssessmentReader */
JNIEXPORT jobject JNICALL Java_com_ti_eps_assessment_AssessmentReader_readAssessmentFileN(JNIEnv *env, jclass cls, jstring filename)
{
    long len;
    unsigned char *text = read_file(env, filename, &len);
    return text ? (*env)->NewDirectByteBuffer(env, text, len) : NULL;
}
JNIEXPORT void JNICALL Java_com_ti_eps_assessment_AssessmentReader_freeQuestionBufferN(JNIEnv *env, jclass cls, jobject buffer) { free((*env)->GetDirectBufferAddress(env, buffer)); }

/* com.ti.et.phoenix.gui.PhxPanel */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_gui_PhxPanel_NotifyIndexedCallbackN(JNIEnv *env, jclass cls, jobject pComponent, jlong handler, jlong data, jint eventType, jint index) { }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_gui_PhxPanel_NotifyCallbackN(JNIEnv *env, jclass cls, jobject pComponent, jlong handler, jlong data, jint eventType) { }

/* com.ti.et.phoenix.document.model.Document */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_document_model_Document_syncDocDirectoryAndNameN(JNIEnv *env, jobject self, jstring name, jstring path) { }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_document_model_Document_saveDocumentN(JNIEnv *env, jobject self, jlong mCalcPtr, jstring docPathStr)
{
    Context *c = context(mCalcPtr);
    int ok = write_file(env, docPathStr, c->doc, c->docLen);
    if (ok) {
        c->props[PROP_DIRTY] = 0;
    }
    return ok ? 0 : -1;
}
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_document_model_Document_openDocumentN(JNIEnv *env, jobject self, jlong mCalcPtr, jint width, jint height, jlong callback, jstring pathStr, jboolean ignoreVersion, jboolean isStudentQP)
{
    Context *c = context(mCalcPtr);
    long len;
    unsigned char *bytes = read_file(env, pathStr, &len);
    if (!bytes) {
        return TI_DS_INVALID_FORMAT;
    }
    set_document(c, bytes, len);
    return 0;
}
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_document_model_Document_checkDocumentVersion(JNIEnv *env, jobject self, jstring docPathStr)
{
    long len;
    unsigned char *bytes = read_file(env, docPathStr, &len);
    free(bytes);
    return bytes ? 0 : TI_DS_INVALID_FORMAT;
}
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_document_model_Document_getDocumentVersion(JNIEnv *env, jclass cls, jstring docPathStr)
{
    long len;
    unsigned char *bytes = read_file(env, docPathStr, &len);
    free(bytes);
    return bytes ? DOCUMENT_VERSION : 0;
}
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_document_model_Document_newDocumentN(JNIEnv *env, jobject self, jlong mCalcPtr, jint width, jint height, jlong callback, jboolean deviceMode)
{
    set_document(context(mCalcPtr), NULL, 0);
    return 0;
}
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_document_model_Document_newDocumentSetViewN(JNIEnv *env, jobject self, jlong mCalcPtr, jint width, jint height, jlong callback, jboolean deviceMode, jint view)
{
    set_document(context(mCalcPtr), NULL, 0);
    return 0;
}
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_document_model_Document_setDesktopViewN(JNIEnv *env, jobject self, jlong mCalcPtr, jint view) { return 0; }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_document_model_Document_finalizeDocumentN(JNIEnv *env, jobject self, jlong mCalcPtr) { set_document(context(mCalcPtr), NULL, 0); }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_document_model_Document_registerDocumentN(JNIEnv *env, jobject self, jlong mCalcPtr, jlong callbackPtr) { }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_document_model_Document_clearActionStackN(JNIEnv *env, jobject self) { }

/* com.ti.et.phoenix.configPanel.ConfigPanelManager */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_configPanel_ConfigPanelManager_CP_1ManagerInit(JNIEnv *env, jclass cls) { }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_configPanel_ConfigPanelManager_CP_1TestCreateNewCP(JNIEnv *env, jclass cls) { }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_configPanel_ConfigPanelManager_CP_1TestAddPhxPanel(JNIEnv *env, jclass cls) { }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_configPanel_ConfigPanelManager_CP_1TestGetExpandedStatus(JNIEnv *env, jclass cls) { }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_configPanel_ConfigPanelManager_CP_1TestSetExpandedStatus(JNIEnv *env, jclass cls) { }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_configPanel_ConfigPanelManager_CP_1TestDestroyCP(JNIEnv *env, jclass cls) { }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_configPanel_ConfigPanelManager_CP_1TestShowCP(JNIEnv *env, jclass cls) { }

/* com.ti.et.phoenix.jni.ToolPalette */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ToolPalette_TP_1ManagerInit(JNIEnv *env, jclass cls) { }

/* com.ti.et.phoenix.jni.MenuFactory */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_MenuFactory_MF_1Init(JNIEnv *env, jclass cls) { }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_MenuFactory_MF_1Callback(JNIEnv *env, jclass cls, jobject nspire, jlong data, jlong callbackref) { return 0; }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_MenuFactory_MF_1PopupCallback(JNIEnv *env, jclass cls, jobject nspire, jlong data, jlong callbackref) { return 0; }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_MenuFactory_MF_1PopupDestroy(JNIEnv *env, jclass cls, jobject nspire, jlong ref) { return 0; }

/* com.ti.et.phoenix.jni.ApplWrapper */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_getNavSeats(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_getVNCLicenseKey(JNIEnv *env, jclass cls) { return NULL; }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_submitPollAnswerN(JNIEnv *env, jclass cls, jlong answer) { return 0; }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_deviceTypeChangedN(JNIEnv *env, jclass cls) { }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_getCurrentWidgetTypeN(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_activateCurrentViewN(JNIEnv *env, jclass cls, jlong execContext) { activeView = execContext; }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_deactivateDocumentN(JNIEnv *env, jclass cls, jlong execContext) { }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_removeToolBoxesN(JNIEnv *env, jclass cls, jlong execContext) { }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_ApplInit(JNIEnv *env, jclass cls, jobject settings, jstring UserDataDir, jstring LogFile, jint LogLevel, jstring TempDir, jstring resDir, jstring LocCode) { set_global(env, &systemSettings, settings); }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_ApplUninit(JNIEnv *env, jclass cls) { }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_UpdateDocumentsLocation(JNIEnv *env, jclass cls, jstring path) { }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_InitGoIO(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_SetLogLevel(JNIEnv *env, jclass cls, jint iLevel) { return 0; }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_getCurrentMouseModeN(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetActiveObjectColorN(JNIEnv *env, jclass cls, jint color) { return 0; }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_UpdateCapsIndication(JNIEnv *env, jclass cls, jboolean capsOn) { }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetDocViewMode(JNIEnv *env, jclass cls, jlong ec) { return 0; }
/* Undo (2010) and redo (2011) of the publish view's edits, kept per document */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_IsCommandAvailable(JNIEnv *env, jclass cls, jlong ec, jint command, jint param)
{
    Context *c = context(ec);
    return command == CMD_UNDO ? c->undoCount > 0 : command == CMD_REDO ? c->redoCount > 0 : 0;
}

static void push_edit(JNIEnv *env, jobject *stack, jint *count, jobject edit)
{
    if (*count == MAX_EDITS) {
        (*env)->DeleteGlobalRef(env, stack[0]);
        memmove(stack, stack + 1, (MAX_EDITS - 1) * sizeof(jobject));
        (*count)--;
    }
    stack[(*count)++] = edit;
}

static void add_edit(JNIEnv *env, jobject edit)
{
    Context *c = context(activeView);
    while (c->redoCount > 0) {
        (*env)->DeleteGlobalRef(env, c->redo[--c->redoCount]);
    }
    push_edit(env, c->undo, &c->undoCount, (*env)->NewGlobalRef(env, edit));
}

/* moves the top edit of one stack to the other and calls its Undo or Redo */
static void replay_edit(JNIEnv *env, jobject *from, jint *fromCount, jobject *to, jint *toCount, const char *method)
{
    jobject edit;
    if (*fromCount == 0) {
        return;
    }
    edit = from[--(*fromCount)];
    push_edit(env, to, toCount, edit);
    (*env)->CallVoidMethod(env, edit, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, edit), method, "()V"));
}

JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_DoCommandN(JNIEnv *env, jclass cls, jlong ec, jint command, jint param)
{
    Context *c = context(ec);
    if (command == CMD_UNDO) {
        replay_edit(env, c->undo, &c->undoCount, c->redo, &c->redoCount, "Undo");
    } else if (command == CMD_REDO) {
        replay_edit(env, c->redo, &c->redoCount, c->undo, &c->undoCount, "Redo");
    }
    if (command == 2200 && param == 2208 && c->script == 0) {
        c->script = ++lastScriptId;
        c->props[PROP_DIRTY] = 1;
    }
    return 0;
}
/* the handheld's undo (703) and redo (704) keys do the commands */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_ProcessEventN(JNIEnv *env, jclass cls, jlong ec, jobject pEventData)
{
    jint what = (*env)->CallIntMethod(env, pEventData, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, pEventData), "getWhat", "()I"));
    if (what == KEY_UNDO || what == KEY_REDO) {
        return Java_com_ti_et_phoenix_jni_ApplWrapper_DoCommandN(env, cls, ec, what == KEY_UNDO ? CMD_UNDO : CMD_REDO, 0);
    }
    return 0;
}
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_MoveCard(JNIEnv *env, jclass cls, jlong ec, jint problem, jint oldIndex, jint problem2, jint newIndex) { return 0; }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_MoveProblem(JNIEnv *env, jclass cls, jlong ec, jint OldIndex, jint NewIndex) { return 0; }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetIntegerProperty(JNIEnv *env, jclass cls, jlong ec, jint nObject, jint Property)
{
    Context *c = context(ec);
    if (nObject == 0) {
        return Property >= 0 && Property < PROP_COUNT ? c->props[Property] : 0;
    }
    /* a problem: its card count */
    return Property == PROP_PROBLEM_CARDS && nObject <= c->props[PROP_PROBLEMS] ? 1 : 0;
}
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_SetSystemSettings(JNIEnv *env, jclass cls, jobject settings) { set_global(env, &systemSettings, settings); }
JNIEXPORT jobject JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetDocumentSettings(JNIEnv *env, jclass cls, jlong ec)
{
    Context *c = context(ec);
    if (!c->settings) {
        if (systemSettings) {
            set_global(env, &c->settings, systemSettings);
        } else {
            jclass settingsClass = (*env)->FindClass(env, "com/ti/et/phoenix/settings/Settings");
            jobject settings;
            if (!settingsClass) {
                return NULL;
            }
            settings = (*env)->NewObject(env, settingsClass, (*env)->GetMethodID(env, settingsClass, "<init>", "()V"));
            if (!settings) {
                return NULL;
            }
            set_global(env, &c->settings, settings);
        }
    }
    return (*env)->NewLocalRef(env, c->settings);
}
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_SetDocumentSettings(JNIEnv *env, jclass cls, jlong ec, jobject settings, jboolean pDefault) { set_global(env, &context(ec)->settings, settings); }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_SetIntegerProperty(JNIEnv *env, jclass cls, jlong ec, jint nObject, jint Property, jint value)
{
    /* the callers pass the document property and its value: (ec, property, value, 0) */
    Context *c = context(ec);
    if (nObject >= 0 && nObject < PROP_COUNT) {
        c->props[nObject] = Property;
    }
    return 0;
}
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetString(JNIEnv *env, jclass cls, jint MaxLength, jint StrId) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetCurrentCardXml(JNIEnv *env, jclass cls) { return NULL; }
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetCurrentProblemXml(JNIEnv *env, jclass cls) { return NULL; }
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetCurrentProblemCardsXml(JNIEnv *env, jclass cls) { return NULL; }
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetCurrentSymbolTableXml(JNIEnv *env, jclass cls) { return NULL; }
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetCurrentCardSymbolsXml(JNIEnv *env, jclass cls) { return NULL; }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_getFocusedWidgetIndex(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetCurrentWidgetXml(JNIEnv *env, jclass cls) { return NULL; }
JNIEXPORT jobjectArray JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetActiveMenuItems(JNIEnv *env, jclass cls) { return NULL; }
JNIEXPORT jobject JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetMenuItemDataByName(JNIEnv *env, jclass cls, jstring menuItemName) { return NULL; }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_setCatalogToDefaultState(JNIEnv *env, jclass cls) { }
JNIEXPORT jboolean JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_isMyDocsScreenActive(JNIEnv *env, jclass cls) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_isHomeScreenActive(JNIEnv *env, jclass cls) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_isQuickpollActive(JNIEnv *env, jclass cls) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_isCatalogActive(JNIEnv *env, jclass cls) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_isPageSorterActive(JNIEnv *env, jclass cls) { return JNI_FALSE; }
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetDialogName(JNIEnv *env, jclass cls) { return NULL; }
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetSelectedMenuItem(JNIEnv *env, jclass cls) { return NULL; }
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetCurrentSelectionPathAndName(JNIEnv *env, jclass cls) { return NULL; }
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetDocumentStructure(JNIEnv *env, jclass cls) { return NULL; }
JNIEXPORT jbyteArray JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetIcon(JNIEnv *env, jclass cls, jint iTableIndex, jint IconIndex)
{
    /* an icon of 0 x 0 pixels: the 20-byte header only */
    return (*env)->NewByteArray(env, ICON_HEADER_SIZE);
}
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_IsDeviceModeRenderingN(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_SendDataToNspireDocN(JNIEnv *env, jclass cls, jobjectArray keys, jobjectArray data, jlong execContext, jint index, jboolean isReset) { return 0; }
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_getResponseFormatByGuidN(JNIEnv *env, jclass cls, jbyteArray guid) { return NULL; }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_TimerNotificationN(JNIEnv *env, jclass cls, jlong id, jlong dataref) { }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_AsyncCallback(JNIEnv *env, jclass cls, jlong a1, jlong a2) { }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_interruptAppSetN(JNIEnv *env, jclass cls, jint param) { return 0; }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_isCasEnabledN(JNIEnv *env, jclass cls) { return edition_has("cas"); }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_isTeacherEditionN(JNIEnv *env, jclass cls) { return edition_has("teacher") || edition_has("classroom"); }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_isClassroomEditionN(JNIEnv *env, jclass cls) { return edition_has("classroom"); }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_isLicenseCheckEnabledN(JNIEnv *env, jclass cls) { return 1; }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_refreshLibraryN(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_appShutdownN(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_getModalDialogCountN(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_dismissToolPaletteN(JNIEnv *env, jclass cls, jlong ec) { }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_dismissDialogsN(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_switchToPageViewN(JNIEnv *env, jclass cls) { }
JNIEXPORT jobject JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetCardResolutionFromDevice(JNIEnv *env, jclass cls)
{
    jclass cardResolution = (*env)->FindClass(env, "com/ti/et/phoenix/app/CardResolution");
    if (!cardResolution) {
        return NULL;
    }
    return (*env)->NewObject(env, cardResolution, (*env)->GetMethodID(env, cardResolution, "<init>", "(IIII)V"),
                             SCREEN_WIDTH, SCREEN_HEIGHT, SCREEN_INSET_TOP, SCREEN_INSET_BOTTOM);
}
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_getCurrentExecutionContextN(JNIEnv *env, jclass cls) { return currentContext; }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_setCurrentExecutionContextN(JNIEnv *env, jclass cls, jlong ec)
{
    currentContext = context(ec)->id;
    return 0;
}
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_createExecutionContextN(JNIEnv *env, jclass cls, jint flag) { return add_context(++lastContextId)->id; }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_deleteExecutionContextN(JNIEnv *env, jclass cls, jlong ec)
{
    delete_context(env, ec);
    return 0;
}
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_LibsGetNumberLibrariesN(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_LibsGetLibraryNameN(JNIEnv *env, jclass cls, jint libIndex) { return NULL; }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_LibsGetLibraryItemsN(JNIEnv *env, jclass cls, jint libIndex) { return 0; }
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_LibsGetLibraryItemPasteN(JNIEnv *env, jclass cls, jint libIndex, jint itemIndex) { return NULL; }
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_LibsGetLibraryItemLabelN(JNIEnv *env, jclass cls, jint libIndex, jint itemIndex) { return NULL; }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_LibsGetLibraryItemFunctionN(JNIEnv *env, jclass cls, jint libIndex, jint itemIndex) { return 0; }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_IsUserGivenProblemName(JNIEnv *env, jclass cls, jlong ec, jint nProb)
{
    Context *c = context(ec);
    return nProb >= 1 && nProb <= MAX_PROBLEMS && c->problemNames[nProb - 1] ? 1 : 0;
}
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetProblemName(JNIEnv *env, jclass cls, jlong ec, jint nProb)
{
    Context *c = context(ec);
    return (*env)->NewStringUTF(env, nProb >= 1 && nProb <= MAX_PROBLEMS && c->problemNames[nProb - 1] ? c->problemNames[nProb - 1] : "");
}
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_SetProblemName(JNIEnv *env, jclass cls, jlong ec, jint nProb, jstring name)
{
    Context *c = context(ec);
    if (nProb >= 1 && nProb <= MAX_PROBLEMS) {
        free(c->problemNames[nProb - 1]);
        c->problemNames[nProb - 1] = copy_string(env, name);
    }
}
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_SetReadOnlyMode(JNIEnv *env, jclass cls, jlong ec, jint nProb) { context(ec)->readOnly = 1; }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_SetWillBeReadOnlyMode(JNIEnv *env, jclass cls, jlong ec, jint nProb) { }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetReadOnlyMode(JNIEnv *env, jclass cls, jlong ec) { return context(ec)->readOnly; }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_SetBoldnessFactor(JNIEnv *env, jclass cls, jlong ec, jint boldFactor) { context(ec)->boldness = boldFactor; }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetBoldnessFactor(JNIEnv *env, jclass cls, jlong ec) { return context(ec)->boldness; }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_AddDocCopyright(JNIEnv *env, jclass cls, jlong ec, jint nYear, jstring szHolder, jstring szNotice, jstring szSpecialNotice, jstring szAuthor) { }
JNIEXPORT jobject JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetDocCopyright(JNIEnv *env, jclass cls, jlong ec) { return NULL; }
JNIEXPORT jboolean JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_loadImageN(JNIEnv *env, jclass cls, jobject converter) { return JNI_FALSE; }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_IsScratchPadOpen(JNIEnv *env, jclass cls, jlong ec) { return 0; }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_LibsInitLibraryManagerN(JNIEnv *env, jclass cls) { }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_LibsNotifyUtilitiesPanelFocusN(JNIEnv *env, jclass cls) { }
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_evalExpression(JNIEnv *env, jclass cls, jstring expression) { return expression; }
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_evalExpressionWithSettings(JNIEnv *env, jclass cls, jstring expression, jobject settings) { return expression; }
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_simplifyExpression(JNIEnv *env, jclass cls, jstring expression) { return expression; }
JNIEXPORT jbyteArray JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_getC1WidgetGuidBytes(JNIEnv *env, jclass cls, jlong ec, jint cardIdx, jint widgetIdx) { return NULL; }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_copyCurrentPageToNewDocumentN(JNIEnv *env, jclass cls, jstring path, jstring name)
{
    /* a document holds one page here, so the page's document is the current document */
    Context *c = context(currentContext);
    write_file(env, path, c->doc, c->docLen);
}
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_addCurrentPageToNewProblemInDocN(JNIEnv *env, jclass cls, jlong ec, jstring title) { return 0; }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_extractLastPageToNewQuickPollDocN(JNIEnv *env, jclass cls, jlong ec, jstring name)
{
    Context *c = context(ec);
    return write_file(env, name, c->doc, c->docLen) ? 0 : -1;
}
JNIEXPORT jboolean JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_getQuestionGraphImageN(JNIEnv *env, jclass cls, jbyteArray guid, jlong gcPtr, jobject ws) { return JNI_FALSE; }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_getQuestionGraphSettingsN(JNIEnv *env, jclass cls, jbyteArray guid, jobject ws) { }
JNIEXPORT jboolean JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_is2dTemplateActive(JNIEnv *env, jclass cls) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_isSymbolPalleteActive(JNIEnv *env, jclass cls) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_isScratchpadActive(JNIEnv *env, jclass cls) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_isPTTEnabled(JNIEnv *env, jclass cls) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_getImageQuestionLabelHighlightedN(JNIEnv *env, jclass cls, jbyteArray guid, jlong gcPtr, jint dontCareParm) { return JNI_FALSE; }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetDefaultCurrentFontFormatN(JNIEnv *env, jclass cls) { }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_setTextFontFormatN(JNIEnv *env, jclass cls, jint format, jint value) { }
JNIEXPORT jboolean JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_isCollectingData(JNIEnv *env, jclass cls) { return JNI_FALSE; }

/* com.ti.et.phoenix.jni.GrContext */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_GrContext_GCManagerInit(JNIEnv *env, jclass cls) { }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_GrContext_CreateGrContext(JNIEnv *env, jobject self, jlong wrapPtr) { return ++lastGrContextId; }

/* com.ti.et.phoenix.jni.ScriptAppJni */
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ScriptAppJni_getScriptN(JNIEnv *env, jclass cls, jlong scriptId) { return new_string(env, script_of(scriptId)->text); }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ScriptAppJni_setScriptN(JNIEnv *env, jclass cls, jlong scriptId, jstring script) { set_string(env, &script_of(scriptId)->text, script); }
JNIEXPORT jboolean JNICALL Java_com_ti_et_phoenix_jni_ScriptAppJni_isEditingN(JNIEnv *env, jclass cls, jlong scriptId) { return script_of(scriptId)->editing; }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ScriptAppJni_setEditingN(JNIEnv *env, jclass cls, jlong scriptId, jboolean editing) { script_of(scriptId)->editing = editing; }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ScriptAppJni_setDebugN(JNIEnv *env, jclass cls, jlong scriptId, jboolean debug) { script_of(scriptId)->debug = debug; }
JNIEXPORT jboolean JNICALL Java_com_ti_et_phoenix_jni_ScriptAppJni_isDebuggingN(JNIEnv *env, jclass cls, jlong scriptId) { return script_of(scriptId)->debug; }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ScriptAppJni_setBreakPointN(JNIEnv *env, jclass cls, jlong scriptId, jint x)
{
    Script *s = script_of(scriptId);
    jint i;
    for (i = 0; i < s->breakPointCount; i++) {
        if (s->breakPoints[i] == x) {
            return;
        }
    }
    if (s->breakPointCount < MAX_BREAKPOINTS) {
        s->breakPoints[s->breakPointCount++] = x;
    }
}
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ScriptAppJni_removeBreakPointN(JNIEnv *env, jclass cls, jlong scriptId, jint x)
{
    Script *s = script_of(scriptId);
    jint i;
    for (i = 0; i < s->breakPointCount; i++) {
        if (s->breakPoints[i] == x) {
            s->breakPoints[i] = s->breakPoints[--s->breakPointCount];
            return;
        }
    }
}
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ScriptAppJni_initN(JNIEnv *env, jclass cls) { }
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ScriptAppJni_getLocalsN(JNIEnv *env, jclass cls, jlong scriptId) { return NULL; }
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ScriptAppJni_getCallStackN(JNIEnv *env, jclass cls, jlong scriptId) { return NULL; }
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_jni_ScriptAppJni_getWidgetPtrN(JNIEnv *env, jclass cls) { return currentContext ? context(currentContext)->script : 0; }
JNIEXPORT jobject JNICALL Java_com_ti_et_phoenix_jni_ScriptAppJni_getWatchVarN(JNIEnv *env, jclass cls, jlong scriptId, jstring varname) { return NULL; }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ScriptAppJni_stepIntoN(JNIEnv *env, jclass cls, jlong scriptId) { }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ScriptAppJni_stepOverN(JNIEnv *env, jclass cls, jlong scriptId) { }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ScriptAppJni_focusMeN(JNIEnv *env, jclass cls, jlong scriptId) { }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ScriptAppJni_setVisibleScriptTitleN(JNIEnv *env, jclass cls, jlong scriptId, jboolean visible) { script_of(scriptId)->visibleTitle = visible; }
JNIEXPORT jboolean JNICALL Java_com_ti_et_phoenix_jni_ScriptAppJni_isVisibleScriptTitleN(JNIEnv *env, jclass cls, jlong scriptId) { return script_of(scriptId)->visibleTitle; }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ScriptAppJni_getStopLineNumberN(JNIEnv *env, jclass cls, jlong scriptId) { return 0; }
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ScriptAppJni_getErrorMessageN(JNIEnv *env, jclass cls, jlong scriptId) { return NULL; }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ScriptAppJni_setScriptTitleN(JNIEnv *env, jclass cls, jlong scriptId, jstring title) { set_string(env, &script_of(scriptId)->title, title); }
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ScriptAppJni_getScriptTitleN(JNIEnv *env, jclass cls, jlong scriptId) { return new_string(env, script_of(scriptId)->title); }
JNIEXPORT jintArray JNICALL Java_com_ti_et_phoenix_jni_ScriptAppJni_getBreakPointsN(JNIEnv *env, jclass cls, jlong scriptId)
{
    Script *s = script_of(scriptId);
    jintArray a = (*env)->NewIntArray(env, s->breakPointCount);
    (*env)->SetIntArrayRegion(env, a, 0, s->breakPointCount, s->breakPoints);
    return a;
}
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ScriptAppJni_getPasswordN(JNIEnv *env, jclass cls, jlong scriptId) { return new_string(env, script_of(scriptId)->password); }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ScriptAppJni_setPasswordN(JNIEnv *env, jclass cls, jlong scriptId, jstring password) { set_string(env, &script_of(scriptId)->password, password); }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ScriptAppJni_getPermissionsN(JNIEnv *env, jclass cls, jlong scriptId) { return script_of(scriptId)->permissions; }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ScriptAppJni_setPermissionsN(JNIEnv *env, jclass cls, jlong scriptId, jint permissions) { script_of(scriptId)->permissions = permissions; }

/* com.ti.et.phoenix.jni.PublishViewWrapper */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_PublishViewWrapper_SetPublishViewCardSizeN(JNIEnv *env, jobject self, jlong ref, jint iNewCardSizeX, jint iNewCardSizeY, jint spDesktopMode) { return 0; }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_PublishViewWrapper_InitPublishViewN(JNIEnv *env, jobject self, jlong ref) { return 0; }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_PublishViewWrapper_SetMyGraphicsInExecutionContextN(JNIEnv *env, jobject self, jlong ref, jlong handler) { }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_PublishViewWrapper_setDesktopModeN(JNIEnv *env, jobject self, jlong ref, jint desktopMode) { return 0; }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_PublishViewWrapper_existDummyCardInProblemN(JNIEnv *env, jobject self, jint problemNumber) { return 0; }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_PublishViewWrapper_setDocOpeningN(JNIEnv *env, jobject self, jlong myappRef, jint value) { }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_PublishViewWrapper_currentCardHasVacancyN(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_PublishViewWrapper_currentCardIsDummyN(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_PublishViewWrapper_AddPVSimpleGenericActionN(JNIEnv *env, jobject self, jobject cuae) { add_edit(env, cuae); return 0; }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_PublishViewWrapper_AddPVDoubleGenericActionN(JNIEnv *env, jobject self, jobject cuae) { add_edit(env, cuae); return 0; }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_PublishViewWrapper_undoFunctionN(JNIEnv *env, jobject self, jlong handle) { }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_PublishViewWrapper_redoFunctionN(JNIEnv *env, jobject self, jlong handle) { }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_PublishViewWrapper_setDummyCardN(JNIEnv *env, jobject self, jint problemNumber, jint dummyConversion) { }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_PublishViewWrapper_SetResizeDueBoldnessN(JNIEnv *env, jclass cls, jboolean value) { }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_PublishViewWrapper_SetOpeningPublishViewDocN(JNIEnv *env, jclass cls, jboolean value) { }

/* com.ti.et.phoenix.jni.ClipboardManager */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ClipboardManager_ClipboardInit(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ClipboardManager_performCommitN(JNIEnv *env, jclass cls) { }

/* com.ti.et.phoenix.jni.PrintWrapper */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_PrintWrapper_CalculateSheetsN(JNIEnv *env, jclass cls, jlong ref, jint hPixels, jint vPixels) { return 0; }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_PrintWrapper_PrepareSheetN(JNIEnv *env, jclass cls, jlong ref, jlong bufferPointer, jint sheetNumber) { return 0; }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_PrintWrapper_PrepareCardN(JNIEnv *env, jclass cls, jlong ref, jlong bufferPointer, jint sheetNumber, jint hPixels, jint vPixels) { return 0; }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_PrintWrapper_GetSheetInfoN(JNIEnv *env, jclass cls, jlong ref, jint sheetNumber, jobject info) { return 0; }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_PrintWrapper_PrintAllDoneN(JNIEnv *env, jclass cls, jlong ref) { return 0; }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_PrintWrapper_IsDataCollectionActiveN(JNIEnv *env, jclass cls, jlong ref) { return 0; }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_PrintWrapper_IsPrintDialogVisibleN(JNIEnv *env, jclass cls, jboolean isVisible) { return 0; }

/* com.ti.et.phoenix.jni.DialogManager */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_DialogManager_DM_1Init(JNIEnv *env, jclass cls) { }

