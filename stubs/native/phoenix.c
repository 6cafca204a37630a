/*
 * Stand-in for the native engine (the renderer and math core of the handheld software) that
 * com.ti.et.phoenix.jni.ApplWrapper loads as the library "phoenix". It defines every native
 * method of the Java side with plain behaviour that lets that side run:
 * - execution contexts with distinct non-zero ids, each holding one document: opening reads the
 *   file's bytes, saving writes them back, a new document is empty; the document's integer
 *   properties (dirty flag, problems and pages, current page), settings, problem names and
 *   read-only mode (the context of a document opened or made becomes the current one);
 * - the document's pages as a list of problems of pages, each page holding at most one
 *   application: the commands of the menus insert, delete, group and ungroup pages and problems,
 *   move between pages, insert applications, set page layouts, cut, copy, paste and delete the
 *   page's application, format the text of a Notes page and take typed input, and the page
 *   sorter's drags move pages and problems (MoveCard, MoveProblem); each change marks
 *   the document changed and can be undone and redone; IsCommandAvailable answers from that
 *   state, and the engine tells the program of added, deleted, moved and focused pages, of the text
 *   format and, after each command and change and when a document is activated, of the commands available
 *   through the program's callbacks (HostApplication, FontFormatStyle), as the engine does;
 *   the publish view's edits (PublishViewUndoableEdit objects that the Java side hands in) join the
 *   same undo and redo, which call their Undo and Redo;
 * - the device's card resolution (a 320 x 240 screen whose top 23 rows are the status bar);
 * - the document's copyright record, as the properties dialog sets it;
 * - the assessment reader, which returns the file's text, and for a poll document (below) the
 *   question XML of an open question with the poll's GUID;
 * - the script editor's scripts with their titles, passwords, permissions, debug flag and
 *   breakpoints; inserting a script (command 2200, 2208) gives the current page one;
 * - the quick poll's questions: a page holding a Question application (command 2200, 2207, or the
 *   question picker's 2900) has a question widget with its own GUID and keeps the characters
 *   typed on it (key event 120) as its answer; a document the engine makes of such a page (the
 *   poll document) is written as the line "question <GUID in hex>", and a document opened from
 *   such a file has that question on its page; submitting the poll hands the GUID and the answer
 *   to the program (ApplWrapper.transmitResponse), as the engine does; a question page that takes
 *   the focus gets its configuration panel (ConfigPanelManager, PhxPanel) with the control its type
 *   is answered with, and the question keeps what the panel hands back (PhxPanel.NotifyCallbackN);
 * - the catalog's strings (GetString) for the few rows of the Catalog*ResIds tables; inserting a
 *   catalog item (event 800) is input to the page's application;
 * - the edition flags, read from the environment variable PHOENIX_EDITION: "student" (the
 *   default), "teacher" or "classroom", with "-cas" added for the CAS edition, e.g. teacher-cas;
 * - the licence check, which is always enabled;
 * - the math core's evaluation of numbers: arithmetic (+ - * / ^, parentheses, approx, exact) and
 *   the comparison of two numbers (= < > <= >= and the not-equal sign), giving true or false; any
 *   other expression (variables, solve, ...) comes back as it was given.
 * It draws nothing; events and other commands succeed without effect; everything else answers a
 * neutral value (0, false, null).
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <stdarg.h>
#include <time.h>
#include <unistd.h>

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
#define PROP_CURRENT_CARD_IN_PROBLEM 3
#define PROP_COUNT 16
#define MAX_PROBLEMS 30
#define MAX_CARDS 50
#define MAX_EDITS 100

/* command ids of the program's menus */
#define CMD_INSERT_CARD 2000
#define CMD_PREV_CARD 2001
#define CMD_NEXT_CARD 2002
#define CMD_DELETE_CARD 2003
#define CMD_INSERT_PROBLEM 2005
#define CMD_DELETE_WIDGET 2006
#define CMD_GOTO_CARD 2008
#define CMD_DELETE 2009
#define CMD_UNDO 2010
#define CMD_REDO 2011
#define CMD_CUT 2012
#define CMD_COPY 2013
#define CMD_PASTE 2014
#define CMD_REARRANGE_WIDGET 2015
#define CMD_SELECT_WIDGET 2018
#define CMD_DELETE_PROBLEM 2023
#define CMD_GROUP 2030
#define CMD_UNGROUP 2031
#define CMD_SELECT_CARD 2036
#define CMD_INSERT_APP 2200
#define CMD_CARD_LAYOUT 2300
#define CMD_INSERT_QUESTION 2900
#define CARD_LAYOUTS 8
#define APP_NOTES 2203
#define APP_QUESTION 2207
#define GUID_SIZE 16
#define ANSWER_SIZE 64
#define QUESTION_RECORD "question "
#define QUESTION_XML "<doc xmlns:qn=\"urn:ti:question\"><wdgt guid=\"%.32s\"><qn:ques><qn:open/></qn:ques></wdgt></doc>"
#define APP_SCRIPT 2208
/* the question's configuration panel: the types answered with points or lists, the events of its
   item buttons, and the key it hands back */
#define CONFIG_PANEL "com/ti/et/phoenix/configPanel/ConfigPanelManager"
#define QUESTION_POINTS 458766
#define QUESTION_DROP_POINTS 458767
#define QUESTION_LISTS 458768
#define EVENT_ITEM_ADD 85017
#define EVENT_ITEM_DELETE 85018
#define KEY_SIZE 128
/* events: the handheld's undo and redo keys, input handed to the focused application */
#define EVENT_UNDO_KEY 703
#define EVENT_REDO_KEY 704
#define EVENT_INPUT 800
#define EVENT_KEY 120
/* the keyboard's + and - keys (NspireKeyboardManager.keyTyped) */
#define EVENT_PLUS_KEY 163
#define EVENT_MINUS_KEY 160
/* text formats of FontFormatStyle: 0 face index, 1 size, 2..7 bold to strikethrough */
#define FORMATS 8
#define DEFAULT_FONT_SIZE 12

typedef struct Card {
    jint app;       /* the inserted application's command parameter, 0 on an empty page */
    jint layout;
    jint grouped;   /* pages grouped into this one */
    unsigned char guid[GUID_SIZE];  /* a Question application's widget GUID */
    char answer[ANSWER_SIZE];       /* the characters typed on the question */
    jint type;                      /* a question's type, as the question picker names it */
    char key[KEY_SIZE];             /* its configuration panel's answer: the expression, or items one a line */
} Card;

enum { EDIT_CARD_ADD, EDIT_CARD_DELETE, EDIT_PROBLEM_ADD, EDIT_PROBLEM_DELETE, EDIT_CARD_MOVE, EDIT_PROBLEM_MOVE, EDIT_CARD,
       EDIT_FORMAT, EDIT_INPUT, EDIT_GROUP, EDIT_UNGROUP, EDIT_PUBLISH_VIEW };

/* a change of the document: where, and the page (or format value, or a move's target) before and after */
typedef struct Edit {
    int kind;
    int problem;
    int card;
    Card before;
    Card after;
    Card other;     /* the page that grouping takes in */
    Card *pages;    /* the pages of a deleted problem */
    int pageCount;
    jobject change; /* a publish view edit: the Java side's PublishViewUndoableEdit */
} Edit;

typedef struct Context {
    jlong id;
    unsigned char *doc;
    long docLen;
    jint props[PROP_COUNT];
    jobject settings;
    char *problemNames[MAX_PROBLEMS];
    int problems;
    int cardCount[MAX_PROBLEMS];
    Card cards[MAX_PROBLEMS][MAX_CARDS];
    int problem;    /* the current page: problem and page in it, from 1 */
    int card;
    jint format[FORMATS];
    Edit undo[MAX_EDITS];
    int undoCount;
    Edit redo[MAX_EDITS];
    int redoCount;
    char *copyright[4];     /* author, year, owner, comments as the properties dialog gives them */
    jint copyrightType;
    jint readOnly;
    jint boldness;
    jlong script;
    struct Context *next;
} Context;

