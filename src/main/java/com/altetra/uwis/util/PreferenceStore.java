/*
 * Wraps the default SharedPreferences. Primitive values are stored directly, while any
 * Serializable object is written with Java serialization and kept as Base64 text, then decoded the
 * same way on load. Reads fall back to null, false, 0 or an empty list when nothing is stored. The
 * favourites are one InfoSessionList under a single key, and every add or remove reads the whole
 * list, changes it and writes it back. The other static helpers build dialogs and toasts and check
 * connectivity for the screens.
 */
package com.altetra.uwis.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.widget.Toast;

import com.altetra.uwis.model.InfoSession;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Settings and favourites kept in the app's default shared preferences (objects as serialized
 * Base64 text), plus the connectivity check, dialogs and toasts that the screens share.
 */
public class PreferenceStore {
    private static final String FAVOURITES_KEY = "FAVOURITE_SESSION_PREF";

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, so null counts as offline, and
     * so does a network that exists but is not yet connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * The title is literal text, but the message is a string resource id.
     */
    public static AlertDialog.Builder createDialogBuilder(Context context, String title, int message) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message);
    }

    /**
     * The object stored under key, or null when nothing (or nothing readable) is stored.
     */
    public static Object loadObject(Context context, String key) {
        String text = preferences(context).getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveObject(Context context, Object object, String key) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            // Closing the object stream before calling toByteArray flushes its buffered bytes;
            // reading the array first would store a truncated object.
            out.close();
            // apply writes to disk in the background, but the in-memory preferences change at
            // once, so a load right after this sees the new value.
            preferences(context).edit()
                    .putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveBoolean(Context context, boolean value, String key) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean loadBoolean(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public static int loadInt(Context context, String key) {
        return preferences(context).getInt(key, 0);
    }

    public static void saveInt(Context context, int value, String key) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static void showMessage(Context context, int message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessageText(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    private static InfoSessionList loadFavourites(Context context) {
        // The cast assumes that only an InfoSessionList is ever stored under FAVOURITES_KEY. A
        // null result, meaning nothing stored or nothing readable, becomes a new empty list, so
        // callers need no null check.
        InfoSessionList favourites = (InfoSessionList) loadObject(context, FAVOURITES_KEY);
        return favourites != null ? favourites : new InfoSessionList();
    }

    public static boolean isFavourite(Context context, InfoSession session) {
        // contains relies on InfoSession.equals, because the stored copies are deserialized and
        // are never the same instances the caller holds.
        return loadFavourites(context).getItems().contains(session);
    }

    public static void addFavourite(InfoSession session, Context context) {
        InfoSessionList favourites = loadFavourites(context);
        // There is no duplicate check: adding a session twice stores it twice, and removeFavourite
        // then removes only the first match.
        favourites.getItems().add(session);
        saveObject(context, favourites, FAVOURITES_KEY);
    }

    public static void removeFavourite(InfoSession session, Context context) {
        InfoSessionList favourites = loadFavourites(context);
        favourites.getItems().remove(session);
        saveObject(context, favourites, FAVOURITES_KEY);
    }
}
