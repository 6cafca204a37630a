package com.ti.et.phoenix.settings;

/**
 * Window settings of a question's graph, filled in by the engine (ApplWrapper.getQuestionGraphSettings
 * and getQuestionGraphImage).
 */
public class WindowSettings {
}