static Context *contexts = NULL;
static jlong lastContextId = 0;
static jlong currentContext = 0;
/* the document the program last activated (activateCurrentViewN): its current page is the one copied */
static jlong activatedContext = 0;
static jint lastGrContextId = 0;
static jobject systemSettings = NULL;
static Card clipboard;

/* a document of one problem with one empty page, nothing to undo */
static void reset_pages(Context *c)
{
    int i;
    for (i = 0; i < 4; i++) {
        free(c->copyright[i]);
        c->copyright[i] = NULL;
    }
    c->copyrightType = 0;
    for (i = 0; i < MAX_PROBLEMS; i++) {
        free(c->problemNames[i]);
        c->problemNames[i] = NULL;
    }
    memset(c->cards, 0, sizeof(c->cards));
    memset(c->format, 0, sizeof(c->format));
    c->format[1] = DEFAULT_FONT_SIZE;
    c->problems = 1;
    c->cardCount[0] = 1;
    c->problem = 1;
    c->card = 1;
    c->undoCount = 0;
    c->redoCount = 0;
}

static Context *add_context(jlong id)
{
    Context *c = calloc(1, sizeof(Context));
    c->id = id;
    reset_pages(c);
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
    reset_pages(c);
}

static void delete_context(JNIEnv *env, jlong id)
{
    Context **p;
    for (p = &contexts; *p; p = &(*p)->next) {
        if ((*p)->id == id) {
            Context *c = *p;
            *p = c->next;
            free(c->doc);
            reset_pages(c);
            if (c->settings) {
                (*env)->DeleteGlobalRef(env, c->settings);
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

/* Calls a static void method of the program that the engine reports to; an exception it throws
   is printed and cleared, as the engine goes on. */
static void call_back(JNIEnv *env, const char *className, const char *name, const char *sig, ...)
{
    jclass cls;
    jmethodID method;
    va_list args;
    if ((*env)->ExceptionCheck(env)) {
        return;
    }
    cls = (*env)->FindClass(env, className);
    method = cls ? (*env)->GetStaticMethodID(env, cls, name, sig) : NULL;
    if (method) {
        va_start(args, sig);
        (*env)->CallStaticVoidMethodV(env, cls, method, args);
        va_end(args);
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
    if (cls) {
        (*env)->DeleteLocalRef(env, cls);
    }
}

#define HOST "com/ti/et/phoenix/jni/HostApplication"

static int total_cards(Context *c)
{
    int i, n = 0;
    for (i = 0; i < c->problems; i++) {
        n += c->cardCount[i];
    }
    return n;
}

static Card *current_card(Context *c)
{
    return &c->cards[c->problem - 1][c->card - 1];
}

static void insert_card(JNIEnv *env, Context *c, int problem, int pos, Card card)
{
    Card *cards = c->cards[problem - 1];
    memmove(cards + pos, cards + pos - 1, (c->cardCount[problem - 1] - pos + 1) * sizeof(Card));
    cards[pos - 1] = card;
    c->cardCount[problem - 1]++;
    c->problem = problem;
    c->card = pos;
    call_back(env, HOST, "cardAdded", "(JII)V", c->id, problem, pos);
}

static void remove_card(JNIEnv *env, Context *c, int problem, int pos)
{
    Card *cards = c->cards[problem - 1];
    memmove(cards + pos - 1, cards + pos, (c->cardCount[problem - 1] - pos) * sizeof(Card));
    c->cardCount[problem - 1]--;
    c->problem = problem;
    c->card = pos > c->cardCount[problem - 1] ? c->cardCount[problem - 1] : pos;
    call_back(env, HOST, "cardDeleted", "(JII)V", c->id, problem, pos);
}

/* a problem of pages, with its name, moves in or out of the list */
static void insert_problem(JNIEnv *env, Context *c, int problem, const Card *cards, int count)
{
    int n = c->problems - problem + 1;
    memmove(c->cards + problem, c->cards + problem - 1, n * sizeof(c->cards[0]));
    memmove(c->cardCount + problem, c->cardCount + problem - 1, n * sizeof(int));
    memmove(c->problemNames + problem, c->problemNames + problem - 1, n * sizeof(char *));
    memcpy(c->cards[problem - 1], cards, count * sizeof(Card));
    c->cardCount[problem - 1] = count;
    c->problemNames[problem - 1] = NULL;
    c->problems++;
    c->problem = problem;
    c->card = 1;
    call_back(env, HOST, "problemAdded", "(JI)V", c->id, problem);
}

static void remove_problem(JNIEnv *env, Context *c, int problem)
{
    int n = c->problems - problem;
    free(c->problemNames[problem - 1]);
    memmove(c->cards + problem - 1, c->cards + problem, n * sizeof(c->cards[0]));
    memmove(c->cardCount + problem - 1, c->cardCount + problem, n * sizeof(int));
    memmove(c->problemNames + problem - 1, c->problemNames + problem, n * sizeof(char *));
    c->problemNames[--c->problems] = NULL;
    c->problem = problem > c->problems ? c->problems : problem;
    c->card = 1;
    call_back(env, HOST, "problemDeleted", "(JI)V", c->id, problem);
}

/* a page leaves its place and goes to the given one, counted once it has left */
static void move_card(JNIEnv *env, Context *c, int problem, int pos, int toProblem, int toPos)
{
    Card card = c->cards[problem - 1][pos - 1];
    Card *from = c->cards[problem - 1], *to = c->cards[toProblem - 1];
    memmove(from + pos - 1, from + pos, (c->cardCount[problem - 1] - pos) * sizeof(Card));
    c->cardCount[problem - 1]--;
    memmove(to + toPos, to + toPos - 1, (c->cardCount[toProblem - 1] - toPos + 1) * sizeof(Card));
    to[toPos - 1] = card;
    c->cardCount[toProblem - 1]++;
    c->problem = toProblem;
    c->card = toPos;
    call_back(env, HOST, "cardMoved", "(JIIII)V", c->id, problem, pos, toProblem, toPos);
}

/* a problem with its pages and name takes the given place in the list */
static void move_problem(JNIEnv *env, Context *c, int problem, int to)
{
    Card cards[MAX_CARDS];
    int count = c->cardCount[problem - 1], n = abs(to - problem);
    /* the problems in between move one place to close the gap it leaves */
    int dst = problem < to ? problem - 1 : to, src = problem < to ? problem : to - 1;
    char *name = c->problemNames[problem - 1];
    memcpy(cards, c->cards[problem - 1], sizeof(cards));
    memmove(c->cards + dst, c->cards + src, n * sizeof(c->cards[0]));
    memmove(c->cardCount + dst, c->cardCount + src, n * sizeof(int));
    memmove(c->problemNames + dst, c->problemNames + src, n * sizeof(char *));
    memcpy(c->cards[to - 1], cards, sizeof(cards));
    c->cardCount[to - 1] = count;
    c->problemNames[to - 1] = name;
    c->problem = to;
    c->card = 1;
    call_back(env, HOST, "problemMoved", "(JII)V", c->id, problem, to);
}

/* the text format of a Notes page in focus goes to the program's font tool bar, every control on */
static void report_format(JNIEnv *env, Context *c)
{
    jclass host;
    jmethodID nameOf;
    jstring face = NULL;
    if (c->problems == 0 || current_card(c)->app != APP_NOTES || (*env)->ExceptionCheck(env)) {
        return;
    }
    host = (*env)->FindClass(env, HOST);
    nameOf = host ? (*env)->GetStaticMethodID(env, host, "getFontNameFromIndex", "(I)Ljava/lang/String;") : NULL;
    if (nameOf) {
        face = (jstring) (*env)->CallStaticObjectMethod(env, host, nameOf, c->format[0]);
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
    call_back(env, "com/ti/et/phoenix/jni/FontFormatStyle", "setFontFormatStyles",
              "(Ljava/lang/String;IZZZZZZZI)V", face, c->format[1], c->format[2] != 0, c->format[3] != 0,
              c->format[4] != 0, c->format[5] != 0, c->format[6] != 0, c->format[7] != 0, JNI_FALSE, 0xFF);
}

/* the items of a question's key (each ended by a line break) as strings: a point's x (column 0)
   or y (column 1) split by a tab, the whole item for any other column */
static jobjectArray key_items(JNIEnv *env, const char *key, int column)
{
    char item[KEY_SIZE];
    const char *p;
    char *tab;
    size_t len;
    jsize n = 0, i;
    jobjectArray items;
    for (p = key; *p; p++) {
        n += *p == '\n';
    }
    items = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"), NULL);
    for (i = 0, p = key; i < n; i++, p += len + 1) {
        len = strcspn(p, "\n");
        memcpy(item, p, len);
        item[len] = '\0';
        tab = strchr(item, '\t');
        if (tab && column == 0) {
            *tab = '\0';
        }
        (*env)->SetObjectArrayElement(env, items, i, (*env)->NewStringUTF(env, tab && column == 1 ? tab + 1 : item));
    }
    return items;
}

/* A question page that takes the focus gets its configuration panel, built as the engine builds
   it through ConfigPanelManager and PhxPanel: one section with the control its type is answered
   with (the items of points or lists, else a math field) holding the key kept so far; the
   controls hand their changes back with this context as handler and the page as data (PhxPanel
   keeps the two it is given the other way round, so they go in as page and context). Another
   page takes the panel down. */
static void config_panel(JNIEnv *env, Context *c)
{
    static int shown = 0;
    Card *card = current_card(c);
    jclass manager, panelClass;
    jobject pane, panel;
    jlong page = c->card;
    int i;
    if ((*env)->ExceptionCheck(env)) {
        return;
    }
    if (card->app != APP_QUESTION || c->readOnly) {
        if (shown) {
            shown = 0;
            call_back(env, CONFIG_PANEL, "destroyConfigPanel", "()V");
        }
        return;
    }
    for (i = 1; i < c->problem; i++) {
        page += c->cardCount[i - 1];
    }
    manager = (*env)->FindClass(env, CONFIG_PANEL);
    panelClass = (*env)->FindClass(env, "com/ti/et/phoenix/gui/PhxPanel");
    if (!manager || !panelClass
            || !(*env)->CallStaticIntMethod(env, manager, (*env)->GetStaticMethodID(env, manager, "createConfigPanel", "()I"))) {
        (*env)->ExceptionClear(env);
        return;
    }
    pane = (*env)->CallStaticObjectMethod(env, manager, (*env)->GetStaticMethodID(env, manager, "addCollapsiblePhxPanel",
            "(Ljava/lang/String;)Lcom/ti/et/phoenix/gui/CollapsiblePhxPanel;"), (*env)->NewStringUTF(env, "Correct Answer"));
    panel = pane ? (*env)->CallObjectMethod(env, pane, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, pane), "getPhxPanel",
            "()Lcom/ti/et/phoenix/gui/PhxPanel;")) : NULL;
    if (!panel) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
        return;
    }
    if (card->type == QUESTION_POINTS || card->type == QUESTION_DROP_POINTS) {
        (*env)->CallObjectMethod(env, panel, (*env)->GetMethodID(env, panelClass, "addCoordinatePointsBox",
                "([Ljava/lang/String;[Ljava/lang/String;JJ)Lcom/ti/et/phoenix/configPanel/CoordinatePoints/CoordinatePointsBox;"),
                key_items(env, card->key, 0), key_items(env, card->key, 1), page, c->id);
    } else if (card->type == QUESTION_LISTS) {
        (*env)->CallObjectMethod(env, panel, (*env)->GetMethodID(env, panelClass, "addMultipleResponseBox",
                "(Ljava/lang/String;[Ljava/lang/String;JJZ)Lcom/ti/et/phoenix/configPanel/view/MultipleResponseBox;"),
                (*env)->NewStringUTF(env, ""), key_items(env, card->key, 2), page, c->id, JNI_TRUE);
    } else {
        (*env)->CallObjectMethod(env, panel, (*env)->GetMethodID(env, panelClass, "add2DEditorTextArea",
                "(IILjava/lang/String;IIJJ)Lcom/ti/et/phoenix/twodeditor/Scrollable2DEditor;"),
                1, 80001, (*env)->NewStringUTF(env, card->key), 0, 0, page, c->id);
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
    shown = 1;
    call_back(env, CONFIG_PANEL, "showconfigPanel", "()V");
}

/* the page in focus goes to the program's page sorter and status bar, and a question's panel shows */
static void report_card(JNIEnv *env, Context *c)
{
    call_back(env, HOST, "focusCard", "(JII)V", c->id, c->problem, c->card);
    report_format(env, c);
    config_panel(env, c);
}

static void apply(JNIEnv *env, Context *c, Edit *e, int forward)
{
    Card *card;
    if (e->kind == EDIT_PUBLISH_VIEW) {
        (*env)->CallVoidMethod(env, e->change, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, e->change),
                                                                   forward ? "Redo" : "Undo", "()V"));
        return;
    }
    card = &c->cards[e->problem - 1][e->card - 1];
    switch (e->kind) {
    case EDIT_CARD_ADD:
    case EDIT_CARD_DELETE:
        if ((e->kind == EDIT_CARD_ADD) == forward) {
            insert_card(env, c, e->problem, e->card, forward ? e->after : e->before);
        } else {
            remove_card(env, c, e->problem, e->card);
        }
        break;
    case EDIT_PROBLEM_ADD:
    case EDIT_PROBLEM_DELETE:
        if ((e->kind == EDIT_PROBLEM_ADD) == forward) {
            insert_problem(env, c, e->problem, e->pages ? e->pages : &e->after, e->pages ? e->pageCount : 1);
        } else {
            remove_problem(env, c, e->problem);
        }
        break;
    case EDIT_CARD_MOVE:
        /* the problem and page it goes to ride in the after page's fields */
        if (forward) {
            move_card(env, c, e->problem, e->card, e->after.app, e->after.layout);
        } else {
            move_card(env, c, e->after.app, e->after.layout, e->problem, e->card);
        }
        break;
    case EDIT_PROBLEM_MOVE:
        move_problem(env, c, forward ? e->problem : e->after.app, forward ? e->after.app : e->problem);
        break;
    case EDIT_GROUP:
    case EDIT_UNGROUP:
        /* grouping takes the next page into this one; ungrouping gives it back */
        *card = forward ? e->after : e->before;
        if ((e->kind == EDIT_GROUP) == forward) {
            remove_card(env, c, e->problem, e->card + 1);
        } else {
            insert_card(env, c, e->problem, e->card + 1, e->other);
        }
        break;
    case EDIT_FORMAT:
        /* the format code and its value before and after ride in the page fields */
        c->format[e->before.layout] = forward ? e->after.app : e->before.app;
        break;
    default:
        *card = forward ? e->after : e->before;
        break;
    }
    if (e->kind >= EDIT_CARD) {
        c->problem = e->problem;
        c->card = e->card;
    }
    c->props[PROP_DIRTY] = 1;
    report_card(env, c);
}

static void report_menu(JNIEnv *env, Context *c);

/* makes a change that Undo takes back, and tells the program which commands are available then */
static void edit(JNIEnv *env, Context *c, int kind, int problem, int card, Card before, Card after)
{
    Edit e;
    memset(&e, 0, sizeof(e));
    if (kind == EDIT_GROUP) {
        e.other = c->cards[problem - 1][card];
    }
    if (kind == EDIT_PROBLEM_DELETE) {
        e.pageCount = c->cardCount[problem - 1];
        e.pages = malloc(e.pageCount * sizeof(Card));
        memcpy(e.pages, c->cards[problem - 1], e.pageCount * sizeof(Card));
    }
    e.kind = kind;
    e.problem = problem;
    e.card = card;
    e.before = before;
    e.after = after;
    if (c->undoCount == MAX_EDITS) {
        memmove(c->undo, c->undo + 1, (MAX_EDITS - 1) * sizeof(Edit));
        c->undoCount--;
    }
    c->undo[c->undoCount++] = e;
    c->redoCount = 0;
    apply(env, c, &e, 1);
    report_menu(env, c);
}

static void undo_redo(JNIEnv *env, Context *c, int forward)
{
    Edit *from = forward ? c->redo : c->undo, *to = forward ? c->undo : c->redo;
    int *fromCount = forward ? &c->redoCount : &c->undoCount, *toCount = forward ? &c->undoCount : &c->redoCount;
    if (*fromCount > 0) {
        Edit e = from[--*fromCount];
        if (e.kind != EDIT_PUBLISH_VIEW) {
            to[(*toCount)++] = e;
        }
        apply(env, c, &e, forward);
        /* a publish view edit may take the engine's edit under it along (undoFunctionN) first */
        if (e.kind == EDIT_PUBLISH_VIEW) {
            to[(*toCount)++] = e;
        }
    }
}

static int is_card_layout(jint command)
{
    return command >= CMD_CARD_LAYOUT && command < CMD_CARD_LAYOUT + CARD_LAYOUTS;
}

static jint command_available(Context *c, jint command)
{
    int first = c->problem == 1 && c->card == 1;
    int last = c->problem == c->problems && c->card == c->cardCount[c->problem - 1];
    Card *card = current_card(c);
    if (c->readOnly && command != CMD_PREV_CARD && command != CMD_NEXT_CARD && command != CMD_COPY
            && command != CMD_GOTO_CARD && command != CMD_SELECT_CARD) {
        return 0;
    }
    switch (command) {
    case CMD_UNDO: return c->undoCount > 0;
    case CMD_REDO: return c->redoCount > 0;
    case CMD_PREV_CARD: return !first;
    case CMD_NEXT_CARD: return !last;
    case CMD_INSERT_CARD: return c->cardCount[c->problem - 1] < MAX_CARDS;
    case CMD_INSERT_PROBLEM: return c->problems < MAX_PROBLEMS;
    case CMD_DELETE_CARD: return total_cards(c) > 1;
    case CMD_DELETE_PROBLEM: return c->problems > 1;
    case CMD_GROUP: return c->card < c->cardCount[c->problem - 1];
    case CMD_UNGROUP: return card->grouped > 0 && c->cardCount[c->problem - 1] < MAX_CARDS;
    case CMD_CUT: case CMD_COPY: case CMD_DELETE: case CMD_DELETE_WIDGET:
    case CMD_SELECT_WIDGET: case CMD_REARRANGE_WIDGET:
        return card->app != 0;
    case CMD_PASTE: return clipboard.app != 0;
    case CMD_GOTO_CARD: case CMD_SELECT_CARD: case CMD_INSERT_APP: case CMD_INSERT_QUESTION: return 1;
    default: return is_card_layout(command);
    }
}

/* tells the program (HostApplication.updateMenu) which of the commands it reads from this report are
   available, 1 for each that is: the page layouts, then the others; the colour commands, which the
   engine does not model, are left out */
static void report_menu(JNIEnv *env, Context *c)
{
    static const jint read[] = { CMD_INSERT_CARD, CMD_INSERT_PROBLEM, CMD_DELETE_WIDGET, CMD_UNDO, CMD_REDO,
                                 CMD_REARRANGE_WIDGET, CMD_SELECT_WIDGET, CMD_GROUP, CMD_UNGROUP };
    jint menus[sizeof(read) / sizeof(read[0]) + CARD_LAYOUTS], flags[sizeof(menus) / sizeof(menus[0])];
    jsize i, n = sizeof(menus) / sizeof(menus[0]);
    jintArray m = (*env)->NewIntArray(env, n), f = (*env)->NewIntArray(env, n);
    for (i = 0; i < n; i++) {
        menus[i] = i < CARD_LAYOUTS ? CMD_CARD_LAYOUT + i : read[i - CARD_LAYOUTS];
        flags[i] = command_available(c, menus[i]);
    }
    (*env)->SetIntArrayRegion(env, m, 0, n, menus);
    (*env)->SetIntArrayRegion(env, f, 0, n, flags);
    call_back(env, HOST, "updateMenu", "(J[I[I)V", c->id, m, f);
    (*env)->DeleteLocalRef(env, m);
    (*env)->DeleteLocalRef(env, f);
}

/* a page with the application, on the current page if it is empty, else on a new page after it */
static void put_app(JNIEnv *env, Context *c, Card app)
{
    Card *card = current_card(c);
    if (card->app == 0) {
        app.layout = card->layout;
        app.grouped = card->grouped;
        edit(env, c, EDIT_CARD, c->problem, c->card, *card, app);
    } else if (c->cardCount[c->problem - 1] < MAX_CARDS) {
        edit(env, c, EDIT_CARD_ADD, c->problem, c->card + 1, app, app);
    }
}

/* a new application for a page; a Question gets a GUID of its own: the engine's start time and
   process, and a count */
static Card new_app(jint app)
{
    static unsigned long long count = 0;
    unsigned long long parts[2];
    Card card;
    memset(&card, 0, sizeof(card));
    card.app = app;
    if (app == APP_QUESTION) {
        parts[0] = ((unsigned long long) time(NULL) << 32) | (unsigned) getpid();
        parts[1] = ++count;
        memcpy(card.guid, parts, GUID_SIZE);
    }
    return card;
}

/* the page at an index counted over the whole document from 1, or NULL */
static Card *card_at(Context *c, int index)
{
    int p;
    for (p = 0; p < c->problems; p++) {
        if (index >= 1 && index <= c->cardCount[p]) {
            return &c->cards[p][index - 1];
        }
        index -= c->cardCount[p];
    }
    return NULL;
}

/* a document made of one page: a question page as its record, another as the document's bytes */
static int write_page(JNIEnv *env, jstring path, Context *c, Card *card)
{
    char record[sizeof(QUESTION_RECORD) + 2 * GUID_SIZE + 1];
    int i, n;
    if (card->app != APP_QUESTION) {
        return write_file(env, path, c->doc, c->docLen);
    }
    n = sprintf(record, "%s", QUESTION_RECORD);
    for (i = 0; i < GUID_SIZE; i++) {
        n += sprintf(record + n, "%02x", card->guid[i]);
    }
    record[n++] = '\n';
    return write_file(env, path, (unsigned char *) record, n);
}

/* 1 if the document's bytes are a question page's record */
static int is_question_record(const unsigned char *doc, long len)
{
    size_t n = strlen(QUESTION_RECORD);
    return len == (long) (n + 2 * GUID_SIZE + 1) && memcmp(doc, QUESTION_RECORD, n) == 0;
}

/* a document read from a question page's record has that question on its page */
static void read_page(Context *c)
{
    size_t n = strlen(QUESTION_RECORD);
    unsigned int byte;
    int i;
    if (!is_question_record(c->doc, c->docLen)) {
        return;
    }
    for (i = 0; i < GUID_SIZE; i++) {
        if (sscanf((char *) c->doc + n + 2 * i, "%2x", &byte) != 1) {
            return;
        }
        c->cards[0][0].guid[i] = (unsigned char) byte;
    }
    c->cards[0][0].app = APP_QUESTION;
}

static void do_command(JNIEnv *env, Context *c, jint command, jint param)
{
    Card none = { 0, 0, 0 };
    Card *card = current_card(c);
    Card changed = *card;
    if (!command_available(c, command)) {
        return;
    }
    switch (command) {
    case CMD_UNDO:
    case CMD_REDO:
        undo_redo(env, c, command == CMD_REDO);
        break;
    case CMD_PREV_CARD:
        if (c->card > 1) {
            c->card--;
        } else {
            c->card = c->cardCount[--c->problem - 1];
        }
        report_card(env, c);
        break;
    case CMD_NEXT_CARD:
        if (c->card < c->cardCount[c->problem - 1]) {
            c->card++;
        } else {
            c->problem++;
            c->card = 1;
        }
        report_card(env, c);
        break;
    case CMD_GOTO_CARD:
    case CMD_SELECT_CARD:
        /* a page counted over the whole document, from 1 */
        if (param >= 1 && param <= total_cards(c)) {
            for (c->problem = 1; param > c->cardCount[c->problem - 1]; c->problem++) {
                param -= c->cardCount[c->problem - 1];
            }
            c->card = param;
        }
        config_panel(env, c);
        break;
    case CMD_INSERT_CARD:
        edit(env, c, EDIT_CARD_ADD, c->problem, c->card + 1, none, none);
        break;
    case CMD_INSERT_PROBLEM:
        edit(env, c, EDIT_PROBLEM_ADD, c->problem + 1, 1, none, none);
        break;
    case CMD_DELETE_CARD:
        if (c->cardCount[c->problem - 1] > 1) {
            edit(env, c, EDIT_CARD_DELETE, c->problem, c->card, *card, none);
        } else {
            edit(env, c, EDIT_PROBLEM_DELETE, c->problem, 1, *card, none);
        }
        break;
    case CMD_DELETE_PROBLEM:
        /* the problem the parameter names with its pages, the current one for 0 */
        edit(env, c, EDIT_PROBLEM_DELETE, param >= 1 && param <= c->problems ? param : c->problem, 1, none, none);
        break;
    case CMD_GROUP:
        changed.grouped += 1 + c->cards[c->problem - 1][c->card].grouped;
        edit(env, c, EDIT_GROUP, c->problem, c->card, *card, changed);
        break;
    case CMD_UNGROUP:
        changed.grouped--;
        edit(env, c, EDIT_UNGROUP, c->problem, c->card, *card, changed);
        break;
    case CMD_COPY:
        clipboard = *card;
        break;
    case CMD_CUT:
    case CMD_DELETE:
    case CMD_DELETE_WIDGET:
        if (command == CMD_CUT) {
            clipboard = *card;
        }
        changed.app = 0;
        edit(env, c, EDIT_CARD, c->problem, c->card, *card, changed);
        break;
    case CMD_PASTE:
        put_app(env, c, clipboard);
        break;
    case CMD_INSERT_APP:
        put_app(env, c, new_app(param));
        break;
    case CMD_INSERT_QUESTION:
        /* the question picker's question, of the type the parameter names */
        changed = new_app(APP_QUESTION);
        changed.type = param;
        put_app(env, c, changed);
        break;
    default:
        if (is_card_layout(command)) {
            /* the layout menu sends the first layout command with the chosen layout's as parameter */
            changed.layout = (is_card_layout(param) ? param : command) - CMD_CARD_LAYOUT;
            edit(env, c, EDIT_CARD, c->problem, c->card, *card, changed);
        }
        break;
    }
    report_menu(env, c);
}

/* com.ti.eps.assessment.AssessmentReader */
JNIEXPORT jobject JNICALL Java_com_ti_eps_assessment_AssessmentReader_readAssessmentFileN(JNIEnv *env, jclass cls, jstring filename)
{
    long len;
    unsigned char *text = read_file(env, filename, &len);
    /* a poll document's question comes out as the question XML of an open question of its GUID */
    if (text && is_question_record(text, len)) {
        char *xml = malloc(sizeof(QUESTION_XML) + 2 * GUID_SIZE);
        len = sprintf(xml, QUESTION_XML, (char *) text + strlen(QUESTION_RECORD));
        free(text);
        text = (unsigned char *) xml;
    }
    return text ? (*env)->NewDirectByteBuffer(env, text, len) : NULL;
}
JNIEXPORT void JNICALL Java_com_ti_eps_assessment_AssessmentReader_freeQuestionBufferN(JNIEnv *env, jclass cls, jobject buffer) { free((*env)->GetDirectBufferAddress(env, buffer)); }

/* com.ti.et.phoenix.gui.PhxPanel */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_gui_PhxPanel_NotifyIndexedCallbackN(JNIEnv *env, jclass cls, jobject pComponent, jlong handler, jlong data, jint eventType, jint index) { }
/* a string of the program as a C string in the buffer, cut to its size */
static void get_string(JNIEnv *env, jstring s, char *buffer, size_t size)
{
    char *chars = copy_string(env, s);
    snprintf(buffer, size, "%s", chars ? chars : "");
    free(chars);
}

JNIEXPORT void JNICALL Java_com_ti_et_phoenix_gui_PhxPanel_NotifyCallbackN(JNIEnv *env, jclass cls, jobject pComponent, jlong handler, jlong data, jint eventType)
{
    /* a control of a question's configuration panel (handler: the context, data: the page) changed:
       its item buttons add an item after theirs or delete theirs, and the question keeps its key */
    Context *c;
    Card *card;
    char x[KEY_SIZE], y[KEY_SIZE], line[2 * KEY_SIZE + 2], key[KEY_SIZE] = "";
    int points, rows, i, index;
    size_t n = 0;
    for (c = contexts; c && c->id != handler; c = c->next) ;
    card = c ? card_at(c, (int) data) : NULL;
    if (!card || card->app != APP_QUESTION) {
        return;
    }
    points = card->type == QUESTION_POINTS || card->type == QUESTION_DROP_POINTS;
    /* the control of the page's type, not one left from a page that was there before */
    if (!(*env)->IsInstanceOf(env, pComponent, (*env)->FindClass(env, points ? "com/ti/et/phoenix/configPanel/CoordinatePoints/CoordinatePointsBox"
            : card->type == QUESTION_LISTS ? "com/ti/et/phoenix/configPanel/view/MultipleResponseBox" : "com/ti/et/phoenix/twodeditor/Scrollable2DEditor"))) {
        return;
    }
    if (!points && card->type != QUESTION_LISTS) {
        get_string(env, (jstring) (*env)->CallStaticObjectMethod(env, cls, (*env)->GetStaticMethodID(env, cls, "get2DEditorTextAreaExpr",
                   "(Lcom/ti/et/phoenix/twodeditor/Scrollable2DEditor;)Ljava/lang/String;"), pComponent), card->key, KEY_SIZE);
        return;
    }
    index = (*env)->CallIntMethod(env, pComponent, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, pComponent), "getCurrentIndex", "()I"));
    rows = (*env)->CallIntMethod(env, pComponent, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, pComponent), "getTotalRows", "()I"));
    if (eventType == EVENT_ITEM_ADD && points) {
        (*env)->CallStaticVoidMethod(env, cls, (*env)->GetStaticMethodID(env, cls, "addCoordinatePointsBoxItem",
                "(Lcom/ti/et/phoenix/configPanel/CoordinatePoints/CoordinatePointsBox;Ljava/lang/String;Ljava/lang/String;I)V"),
                pComponent, (*env)->NewStringUTF(env, ""), (*env)->NewStringUTF(env, ""), index + 1);
    } else if (eventType == EVENT_ITEM_ADD) {
        (*env)->CallStaticVoidMethod(env, cls, (*env)->GetStaticMethodID(env, cls, "addMultipleResponseBoxItem",
                "(Lcom/ti/et/phoenix/configPanel/view/MultipleResponseBox;Ljava/lang/String;IZ)V"),
                pComponent, (*env)->NewStringUTF(env, ""), index + 1, JNI_TRUE);
    } else if (eventType == EVENT_ITEM_DELETE && rows > 1) {
        (*env)->CallStaticVoidMethod(env, cls, (*env)->GetStaticMethodID(env, cls, points ? "deleteCoordinatePointsBoxItem" : "deleteMultipleResponseBoxItem",
                points ? "(Lcom/ti/et/phoenix/configPanel/CoordinatePoints/CoordinatePointsBox;I)V"
                       : "(Lcom/ti/et/phoenix/configPanel/view/MultipleResponseBox;I)V"), pComponent, index);
    }
    rows = (*env)->CallIntMethod(env, pComponent, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, pComponent), "getTotalRows", "()I"));
    /* the items one a line, as many whole ones as the key holds */
    for (i = 0; i < rows && !(*env)->ExceptionCheck(env); i++) {
        if (points) {
            jmethodID item = (*env)->GetStaticMethodID(env, cls, "getCoordinatePointsBoxItemExpression",
                    "(Lcom/ti/et/phoenix/configPanel/CoordinatePoints/CoordinatePointsBox;II)Ljava/lang/String;");
            get_string(env, (jstring) (*env)->CallStaticObjectMethod(env, cls, item, pComponent, i, 0), x, KEY_SIZE);
            get_string(env, (jstring) (*env)->CallStaticObjectMethod(env, cls, item, pComponent, i, 1), y, KEY_SIZE);
            snprintf(line, sizeof(line), "%s\t%s\n", x, y);
        } else {
            get_string(env, (jstring) (*env)->CallStaticObjectMethod(env, cls, (*env)->GetStaticMethodID(env, cls, "getMultipleResponseBoxItemExpression",
                       "(Lcom/ti/et/phoenix/configPanel/view/MultipleResponseBox;I)Ljava/lang/String;"), pComponent, i), x, KEY_SIZE);
            snprintf(line, sizeof(line), "%s\n", x);
        }
        if (n + strlen(line) < KEY_SIZE) {
            strcpy(key + n, line);
            n += strlen(line);
        }
    }
    memcpy(card->key, key, KEY_SIZE);
}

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
    read_page(c);
    currentContext = c->id;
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
    currentContext = context(mCalcPtr)->id;
    return 0;
}
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_document_model_Document_newDocumentSetViewN(JNIEnv *env, jobject self, jlong mCalcPtr, jint width, jint height, jlong callback, jboolean deviceMode, jint view)
{
    set_document(context(mCalcPtr), NULL, 0);
    currentContext = context(mCalcPtr)->id;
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
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_submitPollAnswerN(JNIEnv *env, jclass cls, jlong answer)
{
    /* the program hands the poll document's execution context; its page's question and answer go
       back to the program as the GUID in hex followed by the answer */
    Card *card = current_card(context(answer));
    char prompt[2 * GUID_SIZE + ANSWER_SIZE];
    jmethodID transmit = (*env)->GetStaticMethodID(env, cls, "transmitResponse", "(Ljava/lang/String;Z)I");
    int i;
    if (card->app != APP_QUESTION || !transmit) {
        return -1;
    }
    for (i = 0; i < GUID_SIZE; i++) {
        sprintf(prompt + 2 * i, "%02x", card->guid[i]);
    }
    strcpy(prompt + 2 * GUID_SIZE, card->answer);
    (*env)->CallStaticIntMethod(env, cls, transmit, (*env)->NewStringUTF(env, prompt), JNI_TRUE);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
        return -1;
    }
    return 0;
}
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_deviceTypeChangedN(JNIEnv *env, jclass cls) { }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_getCurrentWidgetTypeN(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_activateCurrentViewN(JNIEnv *env, jclass cls, jlong execContext)
{
    currentContext = activatedContext = context(execContext)->id;
    report_menu(env, context(execContext));
}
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
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_ProcessEventN(JNIEnv *env, jclass cls, jlong ec, jobject pEventData)
{
    Context *c = context(ec);
    Card *card = current_card(c);
    jint what = 0, key = 0;
    size_t n = strlen(card->answer);
    if (pEventData) {
        jclass eventClass = (*env)->GetObjectClass(env, pEventData);
        jintArray args = (jintArray) (*env)->GetObjectField(env, pEventData, (*env)->GetFieldID(env, eventClass, "args", "[I"));
        what = (*env)->GetIntField(env, pEventData, (*env)->GetFieldID(env, eventClass, "what", "I"));
        if (args && (*env)->GetArrayLength(env, args) > 0) {
            (*env)->GetIntArrayRegion(env, args, 0, 1, &key);
        }
    }
    if (what == EVENT_PLUS_KEY || what == EVENT_MINUS_KEY) {
        key = what == EVENT_PLUS_KEY ? '+' : '-';
        what = EVENT_KEY;
    }
    if (what == EVENT_KEY && card->app == APP_QUESTION && !c->readOnly) {
        /* a character typed on the question adds to its answer, a backspace takes one off */
        if (key == '\b' && n > 0) {
            card->answer[n - 1] = '\0';
        } else if (key >= ' ' && key < 127 && n < ANSWER_SIZE - 1) {
            card->answer[n] = (char) key;
        }
        return 0;
    }
    if (what == EVENT_UNDO_KEY || what == EVENT_REDO_KEY) {
        do_command(env, c, what == EVENT_UNDO_KEY ? CMD_UNDO : CMD_REDO, 0);
    } else if (what == EVENT_INPUT && current_card(c)->app != 0 && !c->readOnly) {
        /* input to the page's application changes the document */
        edit(env, c, EDIT_INPUT, c->problem, c->card, *current_card(c), *current_card(c));
    }
    return 0;
}
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_IsCommandAvailable(JNIEnv *env, jclass cls, jlong ec, jint command, jint param) { return command_available(context(ec), command); }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_DoCommandN(JNIEnv *env, jclass cls, jlong ec, jint command, jint param)
{
    Context *c = context(ec);
    if (command == CMD_INSERT_APP && param == APP_SCRIPT && c->script == 0) {
        c->script = ++lastScriptId;
    }
    do_command(env, c, command, param);
    return 0;
}
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_MoveCard(JNIEnv *env, jclass cls, jlong ec, jint problem, jint oldIndex, jint problem2, jint newIndex)
{
    /* the new place counts the pages once the page has left; a problem keeps at least one page */
    Context *c = context(ec);
    Card none = { 0, 0, 0 }, to = { 0, 0, 0 };
    if (!c->readOnly && problem >= 1 && problem <= c->problems && problem2 >= 1 && problem2 <= c->problems
            && oldIndex >= 1 && oldIndex <= c->cardCount[problem - 1]
            && newIndex >= 1 && newIndex <= c->cardCount[problem2 - 1] + (problem != problem2)
            && (problem == problem2 ? newIndex != oldIndex
                                    : c->cardCount[problem - 1] > 1 && c->cardCount[problem2 - 1] < MAX_CARDS)) {
        to.app = problem2;
        to.layout = newIndex;
        edit(env, c, EDIT_CARD_MOVE, problem, oldIndex, none, to);
    }
    return 0;
}
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_MoveProblem(JNIEnv *env, jclass cls, jlong ec, jint OldIndex, jint NewIndex)
{
    Context *c = context(ec);
    Card none = { 0, 0, 0 }, to = { 0, 0, 0 };
    if (!c->readOnly && OldIndex >= 1 && OldIndex <= c->problems && NewIndex >= 1 && NewIndex <= c->problems
            && OldIndex != NewIndex) {
        to.app = NewIndex;
        edit(env, c, EDIT_PROBLEM_MOVE, OldIndex, 1, none, to);
    }
    return 0;
}
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetIntegerProperty(JNIEnv *env, jclass cls, jlong ec, jint nObject, jint Property)
{
    Context *c = context(ec);
    int i, overall = c->card;
    if (nObject == 0) {
        switch (Property) {
        case PROP_PAGES: return total_cards(c);
        case PROP_CURRENT_PROBLEM: return c->problem;
        case PROP_CURRENT_CARD_IN_PROBLEM: return c->card;
        case PROP_CURRENT_CARD:
            for (i = 1; i < c->problem; i++) {
                overall += c->cardCount[i - 1];
            }
            return overall;
        case PROP_PROBLEMS: return c->problems;
        default: return Property >= 0 && Property < PROP_COUNT ? c->props[Property] : 0;
        }
    }
    /* a problem: its card count */
    return Property == PROP_PROBLEM_CARDS && nObject <= c->problems ? c->cardCount[nObject - 1] : 0;
}
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_SetSystemSettings(JNIEnv *env, jclass cls, jobject settings) { set_global(env, &systemSettings, settings); }
/* a new object of the class of the given one with the same field values: the engine keeps and
   hands out the values of settings, never the program's own objects */
static jobject copy_object(JNIEnv *env, jobject from)
{
    jclass cls = (*env)->GetObjectClass(env, from);
    jclass classClass = (*env)->FindClass(env, "java/lang/Class");
    jclass fieldClass = (*env)->FindClass(env, "java/lang/reflect/Field");
    jmethodID getModifiers = (*env)->GetMethodID(env, fieldClass, "getModifiers", "()I");
    jmethodID setAccessible = (*env)->GetMethodID(env, fieldClass, "setAccessible", "(Z)V");
    jmethodID get = (*env)->GetMethodID(env, fieldClass, "get", "(Ljava/lang/Object;)Ljava/lang/Object;");
    jmethodID set = (*env)->GetMethodID(env, fieldClass, "set", "(Ljava/lang/Object;Ljava/lang/Object;)V");
    jobject to = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
    jobjectArray fields = (jobjectArray) (*env)->CallObjectMethod(env, cls,
            (*env)->GetMethodID(env, classClass, "getDeclaredFields", "()[Ljava/lang/reflect/Field;"));
    jsize i, n = fields ? (*env)->GetArrayLength(env, fields) : 0;
    for (i = 0; i < n && to && !(*env)->ExceptionCheck(env); i++) {
        jobject field = (*env)->GetObjectArrayElement(env, fields, i);
        if (((*env)->CallIntMethod(env, field, getModifiers) & 0x18) == 0) { /* neither static nor final */
            (*env)->CallVoidMethod(env, field, setAccessible, JNI_TRUE);
            (*env)->CallVoidMethod(env, field, set, to, (*env)->CallObjectMethod(env, field, get, from));
        }
        (*env)->DeleteLocalRef(env, field);
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
        return from;
    }
    return to;
}

JNIEXPORT jobject JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetDocumentSettings(JNIEnv *env, jclass cls, jlong ec)
{
    Context *c = context(ec);
    if (!c->settings) {
        if (systemSettings) {
            /* a document starts with the values of the system settings */
            set_global(env, &c->settings, copy_object(env, systemSettings));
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
    return copy_object(env, c->settings);
}
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_SetDocumentSettings(JNIEnv *env, jclass cls, jlong ec, jobject settings, jboolean pDefault) { set_global(env, &context(ec)->settings, settings ? copy_object(env, settings) : NULL); }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_SetIntegerProperty(JNIEnv *env, jclass cls, jlong ec, jint nObject, jint Property, jint value)
{
    /* the callers pass the document property and its value: (ec, property, value, 0) */
    Context *c = context(ec);
    if (nObject >= 0 && nObject < PROP_COUNT) {
        c->props[nObject] = Property;
    }
    return 0;
}
/* the catalog's strings, by the resource ids of the Catalog*ResIds tables (ids unique over the
   'ctlg' and 'math' string modules); other ids give an empty string */
static const struct { int id; const char *text; } catalogStrings[] = {
    { 1, "abs(" }, { 2, "sqrt(" }, { 3, "log(" }, { 4, "+" }, { 5, "*" }, { 6, "\xe2\x96\xba" },
    { 7, "_m" }, { 8, "_km" }, { 9, "sqrt(" },
    { 101, "abs(Value)\nAbsolute value" }, { 102, "sqrt(Value)\nSquare root" }, { 103, "log(Value)\nLogarithm" },
    { 301, "Arithmetic" }, { 311, "+ Add" }, { 312, "Value1 + Value2\nSum" }, { 313, "* Multiply" },
    { 314, "Value1 * Value2\nProduct" },
    { 401, "Convert to unit" }, { 402, "Length" }, { 411, "Metre" }, { 412, "Kilometre" },
    { 501, "Square root template" },
    { 601, "Square root" }, { 602, "Pi" }, { 603, "Less than or equal" },
};
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetString(JNIEnv *env, jclass cls, jint MaxLength, jint StrId)
{
    size_t i;
    for (i = 0; i < sizeof catalogStrings / sizeof catalogStrings[0]; i++) {
        if (catalogStrings[i].id == StrId) {
            return (*env)->NewStringUTF(env, catalogStrings[i].text);
        }
    }
    return (*env)->NewStringUTF(env, "");
}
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
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_AsyncCallback(JNIEnv *env, jclass cls, jlong callback, jlong dataref) { }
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
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_SetReadOnlyMode(JNIEnv *env, jclass cls, jlong ec, jint nProb) { context(ec)->readOnly = nProb; }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_SetWillBeReadOnlyMode(JNIEnv *env, jclass cls, jlong ec, jint nProb) { }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetReadOnlyMode(JNIEnv *env, jclass cls, jlong ec) { return context(ec)->readOnly; }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_SetBoldnessFactor(JNIEnv *env, jclass cls, jlong ec, jint boldFactor) { context(ec)->boldness = boldFactor; }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetBoldnessFactor(JNIEnv *env, jclass cls, jlong ec) { return context(ec)->boldness; }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_AddDocCopyright(JNIEnv *env, jclass cls, jlong ec, jint nYear, jstring szHolder, jstring szNotice, jstring szSpecialNotice, jstring szAuthor)
{
    /* the callers pass the type, author, year, owner and comments in this order */
    Context *c = context(ec);
    jstring values[4];
    int i;
    values[0] = szHolder;
    values[1] = szNotice;
    values[2] = szSpecialNotice;
    values[3] = szAuthor;
    for (i = 0; i < 4; i++) {
        set_string(env, &c->copyright[i], values[i]);
    }
    c->copyrightType = nYear;
    c->props[PROP_DIRTY] = 1;
}
JNIEXPORT jobject JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetDocCopyright(JNIEnv *env, jclass cls, jlong ec)
{
    /* a record of the document's copyright; its texts stay null until the document has one */
    static const char *setters[4] = { "setAuthor", "setYear", "setOwner", "setComments" };
    Context *c = context(ec);
    jclass recordClass = (*env)->FindClass(env, "com/ti/et/phoenix/document/model/CopyrightRecord");
    jobject record;
    int i;
    if (!recordClass) {
        return NULL;
    }
    record = (*env)->NewObject(env, recordClass, (*env)->GetMethodID(env, recordClass, "<init>", "()V"));
    if (!record) {
        return NULL;
    }
    (*env)->CallVoidMethod(env, record, (*env)->GetMethodID(env, recordClass, "setType", "(I)V"), c->copyrightType);
    for (i = 0; i < 4; i++) {
        if (c->copyright[i]) {
            (*env)->CallVoidMethod(env, record, (*env)->GetMethodID(env, recordClass, setters[i], "(Ljava/lang/String;)V"),
                                   (*env)->NewStringUTF(env, c->copyright[i]));
        }
    }
    return record;
}
JNIEXPORT jboolean JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_loadImageN(JNIEnv *env, jclass cls, jobject converter) { return JNI_FALSE; }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_IsScratchPadOpen(JNIEnv *env, jclass cls, jlong ec) { return 0; }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_LibsInitLibraryManagerN(JNIEnv *env, jclass cls) { }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_LibsNotifyUtilitiesPanelFocusN(JNIEnv *env, jclass cls) { }
/* Numbers in an expression, read left to right; ok turns 0 at anything that is not a number. */
typedef struct { const char *p; int ok; } Reader;

static void skip_blanks(Reader *r) { while (*r->p == ' ') r->p++; }

static int take(Reader *r, const char *sign)
{
    size_t n = strlen(sign);
    skip_blanks(r);
    if (strncmp(r->p, sign, n) != 0) return 0;
    r->p += n;
    return 1;
}

/* '-' or the engine's minus sign U+2212 */
static int take_minus(Reader *r) { return take(r, "-") || take(r, "\xE2\x88\x92"); }

static double read_sum(Reader *r);

static double read_number(Reader *r)
{
    double v = 0, scale = 1;
    int digits = 0;
    while (*r->p >= '0' && *r->p <= '9') { v = v * 10 + (*r->p++ - '0'); digits++; }
    if (*r->p == '.') {
        r->p++;
        while (*r->p >= '0' && *r->p <= '9') { scale /= 10; v += (*r->p++ - '0') * scale; digits++; }
    }
    if (!digits) r->ok = 0;
    return v;
}

static double read_primary(Reader *r)
{
    double v;
    skip_blanks(r);
    if (strncmp(r->p, "approx(", 7) == 0) r->p += 6;
    else if (strncmp(r->p, "exact(", 6) == 0) r->p += 5;
    if (take(r, "(")) {
        v = read_sum(r);
        if (!take(r, ")")) r->ok = 0;
        return v;
    }
    return read_number(r);
}

static double read_signed(Reader *r);

static double read_power(Reader *r)
{
    double base = read_primary(r), v = 1, e;
    long i;
    if (!take(r, "^")) return base;
    e = read_signed(r);
    if (e != (long) e || e > 1000 || e < -1000) { r->ok = 0; return 0; }
    for (i = 0; i < (e < 0 ? -e : e); i++) v *= base;
    return e < 0 ? 1 / v : v;
}

static double read_signed(Reader *r) { return take_minus(r) ? -read_signed(r) : read_power(r); }

static double read_product(Reader *r)
{
    double v = read_signed(r);
    for (;;) {
        if (take(r, "*")) v *= read_signed(r);
        else if (take(r, "/")) v /= read_signed(r);
        else return v;
    }
}

static double read_sum(Reader *r)
{
    double v = read_product(r);
    for (;;) {
        if (take(r, "+")) v += read_product(r);
        else if (take_minus(r)) v -= read_product(r);
        else return v;
    }
}

/* Writes the value of a numeric expression or comparison to out; 0 when it is not one. */
static int evaluate_numbers(const char *text, char *out, size_t size)
{
    static const char *relations[] = { "<=", ">=", "\xE2\x89\xA0", "=", "<", ">" };
    Reader r = { text, 1 };
    double a = read_sum(&r), b;
    int i, truth;
    char *comma;
    for (i = 0; i < 6 && !take(&r, relations[i]); i++) ;
    if (i < 6) {
        b = read_sum(&r);
        truth = i == 0 ? a <= b : i == 1 ? a >= b : i == 2 ? a != b : i == 3 ? a == b : i == 4 ? a < b : a > b;
    }
    skip_blanks(&r);
    if (!r.ok || *r.p) return 0;
    if (i < 6) snprintf(out, size, "%s", truth ? "true" : "false");
    else if (a != a || a - a != 0) snprintf(out, size, "undef");
    else snprintf(out, size, "%.12g", a);
    if ((comma = strchr(out, ',')) != NULL) *comma = '.';
    return 1;
}

static jstring evaluate(JNIEnv *env, jstring expression)
{
    char value[64];
    const char *text;
    int known;
    if (expression == NULL) return NULL;
    text = (*env)->GetStringUTFChars(env, expression, NULL);
    known = evaluate_numbers(text, value, sizeof value);
    (*env)->ReleaseStringUTFChars(env, expression, text);
    return known ? (*env)->NewStringUTF(env, value) : expression;
}

JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_evalExpression(JNIEnv *env, jclass cls, jstring expression) { return evaluate(env, expression); }
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_evalExpressionWithSettings(JNIEnv *env, jclass cls, jstring expression, jobject settings) { return evaluate(env, expression); }
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_simplifyExpression(JNIEnv *env, jclass cls, jstring expression) { return expression; }
JNIEXPORT jbyteArray JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_getC1WidgetGuidBytes(JNIEnv *env, jclass cls, jlong ec, jint cardIdx, jint widgetIdx)
{
    /* a page holds one application: its question is widget 1 */
    Card *card = card_at(context(ec), cardIdx);
    jbyteArray guid;
    if (!card || card->app != APP_QUESTION || widgetIdx != 1) {
        return NULL;
    }
    guid = (*env)->NewByteArray(env, GUID_SIZE);
    (*env)->SetByteArrayRegion(env, guid, 0, GUID_SIZE, (jbyte *) card->guid);
    return guid;
}
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_copyCurrentPageToNewDocumentN(JNIEnv *env, jclass cls, jstring path, jstring name)
{
    Context *c = context(activatedContext);
    write_page(env, path, c, current_card(c));
}
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_addCurrentPageToNewProblemInDocN(JNIEnv *env, jclass cls, jlong ec, jstring title) { return 0; }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_extractLastPageToNewQuickPollDocN(JNIEnv *env, jclass cls, jlong ec, jstring name)
{
    Context *c = context(ec);
    return write_page(env, name, c, &c->cards[c->problems - 1][c->cardCount[c->problems - 1] - 1]) ? 0 : -1;
}
JNIEXPORT jboolean JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_getQuestionGraphImageN(JNIEnv *env, jclass cls, jbyteArray guid, jlong gcPtr, jobject ws) { return JNI_FALSE; }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_getQuestionGraphSettingsN(JNIEnv *env, jclass cls, jbyteArray guid, jobject ws) { }
JNIEXPORT jboolean JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_is2dTemplateActive(JNIEnv *env, jclass cls) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_isSymbolPalleteActive(JNIEnv *env, jclass cls) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_isScratchpadActive(JNIEnv *env, jclass cls) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_isPTTEnabled(JNIEnv *env, jclass cls) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_getImageQuestionLabelHighlightedN(JNIEnv *env, jclass cls, jbyteArray guid, jlong gcPtr, jint dontCareParm) { return JNI_FALSE; }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetDefaultCurrentFontFormatN(JNIEnv *env, jclass cls) { report_format(env, context(currentContext)); }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_setTextFontFormatN(JNIEnv *env, jclass cls, jint format, jint value)
{
    /* the text of the Notes page in focus takes the format */
    Context *c = context(currentContext);
    Card before = { 0, 0, 0 }, after = { 0, 0, 0 };
    if (current_card(c)->app == APP_NOTES && !c->readOnly && format >= 0 && format < FORMATS
            && c->format[format] != value) {
        before.layout = format;
        before.app = c->format[format];
        after.app = value;
        edit(env, c, EDIT_FORMAT, c->problem, c->card, before, after);
    }
}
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
/* the Java side has made the change already: it is only kept for Undo */
static void add_publish_view_edit(JNIEnv *env, jobject change)
{
    Context *c = context(currentContext);
    if (c->undoCount == MAX_EDITS) {
        memmove(c->undo, c->undo + 1, (MAX_EDITS - 1) * sizeof(Edit));
        c->undoCount--;
    }
    memset(&c->undo[c->undoCount], 0, sizeof(Edit));
    c->undo[c->undoCount].kind = EDIT_PUBLISH_VIEW;
    c->undo[c->undoCount++].change = (*env)->NewGlobalRef(env, change);
    c->redoCount = 0;
}
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_PublishViewWrapper_AddPVSimpleGenericActionN(JNIEnv *env, jobject self, jobject cuae) { add_publish_view_edit(env, cuae); return 0; }
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_PublishViewWrapper_AddPVDoubleGenericActionN(JNIEnv *env, jobject self, jobject cuae) { add_publish_view_edit(env, cuae); return 0; }
/* a publish view edit's Undo and Redo take back or make again the engine's own edit paired with it */
static void paired_edit(JNIEnv *env, int forward)
{
    Context *c = context(currentContext);
    Edit *from = forward ? c->redo : c->undo;
    int count = forward ? c->redoCount : c->undoCount;
    if (count > 0 && from[count - 1].kind != EDIT_PUBLISH_VIEW) {
        undo_redo(env, c, forward);
    }
}
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_PublishViewWrapper_undoFunctionN(JNIEnv *env, jobject self, jlong handle) { paired_edit(env, 0); }
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_PublishViewWrapper_redoFunctionN(JNIEnv *env, jobject self, jlong handle) { paired_edit(env, 1); }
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

