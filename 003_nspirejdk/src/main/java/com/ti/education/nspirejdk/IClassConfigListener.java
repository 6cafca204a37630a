package com.ti.education.nspirejdk;

/**
 * Listens to changes of the class configuration (class start and end, name format, showing answers).
 */
public interface IClassConfigListener {

    public void classStarted();

    public void classEnded();

    public void nameFormatChanged();

    /**
     * The new setting is passed in, so listeners need not query it.
     */
    public void showingCorrectChanged(boolean isShowingCorrect);
}
