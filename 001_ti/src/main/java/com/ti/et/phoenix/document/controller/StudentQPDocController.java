/*
 * A document controller for a student QP document that records whether close succeeded and skips
 * cleanUp after a successful close. It also holds an auto-closing flag that callers set and read.
 */
package com.ti.et.phoenix.document.controller;

import com.ti.et.phoenix.app.IDocumentApplication;

import javax.swing.Icon;

public class StudentQPDocController extends DocController {

    public StudentQPDocController(IDocumentApplication aApp, Icon aIcon) {
        super(aApp, false, aIcon, 0);
    }

    private volatile boolean isStudentQPAutoClosing = false;

    private volatile boolean isStudentQPClosed = false;

    @Override
    public boolean close() {
        isStudentQPClosed = super.close();
        return isStudentQPClosed;
    }

    @Override
    public void cleanUp() {
        // cleanUp runs only if close was never called or returned false.
        if (!isStudentQPClosed) {
            super.cleanUp();
        }
    }

    @Override
    public boolean isStudentQP() {
        return true;
    }

    public void setIsStudentQPAutoClosing(boolean isClosing) {
        isStudentQPAutoClosing = isClosing;
    }

    public boolean isStudentQPAutoClosing() {
        return isStudentQPAutoClosing;
    }

    public boolean isStudentQPClosed() {
        return isStudentQPClosed;
    }
}
