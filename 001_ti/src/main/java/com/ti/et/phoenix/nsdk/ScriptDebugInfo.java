package com.ti.et.phoenix.nsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * The debug details of one script: its breakpoints, as editor lines (from 0), and the line the
 * engine last stopped at (from 1, as the engine counts; 0 or less when it is not stopped).
 */
public class ScriptDebugInfo {

	/**
	 * Sorted and without duplicates, so getBreakPointList answers each line once, in order.
	 */
	private final TreeSet<Integer> breakpoints = new TreeSet<Integer>();

	private int currentStopLine;

	public synchronized void addBreakpoint(int line) {
		breakpoints.add(line);
	}

	/** Adds the engine's breakpoints, which count lines from 1. */
	public synchronized void addBreakpoints(int[] engineLines) {
		for (int line : engineLines) {
			breakpoints.add(line - 1);
		}
	}

	public synchronized void removeBreakpoint(int line) {
		breakpoints.remove(line);
	}

	public synchronized boolean containsBreakpoint(int line) {
		return breakpoints.contains(line);
	}

	public synchronized List<Integer> getBreakPointList() {
		return new ArrayList<Integer>(breakpoints);
	}

	public int getCurrentStopLine() {
		return currentStopLine;
	}

	public void setCurrentStopLine(int currentStopLine) {
		this.currentStopLine = currentStopLine;
	}

	/**
	 * Moves the breakpoints after startLine by numLines in the given direction (1 for inserted
	 * lines, -1 for deleted ones); breakpoints on deleted lines go. Answers whether any moved.
	 */
	public synchronized boolean updateBreakpoints(int startLine, int numLines, int direction) {
		TreeSet<Integer> moved = new TreeSet<Integer>();
		boolean changed = false;
		// Example: breakpoints {2, 5, 9}, startLine 3, numLines 2; inserting gives {2, 7, 11},
		// deleting drops 5 and gives {2, 7}.
		for (int line : breakpoints) {
			if (line <= startLine) {
				moved.add(line);
			} else if (direction < 0 && line <= startLine + numLines) {
				changed = true;
			} else {
				moved.add(line + direction * numLines);
				changed = true;
			}
		}
		// The set is rebuilt, because changing a TreeSet while iterating it throws
		// ConcurrentModificationException.
		breakpoints.clear();
		breakpoints.addAll(moved);
		return changed;
	}
}
