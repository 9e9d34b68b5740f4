/*
 * Wraps an ArrayList of sessions so it can be serialized as one object; every element must be
 * serializable too. getItems returns the live list, so callers such as PreferenceStore add and
 * remove through it directly.
 */
package com.altetra.uwis.util;

import com.altetra.uwis.model.InfoSession;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A serializable list of info sessions, handed to the fragments in their Bundles and stored as
 * the favourites.
 */
public class InfoSessionList implements Serializable {
    private ArrayList<InfoSession> sessions = new ArrayList<InfoSession>();

    /**
     * Keeps the caller's list itself, so changes made through either reference affect the same
     * list.
     */
    public void setSessions(ArrayList<InfoSession> sessions) {
        this.sessions = sessions;
    }

    public ArrayList<InfoSession> getItems() {
        return this.sessions;
    }

    public int size() {
        return this.sessions.size();
    }
}
