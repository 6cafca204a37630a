/*
 * Evaluates expression strings through ApplWrapper, always on the Swing event dispatch thread.
 * Both eval overloads follow one pattern: null and empty input are handed back unchanged, the
 * native call is wrapped in a Runnable that writes into a one-element array, and that Runnable
 * runs directly on the EDT or is passed to invokeAndWait while the calling thread blocks until it
 * finishes.
 */
package com.ti.et.nav.math;

import com.ti.education.nspirejdk.math.IMathEngine;
import com.ti.education.nspirejdk.math.TIMathException;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.settings.Settings;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * Math Engine for the TI-Nspire CAS that uses Phoenix to do the evaluation.
 */
public class TINSpireCASMathEngine implements IMathEngine {

    @Override
    public String eval(final String s) throws TIMathException {
        // A null expression short-circuits to null and never reaches the EDT.
        if (null == s) {
            return null;
        }

        if (s.length() == 0) {
            return s;
        }

        // A one-element array is the mutable holder the anonymous Runnable can write to, since it
        // may only capture effectively final locals; invokeAndWait makes the write visible to this
        // thread once it returns.
        final String[] result = {null};

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                result[0] = ApplWrapper.evalExpression(s);
            }
        };

        // Evaluate on EDT always
        if (SwingUtilities.isEventDispatchThread()) {
            // Runs inline when already on the EDT, because invokeAndWait throws an Error if called
            // from the dispatch thread itself.
            runnable.run();
        } else {
            try {
                // Blocks until the EDT has run the evaluation, so result[0] is filled in before
                // the return below.
                SwingUtilities.invokeAndWait(runnable);
            } catch (InterruptedException ex) {
                // Both checked failures are rethrown unchecked rather than as TIMathException, so
                // callers catching only TIMathException will not see them.
                throw new RuntimeException("Interrupted", ex);
            } catch (InvocationTargetException ex) {
                throw new RuntimeException("ITE", ex);
            }
        }

        // Null if the Runnable never assigned a value.
        return result[0];
    }

    @Override
    public String eval(final String s, final Object ds) throws TIMathException {
        if (null == s) {
            return null;
        }

        if (s.length() == 0) {
            return s;
        }

        // Any non-Settings argument, null included, returns the input text unevaluated rather than
        // falling back to the settings-free overload.
        if (!(ds instanceof Settings)) {
            return s;
        }

        final String[] result = {null};

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The cast cannot fail here because the instanceof check above already passed on
                // the calling thread.
                result[0] = ApplWrapper.evalExpressionWithSettings(s, (Settings) ds);
            }
        };

        // Evaluate on EDT always
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(runnable);
            } catch (InterruptedException ex) {
                throw new RuntimeException("Interrupted", ex);
            } catch (InvocationTargetException ex) {
                throw new RuntimeException("ITE", ex);
            }
        }

        return result[0];
    }

    @Override
    public String getName() {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public void release() throws TIMathException {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public void setDefaultModes() {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public String[] eval(String[] sArray) throws TIMathException {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public Computation getComputationMode() {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public void setComputationMode(Computation newMode) {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public Complex getComplexMode() {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public void setComplexMode(Complex newMode) {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public AngleFormat getAngleFormatMode() {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public void setAngleFormatMode(AngleFormat newMode) {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public NumberFormat getNumberFormatMode() {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public void setNumberFormatMode(NumberFormat newMode) {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public Units getUnitsMode() {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public void setUnitsMode(Units newMode) {
        throw new RuntimeException("Not implemented");
    }
}
