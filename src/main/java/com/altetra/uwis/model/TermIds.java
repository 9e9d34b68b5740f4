/*
 * Holds three term codes that only the constructor sets; there are no setters, so a TermIds never
 * changes once it is built.
 */
package com.altetra.uwis.model;

/**
 * The university's codes of the previous, current and next terms.
 */
public class TermIds {
    private int previousTermId;
    private int currentTermId;
    private int nextTermId;

    /**
     * All three parameters are plain ints in the order previous, current, next, so swapping two
     * arguments silently swaps their terms.
     */
    public TermIds(int previousTermId, int currentTermId, int nextTermId) {
        this.previousTermId = previousTermId;
        this.currentTermId = currentTermId;
        this.nextTermId = nextTermId;
    }

    public int getPreviousTermId() {
        return this.previousTermId;
    }

    public int getCurrentTermId() {
        return this.currentTermId;
    }

    public int getNextTermId() {
        return this.nextTermId;
    }
}
